/*
 * Runs once when the server enables the plugin. The config files are prepared through the
 * ConfigsGenerator singleton before any handler is created. Then /masks gets its executor and tab
 * completer, and each mask's listener class is registered. Every handler is built with this plugin
 * instance, which is the one object they share. Each listener is registered with this plugin as
 * its owner, so Bukkit unregisters them all when the plugin is disabled.
 */
package Me.ZalneTo.Masks;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import Me.ZalneTo.Masks.MaskType.Animals.Bats;
import Me.ZalneTo.Masks.MaskType.Animals.Chickens;
import Me.ZalneTo.Masks.MaskType.Animals.Cows;
import Me.ZalneTo.Masks.MaskType.Animals.Horses;
import Me.ZalneTo.Masks.MaskType.Animals.MushroomCow;
import Me.ZalneTo.Masks.MaskType.Animals.Ocelots;
import Me.ZalneTo.Masks.MaskType.Animals.Pig;
import Me.ZalneTo.Masks.MaskType.Animals.Rabbits;
import Me.ZalneTo.Masks.MaskType.Animals.Sheeps;
import Me.ZalneTo.Masks.MaskType.Animals.Squids;
import Me.ZalneTo.Masks.MaskType.Animals.Wolfs;
import Me.ZalneTo.Masks.MaskType.Mobs.Blazes;
import Me.ZalneTo.Masks.MaskType.Mobs.Creeper;
import Me.ZalneTo.Masks.MaskType.Mobs.Enderman;
import Me.ZalneTo.Masks.MaskType.Mobs.Ghast;
import Me.ZalneTo.Masks.MaskType.Mobs.IronGolem;
import Me.ZalneTo.Masks.MaskType.Mobs.MagmaCube;
import Me.ZalneTo.Masks.MaskType.Mobs.PigZombie;
import Me.ZalneTo.Masks.MaskType.Mobs.Slimes;
import Me.ZalneTo.Masks.MaskType.Mobs.Spiders;
import Me.ZalneTo.Masks.MaskType.Mobs.WSkeleton;
import Me.ZalneTo.Masks.MaskType.Mobs.Withers;
import Me.ZalneTo.Masks.MaskType.Mobs.Zombies;
import Me.ZalneTo.Masks.MaskType.Special.Villagers;

/**
 * The plugin's main class: writes the three YAML files, hooks up /masks and registers one
 * listener for each mask.
 */
public class Main extends JavaPlugin {

	@Override
	public void onEnable() {
		// setup receives this plugin. StartTest shows the three files written on a first start and
		// an edited config.yml kept on the next start.
		ConfigsGenerator.getInstance().setup(this);
		// masks must be declared in plugin.yml; otherwise getCommand gives null and enabling fails
		// with a NullPointerException.
		getCommand("masks").setExecutor(new Commands(this));
		getCommand("masks").setTabCompleter(new TabComplete(this));
		PluginManager pm = getServer().getPluginManager();
		// StartTest counts these 24 registrations as 24 distinct listener classes, so adding or
		// removing a mask changes that number.
		pm.registerEvents(new Bats(this), this);
		pm.registerEvents(new Chickens(this), this);
		pm.registerEvents(new Cows(this), this);
		pm.registerEvents(new Horses(this), this);
		pm.registerEvents(new MushroomCow(this), this);
		pm.registerEvents(new Ocelots(this), this);
		pm.registerEvents(new Pig(this), this);
		pm.registerEvents(new Rabbits(this), this);
		pm.registerEvents(new Sheeps(this), this);
		pm.registerEvents(new Squids(this), this);
		pm.registerEvents(new Wolfs(this), this);
		pm.registerEvents(new Blazes(this), this);
		pm.registerEvents(new Creeper(this), this);
		pm.registerEvents(new Enderman(this), this);
		pm.registerEvents(new Ghast(this), this);
		pm.registerEvents(new IronGolem(this), this);
		pm.registerEvents(new MagmaCube(this), this);
		pm.registerEvents(new PigZombie(this), this);
		pm.registerEvents(new Slimes(this), this);
		pm.registerEvents(new Spiders(this), this);
		pm.registerEvents(new WSkeleton(this), this);
		pm.registerEvents(new Withers(this), this);
		pm.registerEvents(new Zombies(this), this);
		pm.registerEvents(new Villagers(this), this);
	}
}
