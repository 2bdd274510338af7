/*
 * Gives items whose display name contains the configured WitherSkeleton mask name a set of
 * abilities, each switched on by listing its keyword in WitherSkeleton.Abilities. When one player
 * hits another who wears the mask, DEFENDER puts configured potion effects on the attacker and
 * SUMMONER spawns wither skeletons aimed at the attacker. Both of these check every armor slot of
 * the victim. A worn helmet alone drives NOFALLDAMAGE, DOUBLEXP and the PotionEffects list, and
 * the mask skull cannot be placed as a block. Every handler reads the mask name and settings from
 * configuration on each event rather than keeping them.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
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

public class WSkeleton implements Listener {
    /**
     * Static, so all instances share it, and each constructor call overwrites it with the plugin
     * passed in; every handler reads configuration through it.
     */
    static Main plugin;

    public WSkeleton(Main plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Runs at MONITOR priority and is skipped if the hit was already cancelled, so effects reach
     * the attacker only for hits still standing at that point.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent e) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("WitherSkeleton"));

        if ((e.getDamager() instanceof Player) && (e.getEntity() instanceof Player)) {
            Player player = (Player) e.getDamager();
            // A missing or non-numeric field in an effect entry throws inside this block, and the
            // catch ends the handler quietly, leaving the hit itself as it was.
            try {
                ItemStack[] armor = ((Player) e.getEntity()).getInventory().getArmorContents();
                // One roll per hit, from 0 to 99, shared by all armor pieces: with Defender.Chance
                // 30, rolls 0 to 29 pass, and then every matching piece applies the effect list
                // once more.
                int random = (int) (Math.random()*100);

                for(ItemStack i : armor) {
                    if ((i != null) && (i.hasItemMeta()) && i.getItemMeta().hasDisplayName() && i.getItemMeta().getDisplayName().contains(name)
                            && random < plugin.getConfig().getInt("WitherSkeleton.Defender.Chance") && plugin.getConfig().getStringList("WitherSkeleton.Abilities").contains("DEFENDER")) {
                        for(String ae : plugin.getConfig().getStringList("WitherSkeleton.Defender.PotionEffects"))
                        {
                            // Each entry reads "id level seconds", split on single spaces, so "1 2
                            // 10" gives effect id 1, level 2, 10 seconds.
                            String[] w = ae.split(" ");

                            int en = Integer.parseInt(w[0]);
                            int level = Integer.parseInt(w[1]);
                            int time = Integer.parseInt(w[2]);

                            // Seconds become ticks at 20 per second and levels become zero-based
                            // amplifiers, so "1 2 10" lasts 200 ticks at amplifier 1; the true
                            // flag replaces an existing effect of that type.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.getById(en), 20*time, level-1), true);
                        }
                    }
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Runs at normal priority, before Guard, and a hit that is already cancelled summons nothing.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent e) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("WitherSkeleton"));

        if ((e.getDamager() instanceof Player) && (e.getEntity() instanceof Player)) {
            Player player = (Player) e.getDamager();
            try {
                ItemStack[] armor = ((Player) e.getEntity()).getInventory().getArmorContents();
                int random = (int) (Math.random()*100);

                // The SUMMONER check is re-read for each armor slot; when the roll passes, each
                // matching piece spawns Summon.Amount skeletons, so two matching pieces with
                // Amount 3 give six.
                for(ItemStack i : armor) {
                    if(plugin.getConfig().getStringList("WitherSkeleton.Abilities").contains("SUMMONER"))
                    {
                        if(i != null) {
                            if ((i != null) && (i.hasItemMeta()) && i.getItemMeta().hasDisplayName() && i.getItemMeta().getDisplayName().contains(name)
                                    && random < plugin.getConfig().getInt("WitherSkeleton.Summon.Chance")) {
                                for(int i1=0; i1<plugin.getConfig().getInt("WitherSkeleton.Summon.Amount");i1++) {
                                    // Spawns at the attacker's own location, turns the skeleton
                                    // into the wither variant and points it at the attacker.
                                    Skeleton skeleton = player.getWorld().spawn(player.getLocation(), Skeleton.class);
                                    skeleton.setSkeletonType(Skeleton.SkeletonType.WITHER);
                                    skeleton.setCustomNameVisible(false);
                                    skeleton.setTarget(player);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Only the helmet counts here; with NOFALLDAMAGE listed, fall damage to the wearer is
     * cancelled and every other cause goes through.
     */
    @EventHandler
    public void onInteract(EntityDamageEvent e)
    {
        if(e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();

            String Name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("WitherSkeleton"));

            if((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName())) {
                if ((p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
                    if (plugin.getConfig().getStringList("WitherSkeleton.Abilities").contains("NOFALLDAMAGE")) {
                        if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * DoubleExp.Amount is a multiplier, not a fixed doubling: a 5-point gain with Amount 3 becomes
     * 15 when the roll, 0 to 99, is below DoubleExp.Chance.
     */
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent e)
    {
        Player p = e.getPlayer();
        String name = ConfigsGenerator.Name().getString("WitherSkeleton");

        try {
            String Name = ChatColor.translateAlternateColorCodes('&', name);

            if ((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName()) && (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
                int random = (int) (Math.random()*100);
                if(plugin.getConfig().getStringList("WitherSkeleton.Abilities").contains("DOUBLEXP"))
                {
                    if(random < plugin.getConfig().getInt("WitherSkeleton.DoubleExp.Chance"))
                    {
                        e.setAmount(e.getAmount()*plugin.getConfig().getInt("WitherSkeleton.DoubleExp.Amount"));
                    }
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Fires on every player movement, so the helmet's PotionEffects list is reapplied over and
     * over while it is worn; unlike the Wither and Zombie masks, no ability keyword gates it.
     */
    @EventHandler
    public void EffectEvent(PlayerMoveEvent e)
    {
        Player p = e.getPlayer();
        String name = ConfigsGenerator.Name().getString("WitherSkeleton");

        try {
            String Name = ChatColor.translateAlternateColorCodes('&', name);

            if ((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName())) {
                if ((p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
                    for(String ae : plugin.getConfig().getStringList("WitherSkeleton.PotionEffects"))
                    {
                        String[] w = ae.split(" ");

                        int en = Integer.parseInt(w[0]);
                        int level = Integer.parseInt(w[1]);
                        int time = Integer.parseInt(w[2]);

                        p.addPotionEffect(new PotionEffect(PotionEffectType.getById(en), 20*time, level-1), true);
                    }
                    return;
                }
            }
        } catch (Exception e2) {
        }
    }
    /**
     * Stops the mask from being placed as a skull block; here the display name must equal the
     * whole configured name, ignoring case, rather than merely contain it.
     */
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        ItemStack item = player.getItemInHand();
        ItemMeta itemMeta = item.getItemMeta();
        if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
            if (item.hasItemMeta() && itemMeta.hasDisplayName() && itemMeta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("WitherSkeleton")))) {
                e.setCancelled(true);
                return;
            }
        }
    }
}
