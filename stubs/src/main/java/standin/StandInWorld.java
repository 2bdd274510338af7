// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** The one world: the players and mobs in it, and the items dropped on it. */
public class StandInWorld implements World, World.Spigot {
    final List<Entity> entities = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // No CreatureSpawnEvent is fired, and only the maximum health is set, unlike a spawn on
        // the server.
        T entity = PropertyHandler.create(clazz, this, location.clone());
        ((org.bukkit.entity.LivingEntity) entity).setMaxHealth(20);
        entities.add(entity);
        return entity;
    }

    @Override
    public Item dropItem(Location location, ItemStack stack) {
        Item item = PropertyHandler.create(Item.class, this, location.clone());
        PropertyHandler.properties(item).put("ItemStack", stack);
        items.add(item);
        return item;
    }

    @Override
    public Spigot spigot() {
        return this;
    }

    @Override
    public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
            float speed, int particleCount, int radius) {
        for (Entity entity : entities) {
            if (entity instanceof StandInPlayer && entity.getLocation().distance(location) <= radius) {
                ((StandInPlayer) entity).tell("particle " + effect + " x" + particleCount
                        + " at " + location + " offset (" + offsetX + ", " + offsetY + ", " + offsetZ + ") speed " + speed);
            }
        }
    }

    List<Entity> nearby(Entity self, double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        Location at = self.getLocation();
        // Only the entities list is scanned, so dropped items are never returned, and positions
        // are compared here instead of bounding boxes as on the server.
        for (Entity entity : entities) {
            Location there = entity.getLocation();
            if (entity != self && Math.abs(there.getX() - at.getX()) <= x && Math.abs(there.getY() - at.getY()) <= y
                    && Math.abs(there.getZ() - at.getZ()) <= z) {
                near.add(entity);
            }
        }
        return near;
    }
}
