/*
 * Gives a player extra behaviour while wearing a pig zombie mask, which is any item whose display
 * name contains the colour-translated name stored under "PigZombie". Each handler reads that name
 * and the "PigZombie.*" config again on every event, and it acts only when its ability is listed
 * in "PigZombie.Abilities". The abilities are potion effects on movement, effects on the attacker
 * when a wearer is hit by a player, no fall damage and multiplied experience. Every handler except
 * the block handler reads config through the static plugin field, which the constructor fills in.
 */
package Me.ZalneTo.Masks.MaskType.Mobs;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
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

public class PigZombie implements Listener {

	/**
	 * Set by the constructor and shared by every instance, so a later construction replaces it for
	 * all handlers at once.
	 */
	static Main plugin;

	public PigZombie(Main main) {
		PigZombie.plugin = main;
	}

	@EventHandler
	public void EffectEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		String maskName = ConfigsGenerator.Name().getString("PigZombie");
		try {
			String name = ChatColor.translateAlternateColorCodes('&', maskName);
			// Only the helmet slot counts here. The name test is a substring match, so a helmet
			// whose name has extra text around the mask name still matches.
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
					&& p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet()
							.getItemMeta().getDisplayName().contains(name)) {
				if (plugin.getConfig().getStringList("PigZombie.Abilities").contains("POTION")) {
					// each entry: "<effect id> <level> <seconds>"
					for (String line : plugin.getConfig().getStringList("PigZombie.PotionEffects")) {
						// For an entry with level 2 and 30 seconds, the effect gets amplifier 1
						// and 600 ticks, because the server counts 20 ticks per second. An entry
						// with fewer than three parts, or with a part that is not a number,
						// throws. The catch below then ends the handler, so the remaining entries
						// are skipped.
						String[] splitter = line.split(" ");
						int TypeID = Integer.parseInt(splitter[0]);
						int Amplifier = Integer.parseInt(splitter[1]);
						int Duration = Integer.parseInt(splitter[2]);
						// The true flag forces this effect to replace an active effect of the same
						// type. Because this runs on every move, the timer keeps being reset while
						// the mask is worn.
						p.addPotionEffect(
								new PotionEffect(PotionEffectType.getById(TypeID), 20 * Duration, Amplifier - 1), true);
					}
				} else {
					return;
				}
			}
		} catch (Exception ex) {
			// Any exception thrown above is swallowed, and the move event itself is never
			// cancelled or changed.
			return;
		}
	}

	/**
	 * This runs at MONITOR priority and skips a hit that was cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String maskName = ConfigsGenerator.Name().getString("PigZombie");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		// Only hits where one player strikes another count. Here d is the attacker, who receives
		// the effects, and p is the player wearing the mask.
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			try {
				Player d = (Player) e.getDamager();
				Player p = (Player) e.getEntity();
				// Unlike the helmet-only handlers, this checks every armour slot, so a piece with
				// the mask name works in any slot.
				ItemStack[] armor = p.getInventory().getArmorContents();
				// r is drawn once per hit and lies in 0–99. With a Chance of 25, rolls 0–24 pass,
				// which is a quarter of hits; a Chance of 0 never passes and 100 always does.
				// Every matching piece shares this roll and applies the whole effect list again.
				int r = (int) (Math.random() * 100);
				for (ItemStack stack : armor) {
					if (stack != null && stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains(name)) {
						if (r < plugin.getConfig().getInt("PigZombie.Defender.Chance")) {
							if (plugin.getConfig().getStringList("PigZombie.Abilities").contains("DEFENDER")) {
								for (String line : plugin.getConfig().getStringList("PigZombie.Defender.PotionEffects")) {
									String[] splitter = line.split(" ");
									int TypeID = Integer.parseInt(splitter[0]);
									int str = Integer.parseInt(splitter[1]);
									int dur = Integer.parseInt(splitter[2]);
									d.addPotionEffect(
											new PotionEffect(PotionEffectType.getById(TypeID), 20 * dur, str - 1),
											true);
								}
							} else {
								// If DEFENDER is absent, the whole handler ends at the first
								// matching piece.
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

	@EventHandler
	public void onInteract(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();
		String maskName = ConfigsGenerator.Name().getString("PigZombie");
		String name = ChatColor.translateAlternateColorCodes('&', maskName);
		if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
				&& p.getInventory().getHelmet().getItemMeta().hasDisplayName()
				&& p.getInventory().getHelmet().getItemMeta().getDisplayName().contains(name)) {
			// Only FALL damage is cancelled; damage from every other cause goes through unchanged.
			if (plugin.getConfig().getStringList("PigZombie.Abilities").contains("NOFALLDAMAGE")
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
		String maskName = ConfigsGenerator.Name().getString("PigZombie");
		try {
			String name = ChatColor.translateAlternateColorCodes('&', maskName);
			if (p.getInventory().getHelmet() != null && p.getInventory().getHelmet().hasItemMeta()
					&& p.getInventory().getHelmet().getItemMeta().hasDisplayName() && p.getInventory().getHelmet()
							.getItemMeta().getDisplayName().contains(name)) {
				// a lies in 0–99, so a Chance of 30 multiplies the gain on 30 out of every 100
				// experience changes.
				int a = (int) (Math.random() * 100);
				if (plugin.getConfig().getStringList("PigZombie.Abilities").contains("DOUBLEXP")) {
					if (a < plugin.getConfig().getInt("PigZombie.DoubleExp.Chance")) {
						int amount = e.getAmount();
						// With Amount 2, a gain of 7 becomes 14. An Amount of 1 leaves the gain as
						// it is, and 0 removes it.
						e.setAmount(amount * plugin.getConfig().getInt("PigZombie.DoubleExp.Amount"));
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
		// Placement is matched exactly, ignoring case, which is stricter than the substring test
		// the ability handlers use.
		if (p.getItemInHand().getType() == Material.SKULL_ITEM) {
			if (item.hasItemMeta() && meta.hasDisplayName() && meta.getDisplayName().equalsIgnoreCase(
					ChatColor.translateAlternateColorCodes('&', ConfigsGenerator.Name().getString("PigZombie")))) {

				// Cancelling the event stops the mask head from being put down as a block, so it
				// stays in the player's hand.
				e.setCancelled(true);
			}
		}
	}
}
