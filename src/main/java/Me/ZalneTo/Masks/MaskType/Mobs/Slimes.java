/*
 * Applies the slime mask abilities, keyed by "Slime", to any item whose display name contains the
 * colour-translated name stored under that key. It follows the same per-event pattern: read the
 * name and config, check "Slime.Abilities", then act. This covers no fall damage, multiplied
 * experience, potion effects on movement and effects on the attacker. SUMMONER additionally spawns
 * slimes at an attacking player. Guard runs at normal priority and onDamage at MONITOR, so for one
 * player-on-player hit the attacker's effects are applied before any slimes appear.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Slimes implements Listener {

	/**
	 * Filled in by the constructor and shared by all instances. Every handler reads "Slime.*"
	 * config through it.
	 */
	static Main plugin;

	public Slimes(Main main) {
		Slimes.plugin = main;
	}

	@EventHandler
	public void onInteract(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();
		String maskName = ConfigsGenerator.Name().getString("Slime");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
				&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
				&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
			// Only FALL damage is cancelled, and only while the helmet matches.
			if (plugin.getConfig().getStringList("Slime.Abilities").contains("NOFALLDAMAGE")
					&& e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
				e.setCancelled(true);
			} else {
				return;
			}
		}
	}

	@EventHandler
	public void ExtraXP(org.bukkit.event.player.PlayerExpChangeEvent e) {
		Player p = e.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("Slime");
		try {
			String name = ChatColor.translateAlternateColorCodes('&', maskName);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
					&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				// a lies in 0–99; a Chance of 50 passes for rolls 0–49, about half of experience
				// changes.
				int a = (int) (Math.random() * 100);
				if (plugin.getConfig().getStringList("Slime.Abilities").contains("DOUBLEXP")) {
					if (a < plugin.getConfig().getInt("Slime.DoubleExp.Chance")) {
						int amount = e.getAmount();
						// A gain of 4 with Amount 3 becomes 12.
						e.setAmount(amount * plugin.getConfig().getInt("Slime.DoubleExp.Amount"));
					}
				}
			}
		} catch (Exception ex) {
			return;
		}
	}

	@EventHandler
	public void EffectEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("Slime");
		try {
			String name = ChatColor.translateAlternateColorCodes('&', maskName);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
					&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				if (plugin.getConfig().getStringList("Slime.Abilities").contains("POTION")) {
					// each entry: "<effect id> <level> <seconds>"
					for (String line : plugin.getConfig().getStringList("Slime.PotionEffects")) {
						// Each entry needs three whitespace-separated numbers. Level 1 gives
						// amplifier 0, and 10 seconds gives 200 ticks. A bad entry throws, and the
						// catch ends the handler, so the entries after it are not applied.
						String[] splitter = line.split(" ");
						int TypeID = Integer.parseInt(splitter[0]);
						int Amplifier = Integer.parseInt(splitter[1]);
						int Duration = Integer.parseInt(splitter[2]);
						// Because this runs on every move and forces replacement, the effect's
						// timer restarts while the mask is worn.
						p.addPotionEffect(
								new PotionEffect(PotionEffectType.getById(TypeID), 20 * Duration, Amplifier - 1), true);
					}
				} else {
					return;
				}
			}
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Normal priority, so this runs before the MONITOR handler on the same hit. Hits that are
	 * already cancelled are skipped.
	 */
	@EventHandler(ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String maskName = ConfigsGenerator.Name().getString("Slime");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			try {
				Player d = (Player) e.getDamager();
				Player p = (Player) e.getEntity();
				ItemStack[] armor = p.getInventory().getArmorContents();
				// One roll per hit, shared by every armour piece. Each matching piece in any slot
				// applies the full list of Defender effects to the attacker.
				int r = (int) (Math.random() * 100);
				for (ItemStack stack : armor) {
					// an empty armour slot is skipped, so later pieces are still checked
					if (stack == null) {
						continue;
					}
					if (stack != null && stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name)) {
						if (r < plugin.getConfig().getInt("Slime.Defender.Chance")) {
							if (plugin.getConfig().getStringList("Slime.Abilities").contains("DEFENDER")) {
								for (String line : plugin.getConfig().getStringList("Slime.Defender.PotionEffects")) {
									String[] splitter = line.split(" ");
									int TypeID = Integer.parseInt(splitter[0]);
									int str = Integer.parseInt(splitter[1]);
									int dur = Integer.parseInt(splitter[2]);
									d.addPotionEffect(
											new PotionEffect(PotionEffectType.getById(TypeID), 20 * dur, str - 1),
											true);
								}
							} else {
								// If DEFENDER is missing, the handler stops at the first matching
								// piece.
								return;
							}
						}
					}
				}
			} catch (Exception ex) {
				return;
			}
		}
	}

	/**
	 * MONITOR priority: this runs after other listeners and skips a hit that was cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onDamage(EntityDamageByEntityEvent e) {
		String maskName = ConfigsGenerator.Name().getString("Slime");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			try {
				Player d = (Player) e.getDamager();
				Player p = (Player) e.getEntity();
				ItemStack[] armor = p.getInventory().getArmorContents();
				// A single roll in 0–99 is compared with Slime.Summon.Chance for every matching
				// piece. A Chance of 20 spawns on about one hit in five.
				int r = (int) (Math.random() * 100);
				for (ItemStack stack : armor) {
					// The ability is checked again for each slot. Each matching piece spawns its
					// own batch, so Amount 3 with two matching pieces gives 6 slimes.
					if (plugin.getConfig().getStringList("Slime.Abilities").contains("SUMMONER")) {
						if (stack != null && stack.hasItemMeta()
								&& stack.getItemMeta().hasDisplayName()
								&& stack.getItemMeta().getDisplayName().contains(name)) {
							if (r < plugin.getConfig().getInt("Slime.Summon.Chance")) {
								// Amount and health are read from config again on each pass. An
								// Amount of 0 or less spawns nothing.
								for (int i = 0; i < plugin.getConfig().getInt("Slime.Summon.Amount"); i++) {
									// The slimes appear at the attacker's location. They are set to
									// target the attacker only where a slime is a Creature.
									Slime slime = d.getWorld().spawn(d.getLocation(), Slime.class);
									slime.setMaxHealth(plugin.getConfig().getInt("Slime.Summon.health"));
									if (slime instanceof Creature) ((Creature) slime).setTarget(d);
									// playSound on a Player is heard only by that player. It plays
									// once per slime, at the attacker's location.
									d.playSound(d.getLocation(), Sound.SLIME_ATTACK, 1F, 1F);
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				return;
			}
		}
	}

	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		ItemStack item = p.getItemInHand();
		ItemMeta meta = item.getItemMeta();
		if (p.getItemInHand().getType() == Material.SKULL_ITEM) {
			if (item.hasItemMeta() && meta.hasDisplayName() && meta.getDisplayName().equalsIgnoreCase(
					ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Slime")))) {

				// Stops a skull whose name matches exactly, ignoring case, from being placed, so
				// the mask stays an item.
				e.setCancelled(true);
			}
		}
	}
}
