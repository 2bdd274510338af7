/*
 * Implements the Zombie mask's abilities, each switched on by a keyword in Zombie.Abilities and
 * tied to an item whose display name contains the configured Zombie name. Hitting a player who
 * wears it in any armor slot can spawn zombies that go after the attacker (SUMMONER). A worn
 * helmet reapplies the PotionEffects list on movement (POTION) and multiplies gained experience
 * (DOUBLEXP). Placing the mask skull as a block is cancelled, and settings are read from
 * configuration on each event.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Zombies implements Listener {
 /**
  * Static, so all instances share it; each constructor call overwrites it with the plugin passed
  * in.
  */
 static Main plugin;
 public Zombies(Main plugin) {

  this.plugin = plugin;

 }


 /**
  * Skipped for hits already cancelled before this listener runs, so a blocked hit spawns nothing.
  */
 @EventHandler(ignoreCancelled = true)
 public void onDamage(EntityDamageByEntityEvent e) {

  String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Zombie"));
  if ((e.getDamager() instanceof Player) && (e.getEntity() instanceof Player)) {
   Player player = (Player) e.getDamager();
   try {
    ItemStack[] armor = ((Player) e.getEntity()).getInventory().getArmorContents();

    // One roll per hit, from 0 to 99, used by every armor slot: with Summon.Chance 20, rolls 0 to
    // 19 make each matching piece spawn its own batch.
    int random = (int) (Math.random()*100);

    for (ItemStack i : armor) {

     if(plugin.getConfig().getStringList("Zombie.Abilities").contains("SUMMONER"))
     {
      if (i != null) {

       if ((i != null) && (i.hasItemMeta()) && i.getItemMeta().hasDisplayName() && i.getItemMeta().getDisplayName().contains(name)
               && random < plugin.getConfig().getInt("Zombie.Summon.Chance")) {

        // Summon.Amount is read again on each pass of the loop; an Amount of 0 or less spawns
        // nothing.
        for (int i1 = 0; i1 < plugin.getConfig().getInt("Zombie.Summon.Amount"); i1++) {
         Zombie zombie = player.getWorld().spawn(player.getLocation(), Zombie.class);

         // Baby state and maximum health come straight from configuration, and each zombie spawns
         // at the attacker's location aimed at the attacker.
         zombie.setBaby(plugin.getConfig().getBoolean("Zombie.Summon.baby"));
         zombie.setMaxHealth(plugin.getConfig().getInt("Zombie.Summon.health"));
         zombie.setTarget(player);

         // Plays once for each zombie spawned, so an Amount of 4 gives the attacker four sounds.
         player.playSound(player.getLocation(), Sound.ZOMBIE_HURT, 1, 1);

        }
       }
      }
     }
    }
   } catch (Exception e1) {
   }
  }
 }

 @EventHandler
 public void EffectEvent(PlayerMoveEvent e)
 {
  Player p = e.getPlayer();
  String name = ConfigsGenerator.Name().getString("Zombie");

  try {
   // A missing or non-numeric field in an effect entry throws inside this block, and the catch
   // ends the handler without effect on the move.
   String Name = ChatColor.translateAlternateColorCodes('&', name);

   if ((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName())) {
    if ((p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
     if(plugin.getConfig().getStringList("Zombie.Abilities").contains("POTION"))
     {
      for(String ae : plugin.getConfig().getStringList("Zombie.PotionEffects"))
      {
       // Entries read "id level seconds": "5 3 2" gives effect id 5 for 40 ticks at amplifier 2,
       // replacing any existing effect of that type.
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
  String name = ConfigsGenerator.Name().getString("Zombie");

  try {
   String Name = ChatColor.translateAlternateColorCodes('&', name);

   if ((p.getInventory().getHelmet() != null) && (p.getInventory().getHelmet().hasItemMeta()) && (p.getInventory().getHelmet().getItemMeta().hasDisplayName()) && (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name))) {
    // The roll runs from 0 to 99 and the gain is multiplied by DoubleExp.Amount, so 6 points with
    // Amount 3 become 18 when the roll is below DoubleExp.Chance.
    int random = (int) (Math.random()*100);

    if(plugin.getConfig().getStringList("Zombie.Abilities").contains("DOUBLEXP"))
    {
     if(random < plugin.getConfig().getInt("Zombie.DoubleExp.Chance"))
     {
      e.setAmount(e.getAmount()*plugin.getConfig().getInt("Zombie.DoubleExp.Amount"));
     }
    }
   }
  } catch (Exception e2) {
  }
 }
 /**
  * Cancels placing the mask as a skull block, matching the whole configured name while ignoring
  * case rather than testing for containment.
  */
 @EventHandler
 public void onBlockPlaceEvent(BlockPlaceEvent e) {
  Player player = e.getPlayer();
  ItemStack item = player.getItemInHand();
  ItemMeta itemMeta = item.getItemMeta();
  if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
   if (item.hasItemMeta() && itemMeta.hasDisplayName() && itemMeta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Zombie")))) {
    e.setCancelled(true);
    return;
   }
  }
 }
}
