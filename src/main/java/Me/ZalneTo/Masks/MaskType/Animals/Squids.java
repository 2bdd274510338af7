/*
 * Gives players whose armour carries the configured Squid mask name a set of config-driven
 * abilities, each switched on by a token in the Squid.Abilities list. Each handler builds the mask
 * name from ConfigsGenerator with & colour codes translated, then checks whether an item's display
 * name contains it. Most handlers look only at the helmet, while the damage-reaction handler looks
 * at every armour slot of the player who was hit. The plugin reference sits in a static field set
 * by the constructor. Exceptions in the potion, defender and XP handlers are swallowed, so the
 * event keeps whatever changes were made before the failing step.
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

public class Squids implements Listener {
	
	/**
	 * Static, so every Squids instance shares the plugin passed to the most recent constructor
	 * call; all config reads go through it.
	 */
	static Main plugin;
	public Squids(Main plugin) {
		Squids.plugin = plugin;
	}
	@EventHandler
	public void onInteract(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			// Rebuilt on each event from the name config; the check below uses contains, so the
			// colour-translated name may sit anywhere inside a longer display name.
			String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Squid"));
			if(player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
			// Needs both the NOFALLDAMAGE token and a FALL cause; damage from any other cause
			// reaches the wearer unchanged.
			if (plugin.getConfig().getStringList("Squid.Abilities").contains("NOFALLDAMAGE") && event.getCause().equals(EntityDamageEvent.DamageCause.FALL))
				
			event.setCancelled(true);
			return;
			}
		}
	}
	@EventHandler
	public void EffectEvent(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("Squid");
		// Fires on every move, so the listed effects are reapplied again and again while the
		// helmet is worn; a malformed entry throws, and entries after it are skipped for that
		// move.
		try {
			String name = ChatColor.translateAlternateColorCodes('&',maskName);
			if(player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
			if(plugin.getConfig().getStringList("Squid.Abilities").contains("POTION")){
		           for (String s : plugin.getConfig().getStringList("Squid.PotionEffects")) {
		                // entry format: "<effect id> <level> <seconds>"
		                String[] split = s.split(" ");
		                int effect = Integer.parseInt(split[0]);
		                int amplifier = Integer.parseInt(split[1]);
		                int time = Integer.parseInt(split[2]);
		                // Duration is in ticks at 20 per second, and the amplifier is zero-based,
		                // so an entry with level 2 and 5 seconds gives amplifier 1 for 100 ticks;
		                // true forces replacement of an existing effect of the same type.
		                player.addPotionEffect(new PotionEffect(PotionEffectType.getById(effect), (20 * time), (amplifier - 1)), true); 
		              
		            }
		            }
		        }
		}catch (Exception ignored) {
		        	
		    }
		
	}
	
	/**
	 * Skips hits already cancelled by another listener, and reacts only when one player hits
	 * another.
	 */
	@EventHandler(ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent event) {
		String maskName = ConfigsGenerator.Name().getString("Squid");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if ((event.getDamager() instanceof Player) && 
				(event.getEntity() instanceof Player)) {
			try {
				final Player damager = (Player)event.getDamager();
				final Player victim = (Player)event.getEntity();
				final ItemStack[] armour = victim.getInventory().getArmorContents();
				// One roll in 0..99 per hit, shared by every matching piece; with
				// Squid.Defender.Chance 30, values 0..29 pass, a 30% chance.
				int random = (int) (Math.random() * 100);
				for (ItemStack item : armour) {
					if (item == null)
						continue;
					 // Any armour slot of the victim counts, and each matching slot applies the
					 // effect list again.
					 if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains(name)) {
						 if(random < plugin.getConfig().getInt("Squid.Defender.Chance")) {
						 if(plugin.getConfig().getStringList("Squid.Abilities").contains("DEFENDER")){
					           for (String s : plugin.getConfig().getStringList("Squid.Defender.PotionEffects")) {
					                // entry format: "<effect id> <level> <seconds>"
					                String[] split = s.split(" ");
					                int effect = Integer.parseInt(split[0]);
					                int amplifier = Integer.parseInt(split[1]);
					                int time = Integer.parseInt(split[2]);
					                // Effects go to the attacker, not the wearer; parsing and tick
					                // conversion match the movement handler.
					                damager.addPotionEffect(new PotionEffect(PotionEffectType.getById(effect), (20 * time), (amplifier - 1)), true); 
					              
					            }
					 }
					 }
					 }
					
				}
			
			} catch (Exception ignored){
				
			}
			
			

		}
	}
	@EventHandler
	public void ExtraXP(PlayerExpChangeEvent event) {
		Player player = event.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("Squid");
		try {
			String name = ChatColor.translateAlternateColorCodes('&',maskName);
			if(player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasDisplayName() && player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
			// Rolled only when the helmet matches.
			int random = (int) (Math.random() * 100);
		    if(plugin.getConfig().getStringList("Squid.Abilities").contains("DOUBLEXP") && random < plugin.getConfig().getInt("Squid.DoubleExp.Chance")){
		    	// DoubleExp.Amount is a multiplier, so an orb worth 7 with Amount 2 yields 14.
		    	event.setAmount(event.getAmount() * plugin.getConfig().getInt("Squid.DoubleExp.Amount"));
		    }
			}
			
		}catch(Exception ignored) {
			
		}
	}
	
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getItemInHand();
        ItemMeta meta = item.getItemMeta();
        if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
        	// Blocks placing a skull item whose name equals the mask name, case ignored, so the
        	// mask stays an item; this check needs full equality rather than contains.
        	if (item.hasItemMeta() && meta.hasDisplayName() && meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Squid")))) {
        	event.setCancelled(true);
        	return;
        	}
        }
     
        }
    
	
	
}
