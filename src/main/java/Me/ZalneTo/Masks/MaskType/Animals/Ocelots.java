/*
 * Gives abilities to players wearing an item whose display name contains the Ocelot name from
 * ConfigsGenerator, each switched on by its keyword in Ocelot.Abilities. Helmet wearers receive
 * configured potion effects as they move, can skip fall damage and may gain multiplied experience.
 * A wearer in any armor slot who hits an untamed ocelot tames it. A player who hits a wearer may
 * receive the Defender effects. Placing the mask skull as a block is cancelled.
 */
package Me.ZalneTo.Masks.MaskType.Animals;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Ocelot;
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

public class Ocelots implements Listener {


    /**
     * Static, so every handler reads the config through the plugin passed to the most recently
     * built instance.
     */
    static Main plugin;

    public Ocelots(Main instance) {
        this.plugin = instance;
    }

    /**
     * With POTION listed, every Ocelot.PotionEffects entry is applied on each move. An entry like
     * "2 3 8" gives type id 2 at amplifier 2 for 160 ticks. The catch swallows any parse error and
     * skips the remaining entries.
     */
    @EventHandler
    public void EffectEvent(PlayerMoveEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("Ocelot");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                if(plugin.getConfig().getStringList("Ocelot.Abilities").contains("POTION")){
                    for (String Potion : plugin.getConfig().getStringList("Ocelot.PotionEffects")) {
                        String[] Effect = Potion.split(" ");
                        int PotionType = Integer.parseInt(Effect[0]);
                        int level = Integer.parseInt(Effect[1]);
                        int time = Integer.parseInt(Effect[2]);
                        p.addPotionEffect(new PotionEffect(PotionEffectType.getById(PotionType), 20 * time, level - 1), true);

                    }

                }
            }

        } catch (Exception e) {

        }

    }
    /**
     * Lets a player wearing the mask in any armor slot tame an ocelot by hitting it. Unlike the
     * horse version, no saddle is given. The hit is cancelled and zeroed before the tamed check,
     * so a wearer with TAMER on never hurts any ocelot. Non-ocelot, non-player targets take normal
     * damage.
     */
    @EventHandler
    public void TamerHand(EntityDamageByEntityEvent event) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Ocelot"));


        if (!(event.getDamager() instanceof Player) || event.getEntity() instanceof Player) return;
        try {
            Player player = (Player) event.getDamager();

            for (ItemStack armor : player.getInventory().getArmorContents()) {
                if (armor != null) {
                    if (armor.hasItemMeta() && armor.getItemMeta().hasDisplayName() && armor.getItemMeta().getDisplayName().contains(name)) {
                        if (event.getEntity() instanceof Ocelot) {
                            if(plugin.getConfig().getStringList("Ocelot.Abilities").contains("TAMER")) {

                                event.setCancelled(true);
                                event.setDamage(0.0D);

                                Ocelot ocelot = (Ocelot) event.getEntity();

                                // A tamed ocelot keeps its current owner. A further matching armor
                                // piece reaches this return after the first piece has done the
                                // taming.
                                if (ocelot.isTamed())
                                    return;

                                ocelot.setTamed(true);
                                ocelot.setOwner(player);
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
     * When a player hits another player wearing the mask in any armor slot, the Defender effects
     * may be applied to the attacker. ignoreCancelled skips hits already cancelled by another
     * handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDamageProtect(EntityDamageByEntityEvent event) {
        String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Ocelot"));


        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) return;
        try {
            Player player = (Player) event.getDamager();
            Player victim = (Player) event.getEntity();

            ItemStack[] armor = victim.getInventory().getArmorContents();
            // One roll from 0 to 99 per hit. With Chance 10, only rolls 0–9 pass, about one hit in
            // ten. Every matching piece reapplies the full effect list.
            int random = (int) (Math.random() * 100);
            for (ItemStack stack : armor) {
                if (stack == null) {
                    continue;
                }
                if (stack != null) {

                    if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name) && random < plugin.getConfig().getInt("Ocelot.Defender.Chance")) {
                        if(plugin.getConfig().getStringList("Ocelot.Abilities").contains("DEFENDER")){
                            for (String Potion : plugin.getConfig().getStringList("Ocelot.Defender.PotionEffects")) {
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
     * With DOUBLEXP listed, a helmet wearer's experience gain is multiplied by DoubleExp.Amount
     * when a 0–99 roll is below DoubleExp.Chance. For example, 4 points with Amount 2 become 8.
     * Amount 0 turns the gain into nothing.
     */
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent event) {
        final Player p = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("Ocelot");

        try {
            String name = ChatColor.translateAlternateColorCodes('&', maskName);
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                int random = (int) (Math.random() * 100);
                if(plugin.getConfig().getStringList("Ocelot.Abilities").contains("DOUBLEXP")){
                    if (random < plugin.getConfig().getInt("Ocelot.DoubleExp.Chance"))
                        event.setAmount(event.getAmount() * plugin.getConfig().getInt("Ocelot.DoubleExp.Amount"));
                }

            }

        } catch (Exception e) {

        }

    }
    /**
     * Cancels only FALL damage, for a helmet wearer with NOFALLDAMAGE listed. Damage from any
     * other cause is left as it is.
     */
    @EventHandler
    public void onInteract(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            final Player p = (Player) e.getEntity();
            String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Ocelot"));
            if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
                if (plugin.getConfig().getStringList("Ocelot.Abilities").contains("NOFALLDAMAGE") && e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                    e.setCancelled(true);
                }

            }

        }
    }
    /**
     * Cancels the placement when the held skull's display name equals the translated Ocelot name,
     * ignoring case, so the mask stays an item.
     */
    @EventHandler
    public void onBlockPlaceEvent( final BlockPlaceEvent e ) {
        final Player p = e.getPlayer();
        final ItemStack item = p.getItemInHand();
        final ItemMeta meta = item.getItemMeta();
        if ( p.getItemInHand().getType() == Material.SKULL_ITEM ) {
            if ( item.hasItemMeta() ) {
                if ( meta.hasDisplayName() ) {
                    if ( meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Ocelot")))) {

                        e.setCancelled(true);
                    }
                }

            }
        }

    }

}
