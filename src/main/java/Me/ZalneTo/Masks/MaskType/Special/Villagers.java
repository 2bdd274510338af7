/*
 * Gives mask abilities to players whose worn item's display name contains the configured
 * "Villager" name, with its '&' color codes translated. Each handler re-reads that name and checks
 * whether "Villager.Abilities" lists the matching token: DOUBLEXP, NOFALLDAMAGE, POTION or GUARD.
 * Every handler reads the static plugin reference, so the constructor must run before any event
 * arrives. The block-place handler stops the mask skull from being placed as a block.
 */
package Me.ZalneTo.Masks.MaskType.Special;

import Me.ZalneTo.Masks.ConfigsGenerator;
import Me.ZalneTo.Masks.Main;
import Me.ZalneTo.Masks.ParticleEffect;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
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

public class Villagers implements Listener {
	/**
	 * Static, so the instance passed to the most recent constructor call is the one all handlers
	 * use.
	 */
	static Main plugin;

	public Villagers(Main plugin) {
		Villagers.plugin = plugin;
	}

	@EventHandler
	public void ExtraXP(PlayerExpChangeEvent ev) {
		Player player = ev.getPlayer();
		String Name = ConfigsGenerator.Name().getString("Villager");
		// Any exception thrown in this block is swallowed, and the XP amount stays as it was.
		try {
			Name = ChatColor.translateAlternateColorCodes('&', Name);
			if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta()
					&& player.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name)) {
				// The roll is truncated to an int from 0 to 99. With Chance 30, rolls 0 to 29
				// pass, so 30 of the 100 values succeed.
				double d = Math.random() * 100;
				int i = (int) d;
				if (plugin.getConfig().getStringList("Villager.Abilities").contains("DOUBLEXP")
						&& i < plugin.getConfig().getInt("Villager.DoubleExp.Chance")) {
					// The amount is multiplied, not added to: 5 XP with Amount 2 becomes 10.
					ev.setAmount(ev.getAmount() * plugin.getConfig().getInt("Villager.DoubleExp.Amount"));
				}
			}
		} catch (Exception ex) {
		}

	}

	@EventHandler
	public void onInteract(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			String Name = ConfigsGenerator.Name().getString("Villager");
			// Unlike the other handlers, this one has no try block around the name and inventory
			// lookups.
			Name = ChatColor.translateAlternateColorCodes('&', Name);
			if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta()
					&& player.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name)
					&& plugin.getConfig().getStringList("Villager.Abilities").contains("NOFALLDAMAGE")) {
				Location loc = player.getLocation();
				// Only fall damage is cancelled; every other cause passes through even with the
				// ability enabled.
				if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
					ParticleEffect.SLIME.display(0.0f, 0.0f, 0.0f, 0, 10, loc, 100);
					player.playSound(player.getLocation(), Sound.BAT_HURT, 1, 1);
					event.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void EffectEvent(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		String Name = ConfigsGenerator.Name().getString("Villager");
		try {
			Name = ChatColor.translateAlternateColorCodes('&', Name);
			if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta()
					&& player.getInventory().getHelmet().getItemMeta().hasDisplayName()
					&& player.getInventory().getHelmet().getItemMeta().getDisplayName().contains(Name)
					&& plugin.getConfig().getStringList("Villager.Abilities").contains("POTION")) {
				// Each entry is "<effect id> <level> <seconds>"
				for (String Effect : plugin.getConfig().getStringList("Villager.PotionEffects")) {
					// An entry "3 2 10" gives effect id 3, amplifier 1 (level minus one) and 200
					// ticks (20 per second). The true flag forces replacement of an existing
					// effect, and since this runs on every move the effects are refreshed
					// constantly. A malformed entry throws, which skips it and every entry after
					// it.
					String[] value = Effect.split(" ");
					int id = Integer.parseInt(value[0]);
					int level = Integer.parseInt(value[1]);
					int time = Integer.parseInt(value[2]);
					player.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * time, level - 1), true);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * MONITOR runs after every other priority and skips hits that another handler cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void Guard(EntityDamageByEntityEvent e) {
		String Name = ConfigsGenerator.Name().getString("Villager");
		Name = ChatColor.translateAlternateColorCodes('&', Name);
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			try {
				Player pl = (Player) e.getDamager();
				Player target = (Player) e.getEntity();
				// Every armor slot of the player being hit is checked, not only the helmet. One
				// roll is shared by all slots, so two matching pieces apply the effects twice.
				ItemStack[] armorContents = target.getInventory().getArmorContents();
				double d = Math.random() * 100;
				int i = (int) d;
				for (final ItemStack armor : armorContents) {
					if (armor == null)
						continue;
					else if (armor != null && armor.hasItemMeta()
							&& armor.getItemMeta().hasDisplayName()
							&& armor.getItemMeta().getDisplayName().contains(Name)
							&& i < plugin.getConfig().getInt("Villager.Defender.Chance")
							&& plugin.getConfig().getStringList("Villager.Abilities").contains("GUARD")) {
						for (String Effect : plugin.getConfig().getStringList("Villager.Defender.PotionEffects")) {
							String[] value = Effect.split(" ");
							int id = Integer.parseInt(value[0]);
							int level = Integer.parseInt(value[1]);
							int time = Integer.parseInt(value[2]);
							// The effects go on the attacker, not on the wearer.
							pl.addPotionEffect(new PotionEffect(PotionEffectType.getById(id), 20 * time, level - 1),
									true);
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e) {
		Player player = e.getPlayer();
		ItemStack item = player.getItemInHand();
		// The meta is fetched before hasItemMeta is checked, but it is only used after that check
		// passes.
		ItemMeta meta = item.getItemMeta();
		if (player.getItemInHand().getType() == Material.SKULL_ITEM) {
			// This needs an exact, case-insensitive name match, while the ability checks only need
			// the name to be contained.
			if (item.hasItemMeta() && meta.hasDisplayName()
					&& meta.getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',
							ConfigsGenerator.Name().getString("Villager")))) {
				e.setCancelled(true);
			}
		}
	}
}
