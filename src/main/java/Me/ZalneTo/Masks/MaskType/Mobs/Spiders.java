/*
 * Applies the spider mask abilities, keyed by "Spider", while the player wears an item whose
 * display name contains the colour-translated name stored under that key. Each handler re-reads
 * the name and "Spider.*" config and checks "Spider.Abilities" before acting. The abilities are no
 * fall damage, potion effects on movement, effects on an attacking player, spiders spawned at that
 * attacker, and multiplied experience. For one player-on-player hit, onDamage at normal priority
 * runs before Guard at MONITOR, so spiders are spawned before the attacker's effects are applied.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;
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

public class Spiders implements Listener {
	/**
	 * Filled in by the constructor and shared by every instance; each handler reads config through
	 * it.
	 */
	static Main plugin;

	public Spiders(Main main) {
		Spiders.plugin = main;
	}

	@EventHandler
	public void onInteract(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;

		}
		Player p = (Player) e.getEntity();
		String maskName = ConfigsGenerator.Name().getString("Spider");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);

		// Only the helmet is tested here, using a substring match on its display name.
		if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
				&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
				&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {

			// The cancellation needs both the NOFALLDAMAGE ability and a FALL cause; any other
			// damage is left as it is.
			if (plugin.getConfig().getStringList("Spider.Abilities").contains("NOFALLDAMAGE")
					&& e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
				e.setCancelled(true);
			} else {
				return;

			}
		}
	}

	@EventHandler
	public void EffectEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("Spider");
		try {
			String name = ChatColor.translateAlternateColorCodes('&', maskName);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
					&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				if (plugin.getConfig().getStringList("Spider.Abilities").contains("POTION")) {
					// each entry: "<effect id> <level> <seconds>"
					for (String line : plugin.getConfig().getStringList("Spider.PotionEffects")) {
						// With level 3 and 15 seconds, the effect gets amplifier 2 and 300 ticks.
						// A short or non-numeric entry throws, and the catch ends the handler,
						// which skips the rest of the list.
						String[] splitter = line.split(" ");
						int TypeID = Integer.parseInt(splitter[0]);
						int Amplifier = Integer.parseInt(splitter[1]);
						int Duration = Integer.parseInt(splitter[2]);
						// Forcing the effect over an existing one on every move keeps the effect
						// topped up while the mask is worn.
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

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String maskName = ConfigsGenerator.Name().getString("Spider");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			try {
				Player d = (Player) e.getDamager();
				Player p = (Player) e.getEntity();
				ItemStack[] armor = p.getInventory().getArmorContents();
				// Drawn once in 0–99 and shared by every armour piece. A Chance of 40 passes on
				// rolls 0–39.
				int r = (int) (Math.random() * 100);
				for (ItemStack stack : armor) {
					// Null slots are passed over, and any non-null slot whose name contains the
					// mask name counts.
					if (stack != null) {
						if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name)) {
							if (r < plugin.getConfig().getInt("Spider.Defender.Chance")) {
								if (plugin.getConfig().getStringList("Spider.Abilities").contains("DEFENDER")) {
									for (String line : plugin.getConfig()
											.getStringList("Spider.Defender.PotionEffects")) {
										String[] splitter = line.split(" ");
										int TypeID = Integer.parseInt(splitter[0]);
										int str = Integer.parseInt(splitter[1]);
										int dur = Integer.parseInt(splitter[2]);
										d.addPotionEffect(
												new PotionEffect(PotionEffectType.getById(TypeID), 20 * dur, str - 1),
												true);
									}
								} else {
									// If DEFENDER is absent, the handler returns at the first
									// matching piece instead of checking the rest.
									return;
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

	@EventHandler(ignoreCancelled = true)
	public void onDamage(EntityDamageByEntityEvent e) {
		String maskName = ConfigsGenerator.Name().getString("Spider");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			try {
				Player d = (Player) e.getDamager();
				Player p = (Player) e.getEntity();
				ItemStack[] armor = p.getInventory().getArmorContents();
				// The same roll is compared with Spider.Summon.Chance for every matching piece.
				int r = (int) (Math.random() * 100);
				for (ItemStack stack : armor) {
					// SUMMONER is checked once per slot. Two matching pieces with Amount 2 spawn 4
					// spiders.
					if (plugin.getConfig().getStringList("Spider.Abilities").contains("SUMMONER")) {
						// an empty armour slot is skipped, so later pieces are still checked
						if (stack == null) {
							continue;
						}
						if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name)) {
							if (r < plugin.getConfig().getInt("Spider.Summon.Chance")) {
								// The Amount bound is re-read from config on each pass, and a
								// value of 0 or less spawns none.
								for (int i = 0; i < plugin.getConfig().getInt("Spider.Summon.Amount"); i++) {
									Spider spider = d.getWorld().spawn(d.getLocation(), Spider.class);
									spider.setMaxHealth(plugin.getConfig().getInt("Spider.Summon.health"));
									// Each spider is spawned at the attacker's location and set to
									// target the attacker.
									spider.setTarget(d);
									// Heard only by the attacker, once per spider spawned.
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
	public void ExtraXP(org.bukkit.event.player.PlayerExpChangeEvent e) {
		Player p = e.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("Spider");
		try {
			String name = ChatColor.translateAlternateColorCodes('&', maskName);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
					&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
				// a lies in 0–99; the gain is multiplied when a is below Spider.DoubleExp.Chance.
				int a = (int) (Math.random() * 100);
				if (plugin.getConfig().getStringList("Spider.Abilities").contains("DOUBLEXP")) {
					if (a < plugin.getConfig().getInt("Spider.DoubleExp.Chance")) {
						int amount = e.getAmount();
						// A gain of 6 with Amount 2 becomes 12, and an Amount of 0 removes the
						// gain.
						e.setAmount(amount * plugin.getConfig().getInt("Spider.DoubleExp.Amount"));
					}
				}
			}
		} catch (Exception ex) {
			return;
		}
	}

	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		ItemStack item = p.getItemInHand();
		ItemMeta meta = item.getItemMeta();
		if (p.getItemInHand().getType() == Material.SKULL_ITEM) {
			if (item.hasItemMeta() && meta.hasDisplayName() && meta.getDisplayName().equalsIgnoreCase(
					ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("Spider")))) {

				// Cancelling the event keeps a skull whose name matches the mask name exactly,
				// ignoring case, from being placed as a block.
				e.setCancelled(true);
			}
		}
	}
}
