// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.inventory;

public interface HorseInventory {
    ItemStack getSaddle();

    void setSaddle(ItemStack stack);
}
