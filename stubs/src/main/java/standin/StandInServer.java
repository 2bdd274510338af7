// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

/**
 * The server's part: loads one plug-in jar, then runs console lines, as commands or as players'
 * actions. Start it with the plug-in jar as its argument; the data folder is plugins/NAME under
 * the working folder.
 */
public class StandInServer implements Server {
    final PrintStream out;
    final StandInWorld world = new StandInWorld();
    private final Logger logger = Logger.getAnonymousLogger();
    private final Plugins pluginManager;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    /**
     * Only skulls get a special meta here, while on the server books, leather armour, potions and
     * other kinds each get their own meta type.
     */
    private final ItemFactory itemFactory = material -> material == Material.AIR ? null
            : material == Material.SKULL_ITEM ? new Meta.Skull() : new Meta();
    private JavaPlugin plugin;
    private String pluginName;

    /** The console, which has every permission. */
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private StandInServer(PrintStream out) {
        this.out = out;
        this.pluginManager = new Plugins(out);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    /** Loads the plug-in from its jar (or classes folder) with its data folder under workDir, and enables it. */
    @SuppressWarnings("unchecked")
    public static StandInServer start(File pluginJar, File workDir, PrintStream out) throws Exception {
        StandInServer server = new StandInServer(out);
        Bukkit.setServer(server);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, StandInServer.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        server.pluginName = description.get("name") + " v" + description.get("version");
        out.println("[INFO] Loading " + server.pluginName);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Map<String, Object> options = entry.getValue() == null ? Map.of() : entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), String.valueOf(options.getOrDefault("usage", "")));
            // Only the bare label and its aliases are registered here, while the server also
            // registers each one with the plug-in name as a prefix, as name:label.
            server.commands.put(entry.getKey().toLowerCase(), command);
            Object aliases = options.getOrDefault("aliases", List.of());
            for (Object alias : aliases instanceof List ? (List<?>) aliases : List.of(aliases)) {
                server.commands.putIfAbsent(String.valueOf(alias).toLowerCase(), command);
            }
        }
        server.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        File plugins = new File(workDir, "plugins");
        plugins.mkdirs();
        server.plugin.init(server, new File(plugins, String.valueOf(description.get("name"))), loader, server.commands);
        out.println("[INFO] Enabling " + server.pluginName);
        server.plugin.onEnable();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar server-standin-1.8.jar <plug-in jar>");
            System.exit(2);
        }
        StandInServer server = start(new File(args[0]), new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            System.out.flush();
        }
        server.stop();
    }

    public void stop() {
        out.println("[INFO] Disabling " + pluginName);
        plugin.onDisable();
    }

    /** Runs one console line; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        String[] rest = line.stripLeading().split(" ", 3);
        try {
            switch (words[0]) {
                case "":
                    return true;
                case "stop":
                    return false;
                case "join":
                    join(words[1], words.length > 2 && words[2].equals("op"));
                    return true;
                case "as":
                    dispatch(player(words[1]), rest[2]);
                    return true;
                case "tab":
                    out.println("offers: " + tabComplete(player(words[1]), rest[2]));
                    return true;
                case "wear":
                case "move":
                case "fall":
                case "hit":
                case "xp":
                case "place":
                case "swing":
                case "show":
                    act(words[0], player(words[1]), words);
                    return true;
                case "spawn":
                    out.println("spawned " + spawn(words[1], player(words[2]), words.length > 3 ? words[3] : "WHITE"));
                    return true;
                case "world":
                    world.entities.forEach(out::println);
                    world.items.forEach(out::println);
                    return true;
                default:
                    dispatch(console, line.trim());
                    return true;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            out.println("Lines: COMMAND | join NAME [op] | as NAME COMMAND | tab NAME COMMAND | wear|move|fall|swing|place|show NAME"
                    + " | hit NAME TARGET | xp NAME N | spawn KIND NAME [COLOUR] | world | stop");
        } catch (IllegalArgumentException e) {
            out.println(e.getMessage());
        }
        return true;
    }

    /**
     * No PlayerJoinEvent is fired, and a second login under the same name is refused, while the
     * server fires the event and kicks the player who is already online.
     */
    public StandInPlayer join(String name, boolean op) {
        if (players.containsKey(name.toLowerCase())) {
            throw new IllegalArgumentException(name + " is already online");
        }
        StandInPlayer player = new StandInPlayer(this, name, op, new Location(world, 100 * players.size(), 64, 0, 0, 0));
        players.put(name.toLowerCase(), player);
        world.entities.add(player);
        out.println(name + " joined the game" + (op ? " as an operator" : ""));
        return player;
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    /** Runs a command line for the sender, as the server does; a leading / may be typed or not. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            out.println("[SEVERE] Unhandled exception executing command '" + commandLine + "' in plugin " + pluginName);
            e.printStackTrace(out);
        }
    }

    /** What the command offers for the line typed so far; a line ending in a space ends in an empty argument. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        // A line holding only the command word offers nothing here, while the server then offers
        // the command labels that match it.
        return command == null || parts.length == 1 ? List.of()
                : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Spawns a mob of that kind (Wolf, Sheep, ...) beside the player; a sheep takes the colour. */
    public LivingEntity spawn(String kind, Player beside, String colour) {
        Class<?> type;
        try {
            type = Class.forName("org.bukkit.entity." + kind.substring(0, 1).toUpperCase() + kind.substring(1).toLowerCase());
        } catch (ClassNotFoundException e) {
            type = Object.class;
        }
        if (!LivingEntity.class.isAssignableFrom(type) || HumanEntity.class.isAssignableFrom(type) || !type.isInterface()) {
            throw new IllegalArgumentException("No mob kind " + kind);
        }
        DyeColor color = DyeColor.valueOf(colour.toUpperCase());
        LivingEntity mob = (LivingEntity) world.spawn(beside.getLocation().add(new org.bukkit.util.Vector(2, 0, 0)),
                type.asSubclass(Entity.class));
        if (mob instanceof Sheep) {
            PropertyHandler.properties(mob).put("Color", color);
        }
        return mob;
    }

    /** A player's action: fires the event that the server fires for it and prints what came of it. */
    private void act(String action, StandInPlayer player, String[] words) {
        String name = player.getName();
        switch (action) {
            // No event is fired for this, while on the server putting an item on the head through
            // the inventory fires inventory click events.
            case "wear":
                ItemStack helmet = player.getInventory().getHelmet();
                player.getInventory().setHelmet(player.getItemInHand().getType() == Material.AIR ? null : player.getItemInHand());
                player.getInventory().setItemInHand(helmet);
                out.println(name + " wears " + player.getInventory().getHelmet());
                break;
            case "move":
                pluginManager.callEvent(new PlayerMoveEvent(player));
                out.println(name + " moved; effects: " + effects(player));
                break;
            case "fall":
                EntityDamageEvent fall = new EntityDamageEvent(player, DamageCause.FALL, 4);
                pluginManager.callEvent(fall);
                out.println(name + " fell; cancelled: " + fall.isCancelled());
                break;
            case "hit":
                Entity target = players.containsKey(words[2].toLowerCase()) ? player(words[2]) : spawn(words[2], player, "WHITE");
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player, target, DamageCause.ENTITY_ATTACK, 1);
                pluginManager.callEvent(hit);
                out.println(name + " hit " + target + "; cancelled: " + hit.isCancelled() + ", damage: " + hit.getDamage());
                break;
            case "xp":
                PlayerExpChangeEvent xp = new PlayerExpChangeEvent(player, Integer.parseInt(words[2]));
                pluginManager.callEvent(xp);
                out.println(name + " gains " + xp.getAmount() + " experience");
                break;
            case "place":
                BlockPlaceEvent place = new BlockPlaceEvent(player);
                ItemStack hand = player.getItemInHand();
                pluginManager.callEvent(place);
                if (!place.isCancelled() && hand.getType() != Material.AIR) {
                    hand.setAmount(hand.getAmount() - 1);
                    player.getInventory().setItemInHand(hand.getAmount() > 0 ? hand : null);
                }
                out.println(name + " places " + hand + "; cancelled: " + place.isCancelled());
                break;
            case "swing":
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
                out.println(name + " swings in the air");
                break;
            default:
                out.println(name + ": helmet " + player.getInventory().getHelmet() + "; hand " + player.getItemInHand()
                        + "; inventory " + player.getInventory() + "; effects " + effects(player) + "; fire ticks "
                        + player.getFireTicks() + "; at " + player.getLocation());
        }
    }

    private static List<String> effects(Player player) {
        List<String> list = new ArrayList<>();
        for (PotionEffect effect : player.getActivePotionEffects()) {
            list.add(effect.getType() + " " + (effect.getAmplifier() + 1) + " " + effect.getDuration() / 20 + "s");
        }
        return list;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Player getPlayer(String name) {
        // Without an exact match, the first player in join order whose name starts with the text
        // is taken, while the server picks the prefix match whose name length is closest.
        StandInPlayer found = players.get(name.toLowerCase());
        for (StandInPlayer player : players.values()) {
            if (found == null && player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // The map's live view is returned, so removals through it drop players from the map, while
        // the server's collection cannot be changed.
        return players.values();
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public Plugins getPluginManager() {
        return pluginManager;
    }
}
