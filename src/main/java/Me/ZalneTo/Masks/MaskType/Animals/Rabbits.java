/*
 * Applies the Rabbit mask: when a player's helmet display name contains the colour-translated
 * "Rabbit" entry from ConfigsGenerator.Name(), tokens in Rabbit.Abilities enable cancelled fall
 * damage, scaled experience gains and potion effects renewed on movement. A player who strikes
 * someone wearing any armor piece with that name may be given the Rabbit.Defender effects. Every
 * handler rereads the name and its Rabbit.* settings on each event through the static plugin
 * field, which the constructor must have set. The named skull cannot be placed as a block.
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

public class Rabbits implements Listener {
    /**
     * One reference shared across instances; the latest constructor call decides which plugin's
     * config all handlers read.
     */
    static Main plugin;
    public Rabbits(Main plugin){
        this.plugin = plugin;
    }
    //------------------------------Abilities------------------------------\\
    @EventHandler
    public void onInteract(final EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            final Player p = (Player)event.getEntity();
            final String s = ConfigsGenerator.Name().getString("Rabbit");
            final String n = ChatColor.translateAlternateColorCodes('&', s);
            // All of these must hold at once: a named helmet, the NOFALLDAMAGE token and a FALL
            // cause; other damage to the wearer passes through untouched.
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
                    && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(n) && plugin.getConfig().getStringList("Rabbit.Abilities").contains("NOFALLDAMAGE")
                    && event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                event.setCancelled(true);
            }
        }
    }
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent event)
    {
        Player player = event.getPlayer();
        final String s = ConfigsGenerator.Name().getString("Rabbit");
        try {
            final String name = ChatColor.translateAlternateColorCodes('&', s);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                    // A value from 0 to 99; a Rabbit.DoubleExp.Chance of 50 lets rolls 0 to 49
                    // through, about half of all gains.
                    final int random = (int)(Math.random() * 100.0);
                    if (plugin.getConfig().getStringList("Rabbit.Abilities").contains("DOUBLEXP") && random < plugin.getConfig().getInt("Rabbit.DoubleExp.Chance")) {
                        // With Rabbit.DoubleExp.Amount of 3, a gain of 4 becomes 12.
                        event.setAmount(event.getAmount() * plugin.getConfig().getInt("Rabbit.DoubleExp.Amount"));
                    }
                }
            }
        }
        catch (Exception e) {}
    }
    @EventHandler
    public void EffectEvent(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        final String s = ConfigsGenerator.Name().getString("Rabbit");
        try {
            final String name = ChatColor.translateAlternateColorCodes('&', s);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                    if (plugin.getConfig().getStringList("Rabbit.Abilities").contains("POTION")) {
                        // Only reached with the POTION token; each move event reapplies the list,
                        // so effects are renewed whenever the player moves in the mask.
                        for (final String pe : plugin.getConfig().getStringList("Rabbit.PotionEffects")) {
                            // Index 0 is the effect id, 1 the level and 2 the duration in seconds;
                            // an entry with fewer than three parts or non-numeric text throws, and
                            // the catch ends the loop silently.
                            String[] data = pe.split(" ");
                            int id = Integer.parseInt(data[0]);
                            int lvl = Integer.parseInt(data[1]);
                            int time = Integer.parseInt(data[2]);
                            // Duration is converted to ticks at 20 per second, so "5 1 30" yields
                            // 600 ticks at amplifier 0.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * time, lvl-1), true);
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }
    /**
     * Skipped for damage that another handler has already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent event)
    {
        final String s = ConfigsGenerator.Name().getString("Rabbit");
        final String name = ChatColor.translateAlternateColorCodes('&', s);
        // Returns early unless a player directly hit another player.
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) {
            return;
        }
        try {
            final Player dm = (Player)event.getDamager();
            final Player p = (Player)event.getEntity();
            final ItemStack[] inventory;
            final int length = (inventory = p.getInventory().getArmorContents()).length;
            // One roll per hit, compared with Rabbit.Defender.Chance for every matching armor
            // piece.
            final int random = (int)(Math.random() * 100.0);
            int i = 0;
            while (i < length) {
                final ItemStack a = inventory[i];
                if (a == null) { ++i; continue; }
                if (a != null || a.getItemMeta().getDisplayName().contains(name)) {
                    // A slot must carry a display name containing the mask name, in any armor
                    // position.
                    if (a != null && a.hasItemMeta() && a.getItemMeta().hasDisplayName() && a.getItemMeta().getDisplayName().contains(name)) {
                        // Both the chance and the DEFENDER token are checked here, and effects
                        // from Rabbit.Defender.PotionEffects go to the attacker.
                        if (random < plugin.getConfig().getInt("Rabbit.Defender.Chance") && plugin.getConfig().getStringList("Rabbit.Abilities").contains("DEFENDER")) {
                            for (final String pe : plugin.getConfig().getStringList("Rabbit.Defender.PotionEffects")) {
                                final String[] data2 = pe.split(" ");
                                final int id2 = Integer.parseInt(data2[0]);
                                final int lvl2 = Integer.parseInt(data2[1]);
                                final int time2 = Integer.parseInt(data2[2]);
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

        // Only a SKULL_ITEM whose display name equals the mask name, case ignored, is blocked;
        // other placements continue.
        if (p.getItemInHand().getType() != Material.SKULL_ITEM || !inhand.hasItemMeta() ||
                !inhand2.hasDisplayName() ||
                !inhand2.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Rabbit")))) return;

        // The mask stays an item rather than becoming a placed skull.
        e.setCancelled(true);
    }
}
