// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    <T extends Entity> T spawn(Location location, Class<T> clazz);

    Item dropItem(Location location, ItemStack item);

    Spigot spigot();

    interface Spigot {
        /** Shows the effect at location to the players within radius. */
        void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
                float speed, int particleCount, int radius);
    }
}
