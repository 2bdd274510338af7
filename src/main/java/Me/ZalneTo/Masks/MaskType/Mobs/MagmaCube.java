/*
 * Bukkit listener for the MagmaCube mask: when a player's helmet, or for the two guard handlers
 * any armor piece, has a display name containing the colour-translated "MagmaCube" name, the
 * abilities listed under MagmaCube.Abilities apply. These are NOFALLDAMAGE, DOUBLEXP, POTION on
 * every move, DEFENDER effects on players who hit the wearer, and FLAMEGUARD, which sets such
 * attackers on fire. Defender and FlameGuard each handle the same damage event with their own
 * roll. Config and name are re-read per event through the static plugin field set by the
 * constructor. A skull item named exactly as the mask cannot be placed.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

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

public class MagmaCube implements Listener {
	
	/**
	 * One reference shared across instances and overwritten by each constructor call; handlers
	 * depend on it being set before events arrive.
	 */
	static Main plugin;

	 public MagmaCube(Main plugin) {
		 MagmaCube.plugin = plugin;
	 }
	 
	 @EventHandler()
		public void onInteract(EntityDamageEvent e){
		   if(e.getEntity() instanceof Player){
			   Player p2 = (Player) e.getEntity();
			   String namee = ConfigsGenerator.Name().getString("MagmaCube");
			   String name = ChatColor.translateAlternateColorCodes('&', namee);
			    // Cancels only fall damage, and only with a matching helmet and NOFALLDAMAGE
			    // enabled.
			    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("MagmaCube.Abilities").contains("NOFALLDAMAGE") && e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
			    	e.setCancelled(true);
			    }
		   }
	 }
		  

	@EventHandler
	public void ExtraXP(PlayerExpChangeEvent e){
		Player p2 = e.getPlayer();
		String namee = ConfigsGenerator.Name().getString("MagmaCube");
        try {
			String name = ChatColor.translateAlternateColorCodes('&', namee);
		    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
               // Truncating Math.random()*100 gives 0..99; a Chance of 20 passes on rolls 0–19,
               // and an Amount of 2 doubles a gain of 7 to 14, while a missing Amount reads as 0
               // and removes the gain.
               double d = Math.random() * 100;
			   int i = (int) d;
		    	if (plugin.getConfig().getStringList("MagmaCube.Abilities").contains("DOUBLEXP") && i < plugin.getConfig().getInt("MagmaCube.DoubleExp.Chance")) {
		    		e.setAmount(e.getAmount()*plugin.getConfig().getInt("MagmaCube.DoubleExp.Amount"));
		    	
		    	}
		    }
        	} catch(Exception ex) {
        	}
	}
	
	@EventHandler()
	public void EffectEvent(final PlayerMoveEvent e){
		     Player p2 = e.getPlayer();
		     String namee = ConfigsGenerator.Name().getString("MagmaCube");
			  
		    // Exceptions from malformed entries are swallowed, ending this move's processing, so
		    // entries after the bad one are not applied.
		    try { 
		    	String name = ChatColor.translateAlternateColorCodes('&', namee);
				    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("MagmaCube.Abilities").contains("POTION")) {

						// each entry: "<effect id> <level> <seconds>"
						for(String line : plugin.getConfig().getStringList("MagmaCube.PotionEffects")){
				    	    String[] split = line.split(" ");
				    	    int effectId = Integer.parseInt(split[0]);
				    	    int level = Integer.parseInt(split[1]);
							int seconds = Integer.parseInt(split[2]);
				    	    // "5 3 15" yields effect id 5 at amplifier 2 for 300 ticks; force=true
				    	    // overwrites an existing effect of the same type, so moving keeps it
				    	    // topped up.
				    	    p2.addPotionEffect(new PotionEffect(PotionEffectType.getById(effectId), 20*seconds , level-1), true);
						 	}
				    }
		    	  } catch(Exception ex) {
		    		  }
	}
	

	@EventHandler(ignoreCancelled = true)
	  public void Guard(EntityDamageByEntityEvent e){
	     String namee = ConfigsGenerator.Name().getString("MagmaCube");
		 String name = ChatColor.translateAlternateColorCodes('&', namee);
		   if (e.getDamager() instanceof Player && e.getEntity() instanceof Player){
			  try {
		            Player p = (Player) e.getDamager();
				    Player p2 = (Player)e.getEntity();
					ItemStack[] armor =  p2.getInventory().getArmorContents();
					  // Rolled once per hit and shared by all armor slots; with Chance 10 only
					  // rolls 0–9 pass.
					  double d = Math.random() * 100;
					  int i = (int) d;
				            for(ItemStack item : armor){
				            	if(item == null){
					            	continue;
						        }
				            	if(item != null){
				            		// Every matching armor piece reruns the check with the same
				            		// roll, so the effects can be applied more than once per hit.
				            		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains(name)){
						            	if(i < plugin.getConfig().getInt("MagmaCube.Defender.Chance") && plugin.getConfig().getStringList("MagmaCube.Abilities").contains("DEFENDER"))
						            	for(String line : plugin.getConfig().getStringList("MagmaCube.Defender.PotionEffects")){
						    	    	    String[] split = line.split(" ");
						    	    	    int effectId = Integer.parseInt(split[0]);
						    	    	    int level = Integer.parseInt(split[1]);
											int seconds = Integer.parseInt(split[2]);
						    	    	    // The effects go to the attacking player, not to the
						    	    	    // wearer.
						    	    	    p.addPotionEffect(new PotionEffect(PotionEffectType.getById(effectId), 20*seconds , level-1), true);
						            	 }
				            	           }
					        }
		          }
	       	  } catch(Exception ex) {
			  }
	   }

	}
	/**
	 * Runs separately from Guard on the same event, with its own roll, so Defender effects and
	 * burning can happen on one hit or independently.
	 */
	@EventHandler(ignoreCancelled = true)
	  public void FlameGuard(EntityDamageByEntityEvent e){
	     String namee = ConfigsGenerator.Name().getString("MagmaCube");
		 String name = ChatColor.translateAlternateColorCodes('&', namee);
		   if (e.getDamager() instanceof Player && e.getEntity() instanceof Player){
			  try {
		            Player p = (Player) e.getDamager();
				    Player p2 = (Player)e.getEntity();
					ItemStack[] armor =  p2.getInventory().getArmorContents();
					  double d = Math.random() * 100;
					  // With MagmaCube.FlameGuard.Chance at 35, rolls 0–34 ignite the attacker.
					  int i = (int) d;
				            for(ItemStack item : armor){
				            	if(item == null){
					            	continue;
						        }
				            	if(item != null){
				            		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains(name)){
						            	// The unbraced if governs only the setFireTicks call; Time
						            	// is in seconds, so a Time of 4 sets 80 ticks of fire, and
						            	// each matching armor piece resets it to the same value.
						            	if(i < plugin.getConfig().getInt("MagmaCube.FlameGuard.Chance") && plugin.getConfig().getStringList("MagmaCube.Abilities").contains("FLAMEGUARD"))
						    	    	    p.setFireTicks(plugin.getConfig().getInt("MagmaCube.FlameGuard.Time") * 20);
						            	 }
				            	           }
					        }
	       	  } catch(Exception ex) {
			  }
	   }
	}
	
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e) {
	    Player p = e.getPlayer();
	    ItemStack i = p.getItemInHand();
	    ItemMeta meta = i.getItemMeta();
	    if(p.getItemInHand().getType() == Material.SKULL_ITEM) { 
	               		    if (i.hasItemMeta() && meta.hasDisplayName()) { 
	               		    	// An exact case-insensitive equality check, unlike the contains
	               		    	// checks elsewhere, so only a skull named exactly as the mask has
	               		    	// its placement cancelled.
	               		    	if(meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("MagmaCube")))) {
	               		    		{
	               		    			e.setCancelled(true); }
	               		    		}
	               		    	}
	               		    	
	               		    }
	               	}
	     
	     
	
}
