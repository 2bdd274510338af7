/*
 * Gives configurable abilities to players who wear an item whose display name contains the Horse
 * mask name from ConfigsGenerator. Each ability is switched on by its keyword in the
 * Horse.Abilities list of the plugin config. Helmet wearers get potion effects renewed as they
 * move, lose fall damage and may gain extra experience. A wearer who hits an untamed horse tames
 * it, and a player who hits a wearer may receive effects. Every handler reads the name and config
 * again on each event instead of caching them.
 */
package Me.ZalneTo.Masks.MaskType.Animals;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Horse;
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

public class Horses implements Listener {


    /**
     * Static, so the most recently constructed instance sets the plugin that every handler uses to
     * read the config.
     */
    static Main plugin;

    public Horses(Main instance) {
        this.plugin = instance;
    }

    /**
     * Runs on every player move, so the listed effects keep being renewed while the helmet is
     * worn. Each PotionEffects entry holds three space-separated integers: type id, level and
     * seconds. For example, "1 2 10" gives type id 1 at amplifier 1 for 200 ticks. Any exception,
     * such as an entry with fewer than three parts or a non-number, is swallowed and skips the
     * remaining entries. Effects already applied are kept.
     */
    @EventHandler
    public void PlayersEffectEvent(PlayerMoveEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("Horse");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            // Only the helmet slot counts here. The translated name only has to appear somewhere
            // in the display name, so surrounding text still matches.
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                // List.contains is case-sensitive, so the config must list exactly "Potion" for
                // this mask.
                if(plugin.getConfig().getStringList("Horse.Abilities").contains("Potion")){
                    for (String Potion : plugin.getConfig().getStringList("Horse.PotionEffects")) {
                        String[] Effect = Potion.split(" ");
                        int PotionType = Integer.parseInt(Effect[0]);
                        int level = Integer.parseInt(Effect[1]);
                        int time = Integer.parseInt(Effect[2]);
                        // Config levels start at 1 and amplifiers at 0, hence level - 1. Seconds
                        // become ticks at 20 per tick-second. Force is set, so an existing effect
                        // of the same type is overridden.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.getById(PotionType), 20 * time, level - 1), true);

                    }

                }
            }

        } catch (Exception e) {

        }

    }
    /**
     * Lets a player wearing the mask in any armor slot tame a horse by hitting it. Player victims
     * are excluded at the start, because Guard handles them. The hit is cancelled and its damage
     * zeroed before the tamed check. As a result, a wearer with TAMER on never damages any horse,
     * tamed or not. An untamed horse is tamed, saddled and given the attacker as owner. A later
     * matching armor piece then finds it tamed and returns.
     */
    @EventHandler
    public void TamerHand(EntityDamageByEntityEvent event) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Horse"));


        if (!(event.getDamager() instanceof Player) || event.getEntity() instanceof Player) return;
        try {
            Player player = (Player) event.getDamager();

            // Empty armor slots can appear as null entries, hence the check inside.
            for (ItemStack armor : player.getInventory().getArmorContents()) {
                if (armor != null) {
                    if (armor.hasItemMeta() && armor.getItemMeta().hasDisplayName() && armor.getItemMeta().getDisplayName().contains(name)) {
                        if (event.getEntity() instanceof Horse) {
                            if(plugin.getConfig().getStringList("Horse.Abilities").contains("TAMER")) {

                                event.setCancelled(true);
                                event.setDamage(0.0D);

                                Horse horse = (Horse) event.getEntity();

                                if (horse.isTamed())
                                    return;

                                horse.setTamed(true);
                                horse.getInventory().setSaddle(new ItemStack(Material.SADDLE, 1));
                                horse.setOwner(player);
                                continue;
                            }

                        }


                    }
                }
            }

        } catch (Exception e) {
            return;
        }


    }
    /**
     * When one player hits another who wears the mask in any armor slot, this may apply the
     * Defender effects to the attacker, not to the victim. ignoreCancelled makes Bukkit skip hits
     * that another handler already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent event) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Horse"));


        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) return;
        try {
            Player player = (Player) event.getDamager();
            Player victim = (Player) event.getEntity();

            ItemStack[] armor = victim.getInventory().getArmorContents();
            // One roll from 0 to 99 is made per hit and shared by every armor piece. With Chance
            // 25, rolls 0–24 pass, so about one hit in four. Chance 0 never passes and 100 always
            // does. Each matching piece applies the whole effect list again.
            int random = (int) (Math.random() * 100);
            for (ItemStack stack : armor) {
                if (stack == null) {
                    continue;
                }
                if (stack != null) {

                    if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name) && random < plugin.getConfig().getInt("Horse.Defender.Chance")) {
                        if(plugin.getConfig().getStringList("Horse.Abilities").contains("DEFENDER")){
                            // Entries use the same "type level seconds" format as the movement
                            // effects, and a bad entry ends the handler through the catch.
                            for (String Potion : plugin.getConfig().getStringList("Horse.Defender.PotionEffects")) {
                                String[] Effect = Potion.split(" ");
                                int PotionType = Integer.parseInt(Effect[0]);
                                int level = Integer.parseInt(Effect[1]);
                                int time = Integer.parseInt(Effect[2]);

                                player.addPotionEffect(new PotionEffect(PotionEffectType.getById(PotionType), 20 * time, level - 1), true);
                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            return;
        }


    }
    /**
     * Cancels only fall damage, and only for a helmet wearer, when NOFALLDAMAGE is listed. Other
     * damage causes pass through untouched.
     */
    @EventHandler
    public void onInteract(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            final Player p = (Player) e.getEntity();
            String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Horse"));
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                if (plugin.getConfig().getStringList("Horse.Abilities").contains("NOFALLDAMAGE") && e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                    e.setCancelled(true);
                }

            }

        }
    }
    /**
     * With DOUBLEXP listed, a helmet wearer's experience gain is multiplied by DoubleExp.Amount
     * when a 0–99 roll is below DoubleExp.Chance. For example, 7 points with Amount 2 become 14.
     * An Amount of 1 leaves the gain unchanged, and 0 removes it.
     */
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("Horse");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                int random = (int) (Math.random() * 100);
                if(plugin.getConfig().getStringList("Horse.Abilities").contains("DOUBLEXP")){
                    if (random < plugin.getConfig().getInt("Horse.DoubleExp.Chance"))
                        event.setAmount(event.getAmount() * plugin.getConfig().getInt("Horse.DoubleExp.Amount"));
                }

            }

        } catch (Exception e) {

        }

    }
    /**
     * Cancels placing the mask skull as a block, so it stays an item. This check needs the display
     * name to equal the translated mask name, ignoring case. Wearing checks use a contains test
     * instead.
     */
    @EventHandler
    public void onBlockPlaceEvent( final BlockPlaceEvent e ) {
        final Player p = e.getPlayer();
        final ItemStack item = p.getItemInHand();
        final ItemMeta meta = item.getItemMeta();
        if ( p.getItemInHand().getType() == Material.SKULL_ITEM ) {
            if ( item.hasItemMeta() ) {
                if ( meta.hasDisplayName() ) {
                    if ( meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Horse")))) {

                        e.setCancelled(true);
                    }
                }

            }
        }

    }

}
