/*
 * Grants Creeper mask abilities to players whose worn item has a display name containing the
 * colour-translated name that ConfigsGenerator.Name() holds under Creeper. Each handler is gated
 * by its key in Creeper.Abilities. Fall-damage immunity, potion effects and XP multiplying look at
 * the helmet only. The Defender handler looks at every armor slot of a player hit by another
 * player and applies effects to the attacker. Placing a skull item whose name equals the mask name
 * is cancelled.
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
public class Creeper implements Listener {
	/**
	 * Writes the static plugin field that all handlers use for config reads; a later instance
	 * replaces it for every instance.
	 */
	public Creeper(Main plugin) {
		this.plugin = plugin;
	}

	static Main plugin;

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(EntityDamageEvent e) {
		// Non-player entities are ignored before anything else.
		if (!(e.getEntity() instanceof Player)) return;
		Player p = (Player) e.getEntity();
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Creeper"));
		if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
			if (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				if (plugin.getConfig().getStringList("Creeper.Abilities").contains("NOFALLDAMAGE")) {
					// Only the FALL cause is cancelled, so other damage still applies to the
					// wearer.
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
		String name = ConfigsGenerator.Name().getString("Creeper");
		// The try covers the name translation and the effect parsing; any failure is swallowed and
		// the move goes on as normal.
		try{
			name = ChatColor.translateAlternateColorCodes('&', name);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
				if (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
					if (plugin.getConfig().getStringList("Creeper.Abilities").contains("POTION")) {
						for (String line : plugin.getConfig().getStringList("Creeper.PotionEffects")) {
							// Each line has the form "id amplifier seconds". For example "5 1 3"
							// gives effect id 5 at amplifier 0 for 60 ticks.
							String[] split = line.split(" ");
							int id = Integer.parseInt(split[0]);
							int amplifier = Integer.parseInt(split[1]);
							int duration = Integer.parseInt(split[2]);
							p.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * duration, amplifier - 1), true);
						}
					}
				}
			}
		}catch(Exception ke){
		}
	}

	/**
	 * Skipped for hits that were already cancelled, and runs only when both damager and victim are
	 * players.
	 */
	@EventHandler(ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Creeper"));
		if (!(e.getDamager() instanceof Player)) return;
		if (!(e.getEntity() instanceof Player)) return;
		try {
			Player damager = (Player) e.getDamager();
			Player player = (Player) e.getEntity();
			ItemStack[] armor = player.getInventory().getArmorContents();
			// A single 0–99 roll is shared by all armor pieces, so with Chance 20 the effects
			// apply on rolls 0–19, once for each piece that matches.
			int Procent = (int) (Math.random() * 100);
			for (ItemStack armorPiece : armor) {
				if (armorPiece == null) {
					continue;
				}
				if (armorPiece != null && armorPiece.hasItemMeta() && armorPiece.getItemMeta().hasDisplayName() && armorPiece.getItemMeta().getDisplayName().contains(name)) {
					if (Procent < plugin.getConfig().getInt("Creeper.Defender.Chance")) {
						if (plugin.getConfig().getStringList("Creeper.Abilities").contains("DEFENDER")) {
							for (String line : plugin.getConfig().getStringList("Creeper.Defender.PotionEffects")) {
								String[] split = line.split(" ");
								int id = Integer.parseInt(split[0]);
								int amplifier = Integer.parseInt(split[1]);
								int duration = Integer.parseInt(split[2]);
								// The effects are forced onto the attacker and replace any of the
								// same type.
								damager.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * duration, amplifier - 1), true);
							}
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
		String name = ConfigsGenerator.Name().getString("Creeper");
		try{
			name = ChatColor.translateAlternateColorCodes('&', name);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta()
					.hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				// The roll is made before the DOUBLEXP check but is compared only when that
				// ability is listed.
				int Procent = (int) (Math.random() * 100);
				if (plugin.getConfig().getStringList("Creeper.Abilities").contains("DOUBLEXP")) {
					if (Procent < plugin.getConfig().getInt("Creeper.DoubleExp.Chance")) {
						// The XP gain is multiplied by Amount; with Amount 2, a gain of 7 becomes
						// 14.
						e.setAmount(e.getAmount() * plugin.getConfig().getInt("Creeper.DoubleExp.Amount"));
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
		// Matching is exact here, ignoring case, rather than the contains test used elsewhere.
		if (player.getItemInHand().getType() == Material.SKULL_ITEM && tool.hasItemMeta() && meta.hasDisplayName() && meta
				.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Creeper")))) {
			event.setCancelled(true);
		} else {
			return;
		}
	}

}
