/*
 * Applies the Chicken mask's configured abilities to players through Bukkit event handlers, using
 * the Chicken name from ConfigsGenerator.Name() and the Chicken.* keys of the plugin config. Each
 * handler decides by itself whether the mask is worn by checking whether a display name contains
 * the colour-translated Chicken name, and then acts only if Chicken.Abilities lists its keyword.
 * The keywords cancel fall damage, keep potion effects on the wearer while moving, may put effects
 * on players who hit the wearer, and may multiply XP gains. A block-place handler keeps the mask
 * item from being set down as a skull.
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

public class Chickens implements Listener {
    /**
     * Static, so the last constructed instance decides which plugin every handler reads its config
     * from.
     */
    static Main plugin;
    public Chickens(Main plugin) {
        Chickens.plugin = plugin;
    }

    @EventHandler
    public void onInteract(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player){
            Player player = (Player) e.getEntity();
            String displayName = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Chicken"));
            // Only the helmet is examined; any display name that contains the Chicken name,
            // possibly with more text around it, counts.
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)){
                List<String> abilities = plugin.getConfig().getStringList("Chicken.Abilities");
                if (abilities.contains("NOFALLDAMAGE")){
                    // Damage from any cause other than a fall is left alone.
                    if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)){
                        e.setCancelled(true);
                    }
                }
            }
        }
    }
    /**
     * Movement events come often, so the listed effects are renewed while the wearer moves and
     * fade only after their duration has passed without a move.
     */
    @EventHandler
    public void EffectEvent(PlayerMoveEvent e){
        Player player = e.getPlayer();
        String Name = ConfigsGenerator.Name().getString("Chicken");
        // The catch below swallows parse errors and any other exception, so one bad entry silently
        // stops the rest of the list from being applied.
        try{
        String displayName = ChatColor.translateAlternateColorCodes('&', Name);
        if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)){
            List<String> abilities = plugin.getConfig().getStringList("Chicken.Abilities");
            if (abilities.contains("POTION")){
                List<String> effects = plugin.getConfig().getStringList("Chicken.PotionEffects");
                // each entry: "<effect id> <level> <seconds>"
                for (String string : effects) {
                    String[] split = string.split(" ");
                    // An entry "3 1 10" parses to id 3, level 1 and time 10.
                    int id = Integer.parseInt(split[0]), level = Integer.parseInt(split[1]), time = Integer.parseInt(split[2]);
                    // time * 20 turns seconds into ticks and level - 1 turns a one-based level
                    // into the zero-based amplifier, so "3 1 10" gives 200 ticks at amplifier 0.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), time * 20, level - 1), true);
                }
            }
        }
    }catch (Exception ignored){}
    }
    /**
     * ignoreCancelled skips hits already cancelled elsewhere; on a player-versus-player hit, the
     * Chicken.Defender.PotionEffects go to the attacker when the victim wears the mask in any
     * armor slot.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent e){
        String displayName = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Chicken"));
        if (e.getDamager() instanceof  Player && e.getEntity() instanceof Player){
            try {
                Player player = (Player) e.getDamager();
                Player entity = (Player) e.getEntity();
                ItemStack[] armorContents = entity.getInventory().getArmorContents();
                // One roll of 0 to 99 per hit; it succeeds when it is below
                // Chicken.Defender.Chance, so 40 gives a 40% chance.
                int chance = (int) (Math.random() * 100);
                // The loop does not stop at the first match, so each matching armor piece applies
                // the effect list again.
                for (ItemStack is : armorContents) {
                    if (is == null) continue;
                    if (is != null && is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().getDisplayName().contains(displayName)){
                        if (chance < plugin.getConfig().getInt("Chicken.Defender.Chance") && plugin.getConfig().getStringList("Chicken.Abilities").contains("DEFENDER")){
                            List<String> effects = plugin.getConfig().getStringList("Chicken.Defender.PotionEffects");
                            for (String string : effects) {
                                String[] split = string.split(" ");
                                int id = Integer.parseInt(split[0]), level = Integer.parseInt(split[1]), time = Integer.parseInt(split[2]);
                                player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), time * 20, level - 1), true);
                            }
                        }
                    }
                }
            }catch (Exception ignored){}
        }
    }
    @EventHandler
    public void ExtraXP(PlayerExpChangeEvent e){
        Player player = e.getPlayer();
        String Name = ConfigsGenerator.Name().getString("Chicken");
        try{
            String displayName = ChatColor.translateAlternateColorCodes('&', Name);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)){
                // Here the roll is taken only once the helmet matches.
                int chance = (int) (Math.random() * 100);
                List<String> abilities = plugin.getConfig().getStringList("Chicken.Abilities");
                if (abilities.contains("DOUBLEXP") && chance < plugin.getConfig().getInt("Chicken.DoubleExp.Chance")){
                    // The gain is multiplied by a whole-number Amount: 5 XP with Amount 3 becomes
                    // 15.
                    e.setAmount(e.getAmount() * plugin.getConfig().getInt("Chicken.DoubleExp.Amount"));
                }
            }
        }catch (Exception ignored){}
    }
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        ItemStack head = player.getItemInHand();
        ItemMeta Meta = head.getItemMeta();

        if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
            // Case is ignored, but the name must equal the Chicken name exactly, which is stricter
            // than the contains() test used for wearing.
            if (head.hasItemMeta() && Meta.hasDisplayName() && Meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Chicken")))) {
                e.setCancelled(true);
            }
        }
    }
}
