/*
 * Grants Enderman mask abilities to a player whose worn item's display name contains the
 * colour-translated name that ConfigsGenerator.Name() holds under Enderman. Each handler runs only
 * when its key is in Enderman.Abilities. Helmet-based handlers cancel fall damage, apply potion
 * effects on movement and multiply XP gains. When another player hits the wearer, the handlers
 * scan every armor slot and may give the attacker potion effects or teleport the wearer to the
 * attacker. Placing a skull item named exactly as the mask is cancelled.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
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
import org.bukkit.util.Vector;

@SuppressWarnings("deprecation")
public class Enderman implements Listener {
	/**
	 * Sets the static plugin that every handler uses to read config; each new instance replaces it
	 * for all instances.
	 */
	public Enderman(Main plugin) {
		this.plugin = plugin;
	}

	static Main plugin;

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(EntityDamageEvent e) {
		// Returns at once for entities that are not players.
		if (!(e.getEntity() instanceof Player)) return;
		Player p = (Player) e.getEntity();
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Enderman"));
		if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
			if (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				if (plugin.getConfig().getStringList("Enderman.Abilities").contains("NOFALLDAMAGE")) {
					// Only fall damage is cancelled; other causes are untouched.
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
		String name = ConfigsGenerator.Name().getString("Enderman");
		// Exceptions from missing or malformed config inside this block are caught and ignored, so
		// a bad line stops only the remaining effects.
		try{
			name = ChatColor.translateAlternateColorCodes('&', name);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta().hasDisplayName()) {
				if (p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
					if (plugin.getConfig().getStringList("Enderman.Abilities").contains("POTION")) {
						for (String line : plugin.getConfig().getStringList("Enderman.PotionEffects")) {
							// The line format is "id amplifier seconds". For example "8 3 5" gives
							// effect id 8 at amplifier 2 for 100 ticks, since seconds times 20
							// gives ticks and the amplifier is lowered by one.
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
	 * Ignores already-cancelled hits and runs only when both damager and victim are players.
	 */
	@EventHandler(ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Enderman"));
		if (!(e.getDamager() instanceof Player)) return;
		if (!(e.getEntity() instanceof Player)) return;
		try {
			Player damager = (Player) e.getDamager();
			Player player = (Player) e.getEntity();
			ItemStack[] armor = player.getInventory().getArmorContents();
			// One roll from 0 to 99 per hit; a Chance of 40 passes on 0–39. Every matching armor
			// piece uses the same roll and applies the effect list once more.
			int Procent = (int) (Math.random() * 100);
			for (ItemStack armorPiece : armor) {
				if (armorPiece == null) {
					continue;
				}
				if (armorPiece != null && armorPiece.hasItemMeta() && armorPiece.getItemMeta().hasDisplayName() && armorPiece.getItemMeta().getDisplayName().contains(name)) {
					if (Procent < plugin.getConfig().getInt("Enderman.Defender.Chance")) {
						if (plugin.getConfig().getStringList("Enderman.Abilities").contains("DEFENDER")) {
							for (String line : plugin.getConfig().getStringList("Enderman.Defender.PotionEffects")) {
								String[] split = line.split(" ");
								int id = Integer.parseInt(split[0]);
								int amplifier = Integer.parseInt(split[1]);
								int duration = Integer.parseInt(split[2]);
								// Effects are forced onto the attacker.
								damager.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * duration, amplifier - 1), true);
							}
						}
					}
				}
			}
		} catch (Exception KE) {
		}
	}

	/**
	 * This handler makes its own roll, separate from Guard's, so both abilities can trigger on one
	 * hit.
	 */
	@EventHandler(ignoreCancelled = true)
	public void Shadowstep(EntityDamageByEntityEvent e) {
		String name = ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Enderman"));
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
					if (Procent < plugin.getConfig().getInt("Enderman.Shadowstep.Chance")) {
						// The Abilities list must hold SHEDOWSTEPS exactly as spelled here, while
						// the settings for this ability sit under Enderman.Shadowstep.
						if (plugin.getConfig().getStringList("Enderman.Abilities").contains("SHEDOWSTEPS")) {

							// The direction is multiplied by 0, so the offset is a zero vector and
							// the destination is the damager's own location, facing included.
							Vector offset = damager.getLocation().getDirection().multiply(-1.0 * 0);
							Location destination = damager.getLocation().add(offset);
							// The hit player, not the attacker, is the one teleported, and this
							// happens once for each matching armor piece.
							player.teleport(destination);
							if (plugin.getConfig().getBoolean("Enderman.Shadowstep.PlaySound")) {
								String soundName = plugin.getConfig().getString("Enderman.Shadowstep.Teleport_Sound");
								// Sound.valueOf throws on an unknown name, and the catch swallows
								// that after the teleport is done. Only the teleported player
								// hears the sound, at volume and pitch 1.
								player.playSound(player.getLocation(), Sound.valueOf(soundName), 1, 1);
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
		String name = ConfigsGenerator.Name().getString("Enderman");
		try{
			name = ChatColor.translateAlternateColorCodes('&', name);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta() && p.getInventory().getHelmet().getItemMeta()
					.hasDisplayName() && p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				// The roll is made up front but is compared only when DOUBLEXP is listed.
				int Procent = (int) (Math.random() * 100);
				if (plugin.getConfig().getStringList("Enderman.Abilities").contains("DOUBLEXP")) {
					if (Procent < plugin.getConfig().getInt("Enderman.DoubleExp.Chance")) {
						// Amount multiplies the gain; with Amount 2, a gain of 9 becomes 18, and 0
						// cancels the XP.
						e.setAmount(e.getAmount() * plugin.getConfig().getInt("Enderman.DoubleExp.Amount"));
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
		// The held SKULL_ITEM must match the mask name exactly, ignoring case.
		if (player.getItemInHand().getType() == Material.SKULL_ITEM && tool.hasItemMeta() && meta.hasDisplayName() && meta
				.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Enderman")))) {
			// Cancelling stops the mask item from being placed as a block.
			event.setCancelled(true);
		} else {
			return;
		}
	}

}
