/*
 * Gives abilities to players wearing an item whose display name contains the MushroomCow name from
 * ConfigsGenerator, with each ability enabled by its keyword in MushroomCow.Abilities. On every
 * move, a helmet wearer may have a fixed set of effects removed and configured effects added. Fall
 * damage can be cancelled and experience gains multiplied. A player who hits a wearer may receive
 * the Defender effects. The mask skull cannot be placed as a block. There is no taming ability.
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

public class MushroomCow implements Listener {

    /**
     * Static, so the most recently constructed instance supplies the plugin whose config every
     * handler reads.
     */
    static Main plugin;

    public MushroomCow(Main instance) {
        this.plugin = instance;
    }

    /**
     * With BADEFFECT listed, seven fixed effect types are removed from a helmet wearer on every
     * move, so they are cleared almost as soon as they land. EffectEvent also runs on moves. If a
     * configured potion uses one of these types, whether it stays depends on the order in which
     * Bukkit calls the two handlers.
     */
    @EventHandler
    public void RemoveEffectEvent(PlayerMoveEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("MushroomCow");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                if (plugin.getConfig().getStringList("MushroomCow.Abilities").contains("BADEFFECT")) {

                        p.removePotionEffect(PotionEffectType.SLOW);
                        p.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                        p.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
                        p.removePotionEffect(PotionEffectType.BLINDNESS);
                        p.removePotionEffect(PotionEffectType.POISON);
                        p.removePotionEffect(PotionEffectType.WEAKNESS);
                        p.removePotionEffect(PotionEffectType.WITHER);
                }
            }

        } catch (Exception e) {

        }

    }
    /**
     * With DOUBLEXP listed, the gained experience is multiplied by DoubleExp.Amount when the roll
     * is below DoubleExp.Chance. For example, 5 points with Amount 3 become 15.
     */
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("MushroomCow");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                // The roll is 0–99, so Chance 40 passes for rolls 0–39, that is 40 of the 100
                // values. A Chance of 100 or more always doubles.
                int random = (int) (Math.random() * 100);
                if(plugin.getConfig().getStringList("MushroomCow.Abilities").contains("DOUBLEXP")){
                    if (random < plugin.getConfig().getInt("MushroomCow.DoubleExp.Chance"))
                        event.setAmount(event.getAmount() * plugin.getConfig().getInt("MushroomCow.DoubleExp.Amount"));
                }

            }

        } catch (Exception e) {

        }

    }
    /**
     * Cancels fall damage for a helmet wearer only when NOFALLDAMAGE is listed. Any other cause,
     * or a mask in a non-helmet slot, changes nothing.
     */
    @EventHandler
    public void onInteract(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            final Player p = (Player) e.getEntity();
            String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("MushroomCow"));
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                if (plugin.getConfig().getStringList("MushroomCow.Abilities").contains("NOFALLDAMAGE") && e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                    e.setCancelled(true);
                }

            }

        }
    }
    /**
     * With POTION listed, each MushroomCow.PotionEffects entry "type level seconds" is applied to
     * the helmet wearer on every move. For example, "3 1 5" gives type id 3 at amplifier 0 for 100
     * ticks. A malformed entry throws, and the catch drops the rest of the list.
     */
    @EventHandler
    public void EffectEvent(PlayerMoveEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("MushroomCow");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                if(plugin.getConfig().getStringList("MushroomCow.Abilities").contains("POTION")){
                    for (String Potion : plugin.getConfig().getStringList("MushroomCow.PotionEffects")) {
                        String[] Effect = Potion.split(" ");
                        int PotionType = Integer.parseInt(Effect[0]);
                        int level = Integer.parseInt(Effect[1]);
                        int time = Integer.parseInt(Effect[2]);
                        // Force replaces any existing effect of the same type, and level - 1 turns
                        // the 1-based config level into Bukkit's amplifier.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.getById(PotionType), 20 * time, level - 1), true);

                    }

                }
            }

        } catch (Exception e) {

        }

    }
    /**
     * When a player hits another player wearing the mask in any armor slot, the Defender effects
     * may go to the attacker. Hits already cancelled elsewhere are skipped through
     * ignoreCancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent event) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("MushroomCow"));


        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) return;
        try {
            Player player = (Player) event.getDamager();
            Player victim = (Player) event.getEntity();

            ItemStack[] armor = victim.getInventory().getArmorContents();
            // One 0–99 roll serves every armor piece of this hit, so either all matching pieces
            // pass the Chance test or none do. Each passing piece reapplies the list.
            int random = (int) (Math.random() * 100);
            for (ItemStack stack : armor) {
                if (stack == null) {
                    continue;
                }
                if (stack != null) {

                    if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name) && random < plugin.getConfig().getInt("MushroomCow.Defender.Chance")) {
                        if(plugin.getConfig().getStringList("MushroomCow.Abilities").contains("DEFENDER")){
                            for (String Potion : plugin.getConfig().getStringList("MushroomCow.Defender.PotionEffects")) {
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
     * Cancels placing a skull item whose display name equals the translated MushroomCow name,
     * ignoring case, so the mask cannot be set down as a block.
     */
    @EventHandler
    public void onBlockPlaceEvent( final BlockPlaceEvent e ) {
        final Player p = e.getPlayer();
        final ItemStack item = p.getItemInHand();
        final ItemMeta meta = item.getItemMeta();
        if ( p.getItemInHand().getType() == Material.SKULL_ITEM ) {
            if ( item.hasItemMeta() ) {
                if ( meta.hasDisplayName() ) {
                    if ( meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("MushroomCow")))) {

                        e.setCancelled(true);
                    }
                }

            }
        }

    }

}
