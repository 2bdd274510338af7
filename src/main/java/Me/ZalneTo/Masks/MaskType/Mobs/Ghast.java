/*
 * Bukkit listener that grants Ghast mask abilities to a player whose helmet (or, for Defender, any
 * armor piece) has a display name containing the colour-translated "Ghast" name from
 * ConfigsGenerator.Name(). Each ability is enabled by listing its keyword under Ghast.Abilities in
 * the plugin config: NOFALLDAMAGE, POTION, DEFENDER and DOUBLEXP. Every handler re-reads the name
 * and the config on each event, so config edits apply without re-registering. It also blocks
 * placing a skull item named exactly as the mask.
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

public class Ghast implements Listener {
	
	/**
	 * Shared by all instances; the constructor overwrites it, so the last listener built decides
	 * which plugin's config every handler reads, and one must be built before any event fires.
	 */
	static Main plugin;

	 public Ghast(Main plugin) {
		 Ghast.plugin = plugin;
	 }
	 
	 @EventHandler()
		public void onInteract(EntityDamageEvent e){
		   if(e.getEntity() instanceof Player){
			   Player p2 = (Player) e.getEntity();
			   String namee = ConfigsGenerator.Name().getString("Ghast");
			   String name = ChatColor.translateAlternateColorCodes('&', namee);
			    // Cancels only when all conditions hold: a named helmet containing the mask name,
			    // NOFALLDAMAGE listed under Ghast.Abilities, and a FALL cause; any other damage to
			    // the wearer still lands.
			    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("Ghast.Abilities").contains("NOFALLDAMAGE") && e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
			    	e.setCancelled(true);
			    }
		   }
	 }
	@EventHandler()
		public void EffectEvent(final PlayerMoveEvent e){
		     Player p2 = e.getPlayer();
		     String namee = ConfigsGenerator.Name().getString("Ghast");
			  
		    // Any exception inside, such as a malformed entry or a non-numeric field, ends the
		    // handler quietly, so entries after a bad one are skipped on that move.
		    try { 
		    	String name = ChatColor.translateAlternateColorCodes('&', namee);
				    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("Ghast.Abilities").contains("POTION")) {

						// each entry: "<effect id> <level> <seconds>"
						for(String line : plugin.getConfig().getStringList("Ghast.PotionEffects")){
				    	    String[] split = line.split(" ");
				    	    int effectId = Integer.parseInt(split[0]);
				    	    int level = Integer.parseInt(split[1]);
							int seconds = Integer.parseInt(split[2]);
				    	    // Example: "1 2 30" gives effect id 1 at amplifier 1 (level minus one)
				    	    // for 600 ticks, at 20 ticks per second; the true flag forces it over
				    	    // an existing effect of that type, so every move renews it.
				    	    p2.addPotionEffect(new PotionEffect(PotionEffectType.getById(effectId), 20*seconds , level-1), true);
						 	}
				    }
		    	  } catch(Exception ex) {
		    		  }
	}
		  

	@EventHandler(ignoreCancelled = true)
	  public void Guard(EntityDamageByEntityEvent e){
	     String namee = ConfigsGenerator.Name().getString("Ghast");
		 String name = ChatColor.translateAlternateColorCodes('&', namee);
		   if (e.getDamager() instanceof Player && e.getEntity() instanceof Player){
			  try {
		            Player p = (Player) e.getDamager();
				    Player p2 = (Player)e.getEntity();
					ItemStack[] armor =  p2.getInventory().getArmorContents();
					  // One roll in 0..99 per hit, shared by every armor piece; with
					  // Ghast.Defender.Chance at 25 the check passes on rolls 0–24, i.e. 25 in
					  // 100, while 0 never passes and 100 always does.
					  double d = Math.random() * 100;
					  int i = (int) d;
				            for(ItemStack item : armor){
				            	if(item == null){
					            	continue;
						        }
				            	if(item != null){
				            		// Every armor slot is checked, not only the helmet, so each
				            		// matching piece runs the effect loop again with the same
				            		// roll.
				            		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains(name)){
						            	if(i < plugin.getConfig().getInt("Ghast.Defender.Chance") && plugin.getConfig().getStringList("Ghast.Abilities").contains("DEFENDER"))
						            	for(String line : plugin.getConfig().getStringList("Ghast.Defender.PotionEffects")){
						    	    	    String[] split = line.split(" ");
						    	    	    int effectId = Integer.parseInt(split[0]);
						    	    	    int level = Integer.parseInt(split[1]);
											int seconds = Integer.parseInt(split[2]);
						    	    	    // The effects go to the attacker p, not to the mask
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

	@EventHandler
	public void ExtraXP(PlayerExpChangeEvent e){
		Player p2 = e.getPlayer();
		String namee = ConfigsGenerator.Name().getString("Ghast");
        try {
			String name = ChatColor.translateAlternateColorCodes('&', namee);
		    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
               // Truncation gives 0..99, so a Chance of 30 passes on rolls 0–29; with Amount 2 a
               // gain of 5 becomes 10, and a missing Amount key reads as 0 and wipes the gain.
               double d = Math.random() * 100;
			   int i = (int) d;
		    	if (plugin.getConfig().getStringList("Ghast.Abilities").contains("DOUBLEXP") && i < plugin.getConfig().getInt("Ghast.DoubleExp.Chance")) {
		    		e.setAmount(e.getAmount()*plugin.getConfig().getInt("Ghast.DoubleExp.Amount"));
		    	
		    	}
		    }
        	} catch(Exception ex) {
        	}
	}
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e) {
	    Player p = e.getPlayer();
	    ItemStack i = p.getItemInHand();
	    ItemMeta meta = i.getItemMeta();
	    if(p.getItemInHand().getType() == Material.SKULL_ITEM) { 
	               		    if (i.hasItemMeta() && meta.hasDisplayName()) { 
	               		    	// An exact case-insensitive match, unlike the contains checks
	               		    	// above, so only a skull whose whole display name equals the mask
	               		    	// name is kept from being placed.
	               		    	if(meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Ghast")))) {
	               		    		{
	               		    			e.setCancelled(true); }
	               		    		}
	               		    	}
	               		    	
	               		    }
	               	}
	     
	     
	
}
