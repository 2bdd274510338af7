/*
 * Gives a player wearing the Cow mask the abilities named in Cow.Abilities of the plugin config,
 * through separate Bukkit event handlers. Each handler on its own checks whether a display name
 * contains the Cow name from ConfigsGenerator.Name() after & colour codes are translated, then
 * acts only if its keyword is listed. Besides the fall-damage, potion, defender and XP abilities,
 * Cow adds BADEFFECT, which strips a fixed set of effects from the wearer whenever they move. Both
 * movement handlers run on the same PlayerMoveEvent and read the config again on every call. A
 * further handler cancels placing the mask head as a skull block.
 */
package Me.ZalneTo.Masks.MaskType.Animals;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import java.util.List;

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

public class Cows implements Listener {
    /**
     * Shared static reference used by every handler to reach the config; the constructor must have
     * run before any handler uses it.
     */
    static Main plugin;

    /**
     * Each construction overwrites the static field, so all instances end up using the most recent
     * plugin.
     */
    public Cows(Main plugin) {
        Cows.plugin = plugin;
    }

    /**
     * Because this runs on every move, any of the listed effects the wearer gets is removed again
     * the next time they move, whatever its source.
     */
    @EventHandler
    public void RemoveEffectEvent(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        String Name = ConfigsGenerator.Name().getString("Cow");
        try {
            String displayName = ChatColor.translateAlternateColorCodes('&', Name);
            // Only the helmet is checked here, and containing the Cow name is enough, so extra
            // text around it still matches.
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)) {
                List<String> abilities = plugin.getConfig().getStringList("Cow.Abilities");
                if (abilities.contains("BADEFFECT")) {
                    // Removes seven effect types; removing a type the player does not have has no
                    // effect.
                    player.removePotionEffect(PotionEffectType.SLOW);
                    player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                    player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
                    player.removePotionEffect(PotionEffectType.BLINDNESS);
                    player.removePotionEffect(PotionEffectType.POISON);
                    player.removePotionEffect(PotionEffectType.WEAKNESS);
                    player.removePotionEffect(PotionEffectType.WITHER);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent e) {
        Player player = e.getPlayer();
        String Name = ConfigsGenerator.Name().getString("Cow");
        try {
            String displayName = ChatColor.translateAlternateColorCodes('&', Name);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)) {
                // 0 to 99, rolled only when the helmet matches.
                int chance = (int) (Math.random() * 100);
                List<String> abilities = plugin.getConfig().getStringList("Cow.Abilities");
                // Cow.DoubleExp.Chance acts as a percentage: with 50, rolls 0 to 49 trigger, and
                // with 0 the ability never fires.
                if (abilities.contains("DOUBLEXP") && chance < plugin.getConfig().getInt("Cow.DoubleExp.Chance")) {
                    // With Cow.DoubleExp.Amount at 2, a gain of 9 becomes 18.
                    e.setAmount(e.getAmount() * plugin.getConfig().getInt("Cow.DoubleExp.Amount"));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels only fall damage for a helmet wearer with NOFALLDAMAGE; this handler has no try
     * block, so any exception reaches the event system.
     */
    @EventHandler
    public void onInteract(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Player player = (Player) e.getEntity();
            String displayName = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Cow"));
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)) {
                List<String> abilities = plugin.getConfig().getStringList("Cow.Abilities");
                if (abilities.contains("NOFALLDAMAGE")) {
                    if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Reapplies the Cow.PotionEffects list on each movement, keeping the effects up while the
     * wearer keeps moving.
     */
    @EventHandler
    public void EffectEvent(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        String Name = ConfigsGenerator.Name().getString("Cow");
        // A malformed entry throws here and is ignored, which also drops the entries listed after
        // it.
        try {
            String displayName = ChatColor.translateAlternateColorCodes('&', Name);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)) {
                List<String> abilities = plugin.getConfig().getStringList("Cow.Abilities");
                if (abilities.contains("POTION")) {
                    List<String> effects = plugin.getConfig().getStringList("Cow.PotionEffects");
                    // each entry: "<effect id> <level> <seconds>"
                    for (String string : effects) {
                        String[] split = string.split(" ");
                        // For "8 3 15", id is 8, level is 3 and time is 15.
                        int id = Integer.parseInt(split[0]), level = Integer.parseInt(split[1]), time = Integer.parseInt(split[2]);
                        // 15 seconds becomes 300 ticks and level 3 becomes amplifier 2; the true
                        // flag replaces an existing effect of the same type.
                        player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), time * 20, level - 1), true);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only uncancelled hits between two players reach the body; if the victim wears the Cow mask
     * in any armor slot, the attacker may receive Cow.Defender.PotionEffects.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent e) {
        String displayName = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Cow"));
        if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
            try {
                Player player = (Player) e.getDamager();
                Player entity = (Player) e.getEntity();
                ItemStack[] armorContents = entity.getInventory().getArmorContents();
                // A single roll from 0 to 99 is shared by all armor pieces; it succeeds when it is
                // below Cow.Defender.Chance.
                int chance = (int) (Math.random() * 100);
                // Every slot is checked without stopping, so several matching pieces apply the
                // effects several times.
                for (ItemStack is : armorContents) {
                    if (is == null) continue;
                    if (is != null && is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().getDisplayName().contains(displayName)) {
                        if (chance < plugin.getConfig().getInt("Cow.Defender.Chance") && plugin.getConfig().getStringList("Cow.Abilities").contains("DEFENDER")) {
                            List<String> effects = plugin.getConfig().getStringList("Cow.Defender.PotionEffects");
                            for (String string : effects) {
                                String[] split = string.split(" ");
                                int id = Integer.parseInt(split[0]), level = Integer.parseInt(split[1]), time = Integer.parseInt(split[2]);
                                player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), time * 20, level - 1), true);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Keeps the Cow mask head from being placed as a block.
     */
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        ItemStack head = player.getItemInHand();
        ItemMeta Meta = head.getItemMeta();

        if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
            // Requires a full match, ignoring case, not the contains() test used by the other
            // handlers.
            if (head.hasItemMeta() && Meta.hasDisplayName() && Meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Cow")))) {
                e.setCancelled(true);
            }
        }
    }
}
