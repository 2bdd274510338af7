/*
 * Bukkit listener for the IronGolem mask: a player whose helmet, or for Defender any armor piece,
 * has a display name containing the colour-translated "IronGolem" name from
 * ConfigsGenerator.Name() gets the abilities listed under IronGolem.Abilities. These are
 * NOFALLDAMAGE, POTION (effects reapplied on every move), DEFENDER (effects on attacking players)
 * and DOUBLEXP. Handlers re-read config and name per event through the static plugin reference set
 * in the constructor. Placing a skull item named exactly as the mask is cancelled.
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

public class IronGolem implements Listener {
	
	/**
	 * Static, so the last constructed instance sets the plugin for every handler; it stays unset
	 * until the constructor runs.
	 */
	static Main plugin;

	 public IronGolem(Main plugin) {
		 IronGolem.plugin = plugin;
	 }
	 
	 @EventHandler()
		public void onInteract(EntityDamageEvent e){
		   if(e.getEntity() instanceof Player){
			   Player p2 = (Player) e.getEntity();
			   String namee = ConfigsGenerator.Name().getString("IronGolem");
			   String name = ChatColor.translateAlternateColorCodes('&', namee);
			    // The fall is cancelled only for a matching helmet, the NOFALLDAMAGE keyword and a
			    // FALL cause together; other damage types are untouched.
			    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("IronGolem.Abilities").contains("NOFALLDAMAGE") && e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
			    	e.setCancelled(true);
			    }
		   }
	 }
	@EventHandler()
		public void EffectEvent(final PlayerMoveEvent e){
		     Player p2 = e.getPlayer();
		     String namee = ConfigsGenerator.Name().getString("IronGolem");
			  
		    // A bad entry or non-numeric field throws and is swallowed here, which also skips all
		    // later entries for that move.
		    try { 
		    	String name = ChatColor.translateAlternateColorCodes('&', namee);
				    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name) && plugin.getConfig().getStringList("IronGolem.Abilities").contains("POTION")) {

						// each entry: "<effect id> <level> <seconds>"
						for(String line : plugin.getConfig().getStringList("IronGolem.PotionEffects")){
				    	    String[] split = line.split(" ");
				    	    int effectId = Integer.parseInt(split[0]);
				    	    int level = Integer.parseInt(split[1]);
							int seconds = Integer.parseInt(split[2]);
				    	    // For "3 1 10" this applies effect id 3 at amplifier 0 for 200 ticks;
				    	    // force=true replaces an existing effect of that type, refreshing it
				    	    // each move.
				    	    p2.addPotionEffect(new PotionEffect(PotionEffectType.getById(effectId), 20*seconds , level-1), true);
						 	}
				    }
		    	  } catch(Exception ex) {
		    		  }
	}
		  

	@EventHandler(ignoreCancelled = true)
	  public void Guard(EntityDamageByEntityEvent e){
	     String namee = ConfigsGenerator.Name().getString("IronGolem");
		 String name = ChatColor.translateAlternateColorCodes('&', namee);
		   if (e.getDamager() instanceof Player && e.getEntity() instanceof Player){
			  try {
		            Player p = (Player) e.getDamager();
				    Player p2 = (Player)e.getEntity();
					ItemStack[] armor =  p2.getInventory().getArmorContents();
					  // A single roll from 0 to 99 per hit; the ability fires when it is below
					  // IronGolem.Defenderer.Chance, so a Chance of 40 succeeds on 40 of the 100
					  // values.
					  double d = Math.random() * 100;
					  int i = (int) d;
				            for(ItemStack item : armor){
				            	if(item == null){
					            	continue;
						        }
				            	if(item != null){
				            		// Each armor piece whose name contains the mask name reruns
				            		// the check with the same roll, so two matching pieces apply
				            		// the effects twice.
				            		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains(name)){
						            	// Reads its chance and effects from the
						            	// IronGolem.Defenderer section while the keyword stays
						            	// DEFENDER; the config must use that section name.
						            	if(i < plugin.getConfig().getInt("IronGolem.Defenderer.Chance") && plugin.getConfig().getStringList("IronGolem.Abilities").contains("DEFENDER"))
						            	for(String line : plugin.getConfig().getStringList("IronGolem.Defenderer.PotionEffects")){
						    	    	    String[] split = line.split(" ");
						    	    	    int effectId = Integer.parseInt(split[0]);
						    	    	    int level = Integer.parseInt(split[1]);
											int seconds = Integer.parseInt(split[2]);
						    	    	    // Applied to the attacker p, not to the wearer.
						    	    	    p.addPotionEffect(new PotionEffect(PotionEffectType.getById(effectId), 20*seconds , level-1), true);
						            	 }
				            	           }
					        }
		          }
	       	  } catch(Exception ex) {
			  }
	   }
	}

	@EventHandler()
	public void ExtraXP(PlayerExpChangeEvent e){
		Player p2 = e.getPlayer();
		String namee = ConfigsGenerator.Name().getString("IronGolem");
        try {
			String name = ChatColor.translateAlternateColorCodes('&', namee);
		    if (p2.getInventory().getHelmet() != null && p2.getInventory().getHelmet().hasItemMeta() && p2.getInventory().getHelmet().getItemMeta().hasDisplayName() && p2.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
               // Rolls 0..99; with IronGolem.DoubleExp.Chance 50 half the rolls pass, and Amount 3
               // turns a gain of 4 into 12, while an absent Amount reads as 0 and cancels the
               // gain.
               double d = Math.random() * 100;
			   int i = (int) d;
		    	if (plugin.getConfig().getStringList("IronGolem.Abilities").contains("DOUBLEXP") && i < plugin.getConfig().getInt("IronGolem.DoubleExp.Chance")) {
		    		e.setAmount(e.getAmount()*plugin.getConfig().getInt("IronGolem.DoubleExp.Amount"));
		    	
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
	               		    	// Needs an exact case-insensitive name match, stricter than the
	               		    	// contains checks, before the skull placement is cancelled.
	               		    	if(meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("IronGolem")))) {
	               		    		{
	               		    			e.setCancelled(true); }
	               		    		}
	               		    	}
	               		    	
	               		    }
	               	}
	     
	     
	
}
