/*
 * Attaches configured abilities to a mask whose display name contains the Wither name from
 * configuration, each ability switched on by a keyword in Wither.Abilities. Handlers that check
 * only the helmet reapply the PotionEffects list on movement (POTION), multiply gained experience
 * (DOUBLEXP) and cancel fall damage (NOFALLDAMAGE). When one player hits another, any armor piece
 * on the victim that carries the name can put Defender effects on the attacker (DEFENDER).
 * Settings are read from configuration on every event, and placing the mask skull as a block is
 * refused.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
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

public class Withers implements Listener {
    /**
     * Static and shared by all instances; each constructor call replaces it, and every handler
     * reads configuration through it.
     */
    static Main plugin;

    public Withers(Main plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void EffectEvent(PlayerMoveEvent e)
    {
        Player p = e.getPlayer();
        String name = ConfigsGenerator.Name().getString("Wither");

        // A missing or non-numeric field in an effect entry throws here, and the catch drops the
        // rest of the handler without changing the move.
        try {
            String Name = ChatColor.translateAlternateColorCodes('&', name);

            if ((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName())) {
                if ((p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
                    // Movement effects need POTION in the ability list, and while the helmet is
                    // worn they are reapplied on every move.
                    if(plugin.getConfig().getStringList("Wither.Abilities").contains("POTION"))
                    {
                        for(String ae : plugin.getConfig().getStringList("Wither.PotionEffects"))
                        {
                            // Entries read "id level seconds": "3 1 5" gives effect id 3 for 100
                            // ticks at amplifier 0, because seconds are multiplied by 20 and the
                            // level is lowered by one.
                            String[] w = ae.split(" ");

                            int en = Integer.parseInt(w[0]);
                            int level = Integer.parseInt(w[1]);
                            int time = Integer.parseInt(w[2]);

                            p.addPotionEffect(new PotionEffect(PotionEffectType.getById(en), 20*time, level-1), true);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e2) {
        }
    }

    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent e)
    {
        Player p = e.getPlayer();
        String name = ConfigsGenerator.Name().getString("Wither");

        try {
            String Name = ChatColor.translateAlternateColorCodes('&', name);

            if ((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName()) && (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
                // Rolls 0 to 99, so DoubleExp.Chance 25 passes on 25 of the 100 values; the gain
                // is then multiplied by DoubleExp.Amount, turning 4 points into 8 with Amount 2.
                int random = (int) (Math.random()*100);
                if(plugin.getConfig().getStringList("Wither.Abilities").contains("DOUBLEXP"))
                {
                    if(random < plugin.getConfig().getInt("Wither.DoubleExp.Chance"))
                    {
                        e.setAmount(e.getAmount()*plugin.getConfig().getInt("Wither.DoubleExp.Amount"));
                    }
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * MONITOR priority with ignoreCancelled, so this runs last and only for hits no earlier
     * listener cancelled; the effects land on the attacker, not on the wearer.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent e) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Wither"));

        if ((e.getDamager() instanceof Player) && (e.getEntity() instanceof Player)) {
            Player player = (Player) e.getDamager();
            try {
                ItemStack[] armor = ((Player) e.getEntity()).getInventory().getArmorContents();
                // One roll is shared by every armor slot, so if it passes, each matching piece
                // applies the Defender list again.
                int random = (int) (Math.random()*100);

                for(ItemStack i : armor) {
                    if ((i != null) && (i.hasItemMeta()) && i.getItemMeta().hasDisplayName() && i.getItemMeta().getDisplayName().contains(name)
                                    && random < plugin.getConfig().getInt("Wither.Defender.Chance") && plugin.getConfig().getStringList("Wither.Abilities").contains("DEFENDER")) {
                        for(String ae : plugin.getConfig().getStringList("Wither.Defender.PotionEffects"))
                        {
                            String[] w = ae.split(" ");

                            int en = Integer.parseInt(w[0]);
                            int level = Integer.parseInt(w[1]);
                            int time = Integer.parseInt(w[2]);

                            player.addPotionEffect(new PotionEffect(PotionEffectType.getById(en), 20*time, level-1), true);
                        }
                    }
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Only the helmet is checked; with NOFALLDAMAGE listed, fall damage to the wearer is cancelled
     * and other causes are left alone.
     */
    @EventHandler
    public void onInteract(EntityDamageEvent e)
    {
        if(e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();

            String Name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Wither"));

            if((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName())) {
                if ((p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
                    if (plugin.getConfig().getStringList("Wither.Abilities").contains("NOFALLDAMAGE")) {
                        if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refuses placement of the mask skull; the name has to equal the full configured name,
     * ignoring case, where the other handlers only test for containment.
     */
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        ItemStack item = player.getItemInHand();
        ItemMeta itemMeta = item.getItemMeta();
        if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
            if (item.hasItemMeta() && itemMeta.hasDisplayName() && itemMeta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Wither")))) {
                e.setCancelled(true);
                return;
            }
        }
    }
}
