/*
 * Keeps three YAML files (config.yml, Name.yml and Lore.yml) in the plugin's data folder and holds
 * each one's loaded FileConfiguration in static fields. setup must run first: it creates the
 * folder, fills each missing file from the bundled resource of the same name, and loads all three.
 * The static accessors then hand out those shared objects, the save methods write changes back to
 * disk, and reload replaces all three from disk. Before setup has run, every accessor returns null
 * and the save and reload methods have no File to work with.
 */
package Me.ZalneTo.Masks;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigsGenerator {
	private ConfigsGenerator() {}

    /**
     * Built eagerly, so getInstance always returns this one object; the private constructor blocks
     * any other instance.
     */
    static ConfigsGenerator instance = new ConfigsGenerator();

    Plugin p;
    /**
     * Each FileConfiguration is paired with the File it was loaded from, and the save and reload
     * methods use that pairing.
     */
    static FileConfiguration lore;
    static File lores;
    static FileConfiguration name;
    static File names;
    static FileConfiguration config;
    static File configs;

    public static ConfigsGenerator getInstance() {
        return instance;
    }

    public void setup(Plugin p){
        if (!p.getDataFolder().exists()) {
            p.getDataFolder().mkdir();
        }
        configs = new File(p.getDataFolder(), "config.yml");
        names = new File(p.getDataFolder(), "Name.yml");
        lores = new File(p.getDataFolder(), "Lore.yml");

        // Each of the three files is handled the same way, and only when it is absent, so a file
        // that already exists is never overwritten here.
        if (!lores.exists()) {
            try {
                Bukkit.getServer().getLogger().info("[Mask] Lore.yml was not found, Creating!");
                lores.createNewFile();
                // The empty file was just created, so the replace flag is needed for the bundled
                // default to be copied over it. If creation fails, the IOException is only logged
                // and setup goes on to load the file anyway.
                p.saveResource("Lore.yml", true);
                Bukkit.getServer().getLogger().info("[Mask] Loading Completed");
            } catch (IOException e) {
                Bukkit.getServer().getLogger().info("[Mask] Could not create Lore.yml!");
            }
        }else{
            Bukkit.getServer().getLogger().info("[Mask] Lore.yml found, Reloading!");
        }
        if (!names.exists()) {
            try {
                Bukkit.getServer().getLogger().info("[Mask] Names.yml was not found, Creating!");
                names.createNewFile();
                p.saveResource("Name.yml", true);
                Bukkit.getServer().getLogger().info("[Mask] Loading Completed");
            } catch (IOException e) {
                Bukkit.getServer().getLogger().info("[Mask] Could not create Names.yml!");
            }
        }else{
            Bukkit.getServer().getLogger().info("[Mask] Names.yml found, Reloading!");
        }
        if (!configs.exists()) {
            try {
                Bukkit.getServer().getLogger().info("[Mask] Config.yml was not found, Creating!");
                configs.createNewFile();
                p.saveResource("config.yml", true);
                Bukkit.getServer().getLogger().info("[Mask] Loading Completed");
            } catch (IOException e) {
                Bukkit.getServer().getLogger().info("[Mask] Could not create Config.yml!");
            }
        }else{
            Bukkit.getServer().getLogger().info("[Mask] Config.yml found, Reloading!");
        }

        // Loading happens after the three create blocks, so a newly copied default is read rather
        // than an empty file.
        config = YamlConfiguration.loadConfiguration(configs);
        lore = YamlConfiguration.loadConfiguration(lores);
        name = YamlConfiguration.loadConfiguration(names);

    }

    public static FileConfiguration Lore() {
        return lore;
    }

    public static FileConfiguration Config() {
        return config;
    }

    /**
     * Writes the in-memory Lore() object to Lore.yml, so edits made through that object persist
     * only once this is called.
     */
    public static void LoreSave() {
        try {
            lore.save(lores);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("[Mask] Could not save Lore.yml!");
        }
    }

    public static void ConfigSave() {
        try {
            config.save(configs);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("[Mask] Could not save Config.yml!");
        }
    }
    public static FileConfiguration Name() {
        return name;
    }


    public static void NameSave() {
        try {
            name.save(names);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("[Mask] Could not save Name.yml!");
        }
    }

    /**
     * Builds new objects from disk, so any FileConfiguration a caller fetched earlier goes stale
     * and unsaved in-memory changes are lost.
     */
    public static void reload() {
    	config = YamlConfiguration.loadConfiguration(configs);
        lore = YamlConfiguration.loadConfiguration(lores);
        name = YamlConfiguration.loadConfiguration(names);
    }
}
