/*
 * Gives players wearing an item whose display name contains the configured Wolf mask name a set of
 * config-driven abilities, each enabled by a token in Wolf.Abilities. These cover potion effects
 * while moving, fall-damage immunity, extra experience, summoned wolves and attacker effects when
 * hit by a player, and instant taming of wolves the wearer strikes. Three handlers share
 * EntityDamageByEntityEvent: two handle player-on-player hits and scan the victim's armour, at
 * NORMAL and MONITOR priority, each with its own roll. The third handles hits on non-players and
 * scans the attacker's armour. The plugin reference is a static field set by the constructor, and
 * exceptions inside the try blocks are swallowed.
 */
package Me.ZalneTo.Masks.MaskType.Animals;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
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

public class Wolfs implements Listener {
	
	/**
	 * Static, so every Wolfs instance shares the plugin from the latest constructor call.
	 */
	static Main plugin;
	public Wolfs(Main plugin) {
		Wolfs.plugin = plugin;
	}
    
	 /**
	  * Default NORMAL priority, so it runs before onDamageProtect for the same hit; hits already
	  * cancelled are skipped.
	  */
	 @EventHandler(ignoreCancelled = true)
	 public void onDamage(EntityDamageByEntityEvent event)
	 {
	   String maskName = ConfigsGenerator.Name().getString("Wolf");
	   String name = ChatColor.translateAlternateColorCodes('&', maskName);
	   if ((event.getDamager() instanceof Player) && 
	     (event.getEntity() instanceof Player))
	     try
	     {
	       final Player damager = (Player)event.getDamager();
	       Player victim = (Player)event.getEntity();
	       ItemStack[] armour = victim.getInventory().getArmorContents();
	       // One roll in 0..99 per hit, shared by every armour piece; with Wolf.Summon.Chance 20,
	       // values 0..19 pass, a 20% chance.
	       int random = (int)(Math.random() * 100.0); 
	       for (ItemStack item : armour) {
	    	   // Checked inside the loop, once per slot; without the SUMMONER token no slot is
	    	   // examined.
	    	   if(plugin.getConfig().getStringList("Wolf.Abilities").contains("SUMMONER")) {
	         if (item == null)
	           continue;
	         // Any armour slot of the victim counts, and each matching slot runs its own spawn
	         // loop, so two matching pieces spawn twice the amount.
	         if ((item != null) && (item.hasItemMeta()) && (item.getItemMeta().hasDisplayName()) && (item.getItemMeta().getDisplayName().contains(name))) {
	          if(random < plugin.getConfig().getInt("Wolf.Summon.Chance")) {
	        	// spawn tamed wolves owned by the wearer that attack the damager
	        	for(int i = 0; i < plugin.getConfig().getInt("Wolf.Summon.Amount"); i++) {
	        		Wolf wolf = damager.getWorld().spawn(damager.getLocation(), Wolf.class);
	        	      wolf.setTamed(true);
		        	  wolf.setCustomNameVisible(false);
		        	  // The victim becomes the owner, and setAngry with setTarget sends the new
		        	  // wolves straight at the attacker.
		        	  wolf.setOwner(victim);
		        	  wolf.setAdult();
		        	  wolf.setAngry(true);
		        	  wolf.setTarget(damager);}

	          }
	          
	             }
	           }
	         }
	     }catch (Exception ignored){} 
	 }
	
    @EventHandler
    public void EffectEvent(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        String maskName = ConfigsGenerator.Name().getString("Wolf");
        // Runs on every move, reapplying the effects while the helmet is worn; a malformed entry
        // throws and skips the entries after it for that move.
        try {
        String name = ChatColor.translateAlternateColorCodes('&',maskName);
        if(player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
          if(plugin.getConfig().getStringList("Wolf.Abilities").contains("POTION")){
           for (String s : plugin.getConfig().getStringList("Wolf.PotionEffects")) {
                  // entry format: "<effect id> <level> <seconds>"
                  String[] split = s.split(" ");
                  int effect = Integer.parseInt(split[0]);
                  int amplifier = Integer.parseInt(split[1]);
                  int time = Integer.parseInt(split[2]);
                  // Seconds become ticks at 20 each and the level becomes a zero-based amplifier,
                  // so level 1 for 10 seconds gives amplifier 0 for 200 ticks; true replaces an
                  // existing effect of the same type.
                  player.addPotionEffect(new PotionEffect(PotionEffectType.getById(effect), (20 * time), (amplifier - 1)), true); 
                
              }
              }
          }
        }catch (Exception ignored) {
                
            }
        
    } 
    
   /**
    * Default priority without ignoreCancelled, so it also sees hits that other listeners
    * cancelled.
    */
   @EventHandler
   public void TamerHand(EntityDamageByEntityEvent event) {
	   String maskName = ConfigsGenerator.Name().getString("Wolf");
	   String name = ChatColor.translateAlternateColorCodes('&', maskName);
	   if ((event.getDamager() instanceof Player) && 
	     !(event.getEntity() instanceof Player))
	     try {
	       final Player damager = (Player)event.getDamager();
	       // Unlike the player-on-player handlers, this scans the attacker's own armour.
	       final ItemStack[] armour = damager.getInventory().getArmorContents();
	       for (ItemStack item : armour) {
	         if (item == null)
	           continue;
	         if ((item != null) && (item.hasItemMeta()) && (item.getItemMeta().hasDisplayName()) && (item.getItemMeta().getDisplayName().contains(name))) {
	          
	              if(event.getEntity() instanceof Wolf){
	                if(plugin.getConfig().getStringList("Wolf.Abilities").contains("TAMER")){
	                  // Every wolf the wearer strikes has the hit cancelled and zeroed, tamed or
	                  // not.
	                  event.setCancelled(true);
	                  event.setDamage(0.0D);
	                  final Wolf tamed = (Wolf)event.getEntity();
	                  // An already-tamed wolf keeps its current owner, and returning here also
	                  // ends the armour loop.
	                  if (tamed.isTamed()) return;
	                  tamed.setTamed(true);
	                  // Once tamed, a later matching piece in the same loop hits the isTamed
	                  // return above.
	                  tamed.setOwner(damager);
	                }
	                
	            } }}
	     }catch (Exception ignored){} 
   }
   
   /**
    * MONITOR runs after all other priorities and only reads the event. A hit that another handler
    * cancelled is skipped, so the attacker gets no effects for it.
    */
   @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
   public void onDamageProtect(EntityDamageByEntityEvent event)
   {
     // Same victim-armour scan as onDamage but with Wolf.Defender keys; its roll is separate from
     // onDamage's roll for the same hit, so both, one or neither ability may fire.
     String maskName = ConfigsGenerator.Name().getString("Wolf");
     String name = ChatColor.translateAlternateColorCodes('&', maskName);
     if ((event.getDamager() instanceof Player) && 
       (event.getEntity() instanceof Player))
       try
       {
         final Player damager = (Player)event.getDamager();
         final Player victim = (Player)event.getEntity();
         final ItemStack[] armour = victim.getInventory().getArmorContents();
         int random = (int)(Math.random() * 100.0); 
         for (ItemStack item : armour) {
           if ((item != null) && (item.hasItemMeta()) && (item.getItemMeta().hasDisplayName()) && (item.getItemMeta().getDisplayName().contains(name))) {
            // Chance is tested before the token; with Wolf.Defender.Chance 0, no roll in 0..99
            // passes, and with 100 every roll does.
            if(random < plugin.getConfig().getInt("Wolf.Defender.Chance")) {
            if(plugin.getConfig().getStringList("Wolf.Abilities").contains("DEFENDER")){
                 for (String s : plugin.getConfig().getStringList("Wolf.Defender.PotionEffects")) {
                      // entry format: "<effect id> <level> <seconds>"
                      String[] split = s.split(" ");
                      int effect = Integer.parseInt(split[0]);
                      int amplifier = Integer.parseInt(split[1]);
                      int time = Integer.parseInt(split[2]);
                      // Effects land on the attacker, parsed and converted as in EffectEvent, once
                      // per matching armour piece.
                      damager.addPotionEffect(new PotionEffect(PotionEffectType.getById(effect), (20 * time), (amplifier - 1)), true); 
                    
                  }
                  }
            }
          }
        }
       }
       catch (Exception ignored) {}
    }
   
   @EventHandler
   public void ExtraXP(PlayerExpChangeEvent event) {
      Player player = event.getPlayer();
      String maskName = ConfigsGenerator.Name().getString("Wolf");
        try {
          String name = ChatColor.translateAlternateColorCodes('&',maskName);
         if(player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
          // Rolled only when the helmet matches, and tested after the DOUBLEXP token.
          int random = (int) (Math.random() * 100);
           if(plugin.getConfig().getStringList("Wolf.Abilities").contains("DOUBLEXP") && random < plugin.getConfig().getInt("Wolf.DoubleExp.Chance")){
             // Wolf.DoubleExp.Amount multiplies the gain, so 5 experience with Amount 3 becomes
             // 15.
             event.setAmount(event.getAmount() * plugin.getConfig().getInt("Wolf.DoubleExp.Amount"));
           }
          }
        }catch(Exception ignored) {
           
        }
    }
   
   @EventHandler
   public void onInteract(EntityDamageEvent event) {
     if (event.getEntity() instanceof Player) {
       Player player = (Player)event.getEntity();
       String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Wolf"));
       if(player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
       // Needs both the NOFALLDAMAGE token and a FALL cause; any other cause leaves the damage as
       // it is.
       if (plugin.getConfig().getStringList("Wolf.Abilities").contains("NOFALLDAMAGE") && event.getCause().equals(EntityDamageEvent.DamageCause.FALL))
         event.setCancelled(true);
         return;
       }
     }
   }
   
   @EventHandler
   public void onBlockPlaceEvent(BlockPlaceEvent event) {
       Player player = event.getPlayer();
       ItemStack item = player.getItemInHand();
       ItemMeta meta = item.getItemMeta();
       if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
           // Cancels placement when a skull item's name equals the Wolf mask name, case ignored,
           // so the mask cannot be set down as a block.
           if (item.hasItemMeta() && meta.hasDisplayName() && meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Wolf")))) {
           event.setCancelled(true);
           return;
           }
       }
  
       }
    
}
