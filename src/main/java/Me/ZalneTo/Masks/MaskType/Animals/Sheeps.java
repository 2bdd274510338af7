/*
 * Runs the Sheep mask, whose wearer is recognised by a helmet display name containing the
 * colour-translated "Sheep" entry from ConfigsGenerator.Name(). Besides the fall-damage, potion,
 * defender and experience abilities gated by tokens in Sheep.Abilities, WOOLTAMER lets a
 * left-click in the air shear every unsheared sheep nearby and drop wool for each. Every handler
 * reads the name and Sheep.* values afresh on each event through the static plugin field, which
 * the constructor sets and so must run first. The named skull item is kept from being placed.
 */
package Me.ZalneTo.Masks.MaskType.Animals;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Sheeps implements Listener {
    /**
     * Static: the constructor's assignment is visible to every instance and replaces any earlier
     * one.
     */
    static Main plugin;
    public Sheeps(Main plugin){
        this.plugin = plugin;
    }
    @EventHandler
    //------------------------------Abilities------------------------------\\
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Sheep"));
        // Only LEFT_CLICK_AIR counts, so clicks on blocks and right-clicks leave sheep alone; the
        // helmet and the WOOLTAMER token are checked after that.
        if (event.getAction() == Action.LEFT_CLICK_AIR) {
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("Sheep.Abilities").contains("WOOLTAMER")) {
                    // Passed for x, y and z alike, so the search covers a box reaching 16 blocks
                    // each way from the player rather than a sphere.
                    int radius = 16;
                    for (Entity e : player.getNearbyEntities(radius, radius, radius)) {
                        if (e instanceof Sheep) {
                            Sheep creature = (Sheep) e;
                            // Sheared sheep give nothing, so repeated clicks only yield wool from
                            // sheep that have regrown since.
                            if (creature.isSheared()) {
                                continue;
                            }
                            creature.setSheared(true);
                            // Drops Sheep.WoolTamerAmount wool coloured by the sheep's wool data
                            // value; with an amount of 3 and four unsheared sheep in range, one
                            // click drops 12 wool.
                            creature.getWorld().dropItem(creature.getLocation(), new ItemStack(Material.WOOL, plugin.getConfig().getInt("Sheep.WoolTamerAmount"), creature.getColor().getWoolData()));
                        }
                    }
                }
            }

        }

    }
    /**
     * Shares the name onInteract with the click handler; Bukkit picks handlers by event parameter
     * type, so this one sees only damage events.
     */
    @EventHandler
    public void onInteract(final EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            final Player p = (Player)event.getEntity();
            final String s = ConfigsGenerator.Name().getString("Sheep");
            final String n = ChatColor.translateAlternateColorCodes('&', s);
            // Cancels only FALL damage, and only when the named helmet is worn and NOFALLDAMAGE is
            // listed; other causes of damage go through.
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
                    && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(n) && plugin.getConfig().getStringList("Sheep.Abilities").contains("NOFALLDAMAGE")
                    && event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                event.setCancelled(true);
            }
        }
    }
    @EventHandler
    public void EffectEvent(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        final String s = ConfigsGenerator.Name().getString("Sheep");
        try {
            final String name = ChatColor.translateAlternateColorCodes('&', s);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                    if (plugin.getConfig().getStringList("Sheep.Abilities").contains("POTION")) {
                        // Renewed on each move, so effects stay active while the wearer keeps
                        // moving with POTION listed.
                        for (final String pe : plugin.getConfig().getStringList("Sheep.PotionEffects")) {
                            // An entry such as "3 2 15" splits into id 3, level 2 and 15 seconds,
                            // becoming amplifier 1 for 300 ticks; parse or index errors end the
                            // loop through the catch below.
                            final String[] data = pe.split(" ");
                            final int id = Integer.parseInt(data[0]);
                            final int lvl = Integer.parseInt(data[1]);
                            final int time = Integer.parseInt(data[2]);
                            player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * time , lvl - 1), true);
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }
    /**
     * With ignoreCancelled, damage events cancelled earlier never reach this handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent event)
    {
        final String s = ConfigsGenerator.Name().getString("Sheep");
        final String name = ChatColor.translateAlternateColorCodes('&', s);
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) {
            return;
        }
        try {
            final Player dm = (Player)event.getDamager();
            final Player p = (Player)event.getEntity();
            final ItemStack[] inventory;
            final int length = (inventory = p.getInventory().getArmorContents()).length;
            // From 0 to 99, drawn once before the loop; a Sheep.Defender.Chance of 10 fires on
            // about one hit in ten.
            final int random = (int)(Math.random() * 100.0);
            int i = 0;
            while (i < length) {
                final ItemStack a = inventory[i];
                if (a == null) { ++i; continue; }
                if (a != null || a.getItemMeta().getDisplayName().contains(name)) {
                    // Each armor slot is checked, so after one successful roll, several pieces
                    // with the name each add the attacker's effects again.
                    if (a != null && a.hasItemMeta() && a.getItemMeta().hasDisplayName() && a.getItemMeta().getDisplayName().contains(name)) {
                        if (random < plugin.getConfig().getInt("Sheep.Defender.Chance") && plugin.getConfig().getStringList("Sheep.Abilities").contains("DEFENDER")) {
                            for (final String pe : plugin.getConfig().getStringList("Sheep.Defender.PotionEffects")) {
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
    public void ExtraXP(PlayerExpChangeEvent event)
    {
        Player player = event.getPlayer();
        final String s = ConfigsGenerator.Name().getString("Sheep");
        try {
            final String name = ChatColor.translateAlternateColorCodes('&', s);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
                if (player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                    final int random = (int)(Math.random() * 100.0);
                    // Token and chance are both required; a roll below Sheep.DoubleExp.Chance lets
                    // the multiplier apply.
                    if (plugin.getConfig().getStringList("Sheep.Abilities").contains("DOUBLEXP") && random < plugin.getConfig().getInt("Sheep.DoubleExp.Chance")) {
                        // A gain of 6 with Sheep.DoubleExp.Amount of 2 becomes 12.
                        event.setAmount(event.getAmount() * plugin.getConfig().getInt("Sheep.DoubleExp.Amount"));
                    }
                }
            }
        }
        catch (Exception e) {}
    }
    @EventHandler
    public void onBlockPlaceEvent(final BlockPlaceEvent e) {
        final Player p = e.getPlayer();
        final ItemStack inhand = p.getItemInHand();
        final ItemMeta inhand2 = inhand.getItemMeta();

        // Blocks placement only for a SKULL_ITEM named exactly as the mask, ignoring case; any
        // other block places normally.
        if (p.getItemInHand().getType() != Material.SKULL_ITEM || !inhand.hasItemMeta() ||
                !inhand2.hasDisplayName() ||
                !inhand2.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Sheep")))) return;

        // Cancelling keeps the mask in the inventory rather than in the world as a skull block.
        e.setCancelled(true);
    }
}
