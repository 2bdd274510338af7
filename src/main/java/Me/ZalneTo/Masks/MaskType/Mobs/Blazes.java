/*
 * Gives a player who wears the configured Blazes mask its abilities. Each handler reacts to one
 * Bukkit event and runs only when its key is in the Blazes.Abilities list of the plugin config. An
 * item counts as the mask when its display name, after '&' colour codes are translated, contains
 * the name that ConfigsGenerator.Name() holds under Blazes. The fall-damage, potion and XP
 * handlers check only the helmet, while the two combat handlers check every armor slot of the
 * player who is hit. Config values are read again on each event, and placing a skull item named
 * exactly as the mask is blocked.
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

@SuppressWarnings("deprecation")
public class Blazes implements Listener {
	/**
	 * Stores the plugin in a static field, so all instances share whichever plugin was passed in
	 * last; every handler reads config through it.
	 */
	public Blazes(Main plugin) {
		this.plugin = plugin;
	}

	static Main plugin;

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(EntityDamageEvent e) {
		// Only players are handled; other entities return before any mask or config lookup.
		if (!(e.getEntity() instanceof Player)) return;
		Player p = (Player) e.getEntity();
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Blazes"));
		// The helmet needs meta and a display name before the name is read, and a partial match is
		// enough because contains is used.
		if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
			if (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				if (plugin.getConfig().getStringList("Blazes.Abilities").contains("NOFALLDAMAGE")) {
					// Only fall damage is cancelled; any other cause goes through even with the
					// mask on.
					if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void EffectEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		String name = ConfigsGenerator.Name().getString("Blazes");
		// Any exception in here, such as from a malformed effect line, is swallowed, and effects
		// from earlier lines stay applied.
		try{
			name = ChatColor.translateAlternateColorCodes('&', name);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
				if (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
					if (plugin.getConfig().getStringList("Blazes.Abilities").contains("POTION")) {
						for (String line : plugin.getConfig().getStringList("Blazes.PotionEffects")) {
							// Each line reads "id amplifier seconds" split on single spaces. For
							// example "1 2 10" gives effect id 1 at amplifier 1 (level II) for 200
							// ticks. A line with fewer than three parts throws and ends the loop.
							String[] split = line.split(" ");
							int id = Integer.parseInt(split[0]);
							int amplifier = Integer.parseInt(split[1]);
							int duration = Integer.parseInt(split[2]);
							// Passing true forces the effect over any existing one of the same
							// type, so every move refreshes it.
							p.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * duration, amplifier - 1), true);
						}
					}
				}
			}
		}catch(Exception ke){
		}
	}

	/**
	 * With ignoreCancelled, hits that were already cancelled never reach this handler.
	 */
	@EventHandler(ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Blazes"));
		if (!(e.getDamager() instanceof Player)) return;
		if (!(e.getEntity() instanceof Player)) return;
		try {
			Player damager = (Player) e.getDamager();
			Player player = (Player) e.getEntity();
			ItemStack[] armor = player.getInventory().getArmorContents();
			// One roll from 0 to 99 is made per hit. A Chance of 30 passes on 0–29, which is 30
			// percent; 0 never passes and 100 or more always does. Because the roll is shared, all
			// matching pieces pass or fail together, and each matching piece applies the effect
			// list again.
			int Procent = (int) (Math.random() * 100);
			for (ItemStack armorPiece : armor) {
				if (armorPiece == null) {
					continue;
				}
				if (armorPiece != null && armorPiece.hasItemMeta() && armorPiece.getItemMeta().hasDisplayName() && armorPiece.getItemMeta().getDisplayName().contains(name)) {
					if (Procent < plugin.getConfig().getInt("Blazes.Defender.Chance")) {
						if (plugin.getConfig().getStringList("Blazes.Abilities").contains("DEFENDER")) {
							for (String line : plugin.getConfig().getStringList("Blazes.Defender.PotionEffects")) {
								String[] split = line.split(" ");
								int id = Integer.parseInt(split[0]);
								int amplifier = Integer.parseInt(split[1]);
								int duration = Integer.parseInt(split[2]);
								// The effects land on the attacker, not on the mask wearer.
								damager.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * duration, amplifier - 1), true);
							}
						}
					}
				}
			}
		} catch (Exception KE) {
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void FlameGuard(EntityDamageByEntityEvent e) {
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Blazes"));
		if (!(e.getDamager() instanceof Player)) return;
		if (!(e.getEntity() instanceof Player)) return;
		try {
			Player damager = (Player) e.getDamager();
			Player player = (Player) e.getEntity();
			ItemStack[] armor = player.getInventory().getArmorContents();
			int Procent = (int) (Math.random() * 100);
			for (ItemStack armorPiece : armor) {
				if (armorPiece == null) {
					continue;
				}
				if (armorPiece != null && armorPiece.hasItemMeta() && armorPiece.getItemMeta().hasDisplayName() && armorPiece.getItemMeta().getDisplayName().contains(name)) {
					// This handler makes its own roll, separate from Guard's, so both can fire on
					// the same hit.
					if (Procent < plugin.getConfig().getInt("Blazes.FlameGuard.Chance")) {
						if (plugin.getConfig().getStringList("Blazes.Abilities").contains("FLAMEGUARD")) {
							// Time is in seconds; a value of 4 sets the attacker on fire for 80
							// ticks.
							damager.setFireTicks(plugin.getConfig().getInt("Blazes.FlameGuard.Time") * 20);
						}
					}
				}
			}
		} catch (Exception KE) {
		}
	}

	@EventHandler
	public void ExtraXP(PlayerExpChangeEvent e) {
		Player p = e.getPlayer();
		String name = ConfigsGenerator.Name().getString("Blazes");
		try{
			name = ChatColor.translateAlternateColorCodes('&', name);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta()
					.hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				int Procent = (int) (Math.random() * 100);
				if (plugin.getConfig().getStringList("Blazes.Abilities").contains("DOUBLEXP")) {
					if (Procent < plugin.getConfig().getInt("Blazes.DoubleExp.Chance")) {
						// Amount is a multiplier: with Amount 3, an orb worth 5 XP gives 15,
						// Amount 1 leaves it unchanged and 0 removes it.
						e.setAmount(e.getAmount() * plugin.getConfig().getInt("Blazes.DoubleExp.Amount"));
					}
				}

			} else {
				return;
			}
		}catch(Exception KE){
		}
	}

	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		ItemStack tool = player.getItemInHand();
		ItemMeta meta = tool.getItemMeta();
		// Here the name must match exactly, ignoring case, unlike the contains checks elsewhere,
		// and only the held SKULL_ITEM is tested.
		if (player.getItemInHand().getType() == Material.SKULL_ITEM && tool.hasItemMeta() && meta.hasDisplayName() && meta
				.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Blazes")))) {
			// Cancelling stops the mask item from being set down as a skull block.
			event.setCancelled(true);
		} else {
			return;
		}
	}

}
