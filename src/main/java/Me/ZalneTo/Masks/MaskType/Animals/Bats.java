/*
 * Gives a player wearing the Bat mask the abilities listed under Bat.Abilities in the plugin
 * config by reacting to Bukkit events. A worn item counts as the mask when its display name
 * contains the Bat name from ConfigsGenerator.Name() after & colour codes are translated. Each
 * handler repeats that test on its own and then looks for its ability keyword: NOFALLDAMAGE,
 * POTION, DEFENDER or DOUBLEXP. Config values are read on every event, so changes to the loaded
 * config apply at once, and the mask head cannot be placed as a block.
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

public class Bats implements Listener {
    /**
     * Set by the constructor and shared by every instance; each handler reads the config through
     * it.
     */
    static Main plugin;
    public Bats(Main plugin) {
        Bats.plugin = plugin;
    }

    @EventHandler
    public void onInteract(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player){
            Player player = (Player) e.getEntity();
            String displayName = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Bat"));
            // Only the helmet slot counts here, and contains() lets a name with extra text around
            // the configured Bat name still match.
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)){
                List<String> abilities = plugin.getConfig().getStringList("Bat.Abilities");
                // Only fall damage is cancelled; other causes go through even when the ability is
                // enabled.
                if (abilities.contains("NOFALLDAMAGE")){
                    if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)){
                        e.setCancelled(true);
                    }
                }
            }
        }
    }
    /**
     * Runs on every movement event, so the effects are reapplied while the mask is worn and run
     * out only after the player stops moving or takes it off.
     */
    @EventHandler
    public void EffectEvent(PlayerMoveEvent e){
        Player player = e.getPlayer();
        String Name = ConfigsGenerator.Name().getString("Bat");
        // Any failure, such as an entry with fewer than three parts or a part that is not a
        // number, is swallowed and also skips the entries after it.
        try{
        String displayName = ChatColor.translateAlternateColorCodes('&', Name);
        if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)){
            List<String> abilities = plugin.getConfig().getStringList("Bat.Abilities");
            if (abilities.contains("POTION")){
                List<String> effects = plugin.getConfig().getStringList("Bat.PotionEffects");
                // each entry: "<effect id> <level> <seconds>"
                for (String string : effects) {
                    String[] split = string.split(" ");
                    // For the entry "5 2 30", id is 5, level is 2 and time is 30.
                    int id = Integer.parseInt(split[0]), level = Integer.parseInt(split[1]), time = Integer.parseInt(split[2]);
                    // Seconds become ticks at 20 per second, and the one-based level becomes a
                    // zero-based amplifier, so "5 2 30" gives 600 ticks at amplifier 1; the true
                    // flag lets the new effect replace an existing one of the same type.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), time * 20, level - 1), true);
                }
            }
        }
    }catch (Exception ignored){}
    }
    /**
     * Handles only uncancelled hits where one player strikes another; if the struck player wears
     * the Bat mask in any armor slot, the attacker, not the wearer, may receive
     * Bat.Defender.PotionEffects, which use the same entry format.
     */
    @EventHandler(ignoreCancelled = true)
    public void Guard(EntityDamageByEntityEvent e){
        String displayName = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Bat"));
        if (e.getDamager() instanceof  Player && e.getEntity() instanceof Player){
            try {
                Player player = (Player) e.getDamager();
                Player entity = (Player) e.getEntity();
                ItemStack[] armorContents = entity.getInventory().getArmorContents();
                // The roll gives 0 to 99, once per hit; with Bat.Defender.Chance at 25, rolls 0 to
                // 24 succeed, which is 25%, while 0 never succeeds and 100 always does.
                int chance = (int) (Math.random() * 100);
                // Every armor piece is tested, so two pieces with matching names apply the effects
                // twice on the same roll.
                for (ItemStack is : armorContents) {
                    if (is == null) continue;
                    if (is != null && is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().getDisplayName().contains(displayName)){
                        if (chance < plugin.getConfig().getInt("Bat.Defender.Chance") && plugin.getConfig().getStringList("Bat.Abilities").contains("DEFENDER")){
                            List<String> effects = plugin.getConfig().getStringList("Bat.Defender.PotionEffects");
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
        String Name = ConfigsGenerator.Name().getString("Bat");
        try{
            String displayName = ChatColor.translateAlternateColorCodes('&', Name);
            // The roll is taken before the helmet test, on every XP change.
            int chance = (int) (Math.random() * 100);
            if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(displayName)){
                List<String> abilities = plugin.getConfig().getStringList("Bat.Abilities");
                if (abilities.contains("DOUBLEXP") && chance < plugin.getConfig().getInt("Bat.DoubleExp.Chance")){
                    // With Bat.DoubleExp.Amount at 2, a gain of 7 becomes 14; an Amount of 1
                    // leaves the gain unchanged and 0 removes it.
                    e.setAmount(e.getAmount() * plugin.getConfig().getInt("Bat.DoubleExp.Amount"));
                }
            }
        }catch (Exception ignored){}
    }
    /**
     * Stops the mask from being placed as a skull block.
     */
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        ItemStack head = player.getItemInHand();
        ItemMeta Meta = head.getItemMeta();

        if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
            // Unlike the other handlers, this one needs the whole name to match, ignoring case,
            // instead of just containing it.
            if (head.hasItemMeta() && Meta.hasDisplayName() && Meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Bat")))) {
                e.setCancelled(true);
            }
        }
    }
}
