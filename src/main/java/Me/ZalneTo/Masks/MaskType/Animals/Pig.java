/*
 * Grants abilities to a player whose helmet display name contains the colour-translated "Pig"
 * entry from ConfigsGenerator.Name(), each switched on by a token in Pig.Abilities: multiplied
 * experience, cancelled fall damage, and potion effects refreshed as the player moves. When
 * another player hits a wearer whose armor carries that name, potion effects may be put on the
 * attacker. Each handler runs on its own Bukkit event and reads chances, multipliers and effect
 * lists from the plugin config through the static plugin field, so an instance must be constructed
 * before any event arrives. Placing the named skull as a block is cancelled.
 */
package Me.ZalneTo.Masks.MaskType.Animals;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Pig implements Listener {
    /**
     * Static, so each new instance overwrites the one reference every handler in this class uses
     * to read the plugin config.
     */
    static Main plugin;
    public Pig(Main plugin){
        this.plugin = plugin;
    }
    //------------------------------Abilities------------------------------\\
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent event)
    {
        Player player = event.getPlayer();
        final String s = ConfigsGenerator.Name().getString("Pig");
        try {
            final String name = ChatColor.translateAlternateColorCodes('&', s);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                    // Gives 0 to 99, so Pig.DoubleExp.Chance acts as a percentage: with 30, rolls
                    // 0 to 29 pass, 0 never fires and 100 or more always does.
                    final int random = (int)(Math.random() * 100.0);
                    if (plugin.getConfig().getStringList("Pig.Abilities").contains("DOUBLEXP") && random < plugin.getConfig().getInt("Pig.DoubleExp.Chance")) {
                        // Multiplies the gain: 5 experience with Pig.DoubleExp.Amount of 2 becomes
                        // 10, an Amount of 1 changes nothing and 0 removes it.
                        event.setAmount(event.getAmount() * plugin.getConfig().getInt("Pig.DoubleExp.Amount"));
                    }
                }
            }
        }
        catch (Exception e) {}
    }

    @EventHandler
    public void onInteract(final EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            final Player p = (Player)event.getEntity();
            final String s = ConfigsGenerator.Name().getString("Pig");
            final String n = ChatColor.translateAlternateColorCodes('&', s);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
                    && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(n) && plugin.getConfig().getStringList("Pig.Abilities").contains("NOFALLDAMAGE")
                    && event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void EffectEvent(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        final String s = ConfigsGenerator.Name().getString("Pig");
        try {
            final String name = ChatColor.translateAlternateColorCodes('&', s);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                    if (plugin.getConfig().getStringList("Pig.Abilities").contains("POTION")) {
                        for (final String pe : plugin.getConfig().getStringList("Pig.PotionEffects")) {
                            // Each entry reads "id level seconds" split on single spaces, so "1 2
                            // 10" gives effect id 1 at amplifier 1 for 200 ticks; a malformed
                            // entry throws, and the catch below skips it and every entry after it.
                            String[] data = pe.split(" ");
                            int id = Integer.parseInt(data[0]);
                            int lvl = Integer.parseInt(data[1]);
                            int time = Integer.parseInt(data[2]);
                            // 20 ticks make a second, lvl-1 turns the listed level into an
                            // amplifier, and the true flag lets it replace an active effect of the
                            // same type.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * time, lvl-1), true);
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent event)
    {
        final String s = ConfigsGenerator.Name().getString("Pig");
        final String name = ChatColor.translateAlternateColorCodes('&', s);
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) {
            return;
        }
        try {
            final Player dm = (Player)event.getDamager();
            final Player p = (Player)event.getEntity();
            final ItemStack[] inventory;
            final int length = (inventory = p.getInventory().getArmorContents()).length;
            // Rolled once per hit, so every named armor piece tests the same value against
            // Pig.Defender.Chance.
            final int random = (int)(Math.random() * 100.0);
            int i = 0;
            while (i < length) {
                final ItemStack a = inventory[i];
                if (a == null) { ++i; continue; }
                if (a != null || a.getItemMeta().getDisplayName().contains(name)) {
                    // Any armor slot counts, not just the helmet; each slot whose name contains
                    // the mask name applies the whole effect list to the attacker again.
                    if (a != null && a.hasItemMeta() && a.getItemMeta().hasDisplayName() && a.getItemMeta().getDisplayName().contains(name)) {
                        if (random < plugin.getConfig().getInt("Pig.Defender.Chance") && plugin.getConfig().getStringList("Pig.Abilities").contains("DEFENDER")) {
                            for (final String pe : plugin.getConfig().getStringList("Pig.Defender.PotionEffects")) {
                                final String[] data2 = pe.split(" ");
                                final int id2 = Integer.parseInt(data2[0]);
                                final int lvl2 = Integer.parseInt(data2[1]);
                                final int time2 = Integer.parseInt(data2[2]);
                                // Effects land on the attacker dm, not the wearer, in the same "id
                                // level seconds" format.
                                dm.addPotionEffect(new PotionEffect(PotionEffectType.getById(id2), 20 * time2, lvl2 - 1), true);
                            }
                        }
                    }
                    ++i;
                }else return;
            }
        }
        catch (Exception e) {}
    }
    @EventHandler
    public void onBlockPlaceEvent(final BlockPlaceEvent e) {
        final Player p = e.getPlayer();
        final ItemStack inhand = p.getItemInHand();
        final ItemMeta inhand2 = inhand.getItemMeta();

        // Requires the whole display name to equal the mask name ignoring case, stricter than the
        // contains checks used while wearing it.
        if (p.getItemInHand().getType() != Material.SKULL_ITEM || !inhand.hasItemMeta() ||
                !inhand2.hasDisplayName() ||
                !inhand2.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Pig")))) return;

        // Cancelling keeps the skull in hand instead of setting it down as a block.
        e.setCancelled(true);
    }
}
