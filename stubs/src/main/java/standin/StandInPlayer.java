// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A player online; what is sent to the player is printed, a line each, naming the player. */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final boolean op;
    private final Inventory inventory = new Inventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Location location;
    private int fireTicks;
    private double maxHealth = 20;
    private boolean customNameVisible;

    StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** The server's default for a plug-in's permissions: operators have them, others don't. */
    @Override
    public boolean hasPermission(String permission) {
        // Permission defaults declared in plugin.yml, such as true or false, are ignored here, and
        // only the operator flag counts.
        return op;
    }

    /** Prints one line that reaches this player. */
    void tell(String line) {
        server.out.println("[to " + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        tell(message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        tell("sound " + sound + " at " + location);
    }

    @Override
    public void updateInventory() {
        tell("inventory " + inventory);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (!force && effects.containsKey(effect.getType())) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    @Override
    public void setMaxHealth(double health) {
        // Zero or negative values are kept here, while the server rejects a maximum health that is
        // not greater than 0.
        maxHealth = health;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        // No PlayerTeleportEvent is fired here, unlike on the server.
        location = to.clone();
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return server.world.nearby(this, x, y, z);
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public String toString() {
        return "Player " + name + " at " + location + (customNameVisible ? " (name shown)" : "");
    }
}
