package Me.ZalneTo.Masks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Keeps no state between commands except the static plugin reference. The two item locals in
 * onCommand are reassigned by whichever give branch runs.
 */
public class Commands implements CommandExecutor{
	/**
	 * Static so the static prefix() can reach the config. Each new Commands overwrites it, so the
	 * most recently constructed instance's plugin is the one used.
	 */
	static Main plugin;
	public Commands (Main instance) {
		plugin = instance;
	}
	/**
	 * The subcommand is picked from the argument count first and the first argument second. Only
	 * the help screen, a "reload" or "list" that ran, and a "give" that got past parsing return
	 * true. Any other path falls through to the final return false.
	 */
	public boolean onCommand(CommandSender Sender, Command cmd, String Label, String[] args) {
		// Declared once for the whole method. Every give branch assigns both before use, and
		// nothing carries over from one call to the next.
		ItemStack mask;
		SkullMeta maskmeta;
		// The executor checks the command name itself. Any other command routed here skips every
		// branch and ends at return false.
		if (cmd.getName().equalsIgnoreCase("masks")) {
			if (args.length == 0) {
				// Same translation that format() performs, written out inline for the header line.
				Sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------&r &4&lMask &7&m-----------------"));
				Sender.sendMessage(format("&a&lUsage: &f/masks give [player] [mask] [amount]"));
				Sender.sendMessage(format("&a&lUsage: &f/masks reload "));
				Sender.sendMessage(format("&a&lUsage: &f/masks list "));
				Sender.sendMessage(format("&7&m----------------------------------------------"));
				return true;
			}
			// Needs exactly one argument. "/masks reload now" has length 2, matches no branch and
			// ends at return false.
			if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
				if(Sender.hasPermission("Mask.Reload")) {
					try {
						// The main config is reloaded first, so the "Reload" message below and the
						// Skull owners later read by give come from the fresh file.
						// ConfigsGenerator.reload() then refreshes the separate name and lore data
						// read through Name() and Lore().
						plugin.reloadConfig();
						ConfigsGenerator.reload();
						// prefix() already holds section signs, and format() then translates the
						// "&" codes in the Reload text. Prefix and message are joined with no
						// space between them.
						Sender.sendMessage(format(prefix() + plugin.getConfig().getString("Reload")));
						return true;
					} catch (NumberFormatException e){
						Sender.sendMessage(format(prefix() + " &aUsage: &f&l/mask reload"));
					}
				} else {
					// %player% must be replaced before %p. With a sender named Steve, "%player%"
					// becomes "Steve", whereas running "%p" first would leave "Stevelayer%". After
					// this message control drops through the later checks, none of which match a
					// single "reload", so the method returns false.
					Sender.sendMessage(format(prefix() + plugin.getConfig().getString("Permission").replace("%player%", Sender.getName()).replace("%p", Sender.getName())).replace("%command%", args[0]));
				}
			}
			// Same one-argument rule as reload. The two checks are separate ifs, but at most one
			// of them can match a given first argument.
			if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
				if(Sender.hasPermission("Mask.list")) {
					try {
						// The roster is literal text, not read from any config. Adding a give
						// branch does not add a line here, and removing one leaves its name
						// listed.
						Sender.sendMessage(format("&7&m-----------------&r &4&lMasks &7&m------------------"));
						Sender.sendMessage(format("&c&lMOBS"));
						Sender.sendMessage(format("&fZombie"));
						Sender.sendMessage(format("&fSpider"));
						Sender.sendMessage(format("&fMagmaCube"));
						Sender.sendMessage(format("&fSlime"));
						Sender.sendMessage(format("&fIronGolem"));
						Sender.sendMessage(format("&fWither"));
						Sender.sendMessage(format("&fWitherSkeleton"));
						Sender.sendMessage(format("&fEnderman"));
						Sender.sendMessage(format("&fBlaze"));
						Sender.sendMessage(format("&fCreeper"));
						Sender.sendMessage(format("&fGhast"));
						Sender.sendMessage(format("&fPigZombie"));
						// An empty string sends a blank chat line, used as a spacer between the
						// groups.
						Sender.sendMessage(format(""));
						Sender.sendMessage(format("&c&lANIMALS"));
						Sender.sendMessage(format("&fWolf"));
						Sender.sendMessage(format("&fChicken"));
						Sender.sendMessage(format("&fSheep"));
						Sender.sendMessage(format("&fRabbit"));
						Sender.sendMessage(format("&fHorse"));
						Sender.sendMessage(format("&fSquid"));
						Sender.sendMessage(format("&fBat"));
						Sender.sendMessage(format("&fCow"));
						Sender.sendMessage(format("&fOcelot"));
						Sender.sendMessage(format("&fPig"));
						Sender.sendMessage(format("&fMushroomCow"));
						Sender.sendMessage(format(""));
						Sender.sendMessage(format("&c&lSPECIAL"));
						Sender.sendMessage(format("&fVillager"));
						Sender.sendMessage(format("&fSoon more!"));
						Sender.sendMessage(format("&7&m-------------------------------------------"));
						return true;
					} catch (NumberFormatException e){
						Sender.sendMessage(format(prefix() + " &aUsage: &f&l/mask list "));
					}
				} else {
					// Unlike the reload denial, a space is inserted between the prefix and the
					// permission text. The %player% then %p order matters here for the same reason
					// as above.
					Sender.sendMessage(format(prefix() + " " + plugin.getConfig().getString("Permission").replace("%player%", Sender.getName()).replace("%p", Sender.getName())).replace("%command%", args[0]));
				}
			}
			// Worked path: "/masks give Steve Wolf 2" has four arguments, and
			// Bukkit.getPlayer("Steve") must find an online player. args[0] selects give, args[2]
			// picks the Wolf branch and args[3] becomes an amount of 2. If no online player
			// matches args[1], this test fails silently and the method returns false.
			if (args.length == 4 && Bukkit.getPlayer(args[1]) != null) {
				// The target is checked before the subcommand word. A four-argument command with
				// any other first word sends nothing and returns false.
				if (args[0].equalsIgnoreCase("give")) {
					// Only the Mask.give node is checked. The target player needs no permission to
					// receive.
					if(Sender.hasPermission("Mask.give")) {
						try {
							// Each branch compares the whole mask name, ignoring case, so "pig"
							// matches only Pig and never PigZombie. Branch order therefore does
							// not decide which mask a name selects. Every branch runs the same
							// steps and differs only in the key it reads.
							if(args[2].equalsIgnoreCase("Wolf")){
								// Looked up again by the same name that passed the null check
								// above.
								Player target = Bukkit.getServer().getPlayer(args[1]);
								// Integer.valueOf throws NumberFormatException for text such as
								// "two", which the catch at the end of the give block turns into a
								// usage line. The parsed number is used as the stack amount as
								// given. Damage value 3 selects the player-head form of the legacy
								// skull item, the form that shows the SkullMeta owner set below.
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								// A fresh meta is taken from the item factory and cast, because
								// getItemMeta returns the general ItemMeta type.
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								// The head's look comes from the owner name stored under
								// "Wolf.Skull" in the main plugin config. The display name and
								// lore come from ConfigsGenerator instead.
								maskmeta.setOwner(plugin.getConfig().getString("Wolf.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Wolf")));
								List<String> lore1 = new ArrayList<String>();
								// Config keys are case-sensitive paths. The player may type the
								// mask name in any case, but the key here must match the data's
								// spelling exactly.
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Wolf");
								for ( String line: list1 ){
								 // %player% in lore is filled with the command sender's name, not
								 // the receiver's. For example, "Given by %player%" sent by Alex
								 // becomes "Given by Alex".
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
					    		// The meta is attached only after name, owner and lore are all
					    		// set, so the stack carries the finished meta.
					    		mask.setItemMeta(maskmeta);
					            // Overflow that does not fit in the target's inventory is dropped
					            // at their location by addItem.
					            addItem(target, new ItemStack(mask));
								// Only the target is messaged, and the sender gets no
								// confirmation. %mask% becomes args[2] exactly as typed, so
								// "/masks give Steve wOlF 1" shows "wOlF".
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Bat")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Bat.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Bat")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Bat");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("MushroomCow")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("MushroomCow.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("MushroomCow")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("MushroomCow");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Creeper")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Creeper.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Creeper")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Creeper");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Enderman")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Enderman.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Enderman")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Enderman");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Ghast")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Ghast.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Ghast")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Ghast");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }	
							else if(args[2].equalsIgnoreCase("PigZombie")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								// Example: "/masks give Steve PigZombie 3" yields one stack of
								// three heads owned by the name under "PigZombie.Skull".
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("PigZombie.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("PigZombie")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("PigZombie");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Pig")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Pig.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Pig")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Pig");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Ocelot")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Ocelot.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Ocelot")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Ocelot");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Wither")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Wither.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Wither")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Wither");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Squid")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Squid.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Squid")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Squid");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Chicken")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Chicken.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Chicken")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Chicken");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Rabbit")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Rabbit.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Rabbit")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Rabbit");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Sheep")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Sheep.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Sheep")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Sheep");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Horse")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Horse.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Horse")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Horse");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
							else if(args[2].equalsIgnoreCase("Zombie")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Zombie.Skull")); 
								maskmeta.setDisplayName(format(ConfigsGenerator.Name().getString("Zombie")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Zombie");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								// Here the two replacements run in the opposite order. With
								// ordinary player and mask names neither placeholder text appears
								// in the other value, so the message comes out the same.
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%mask%", args[2]).replace("%player%", target.getName())));
			                }
							else if(args[2].equalsIgnoreCase("Slime")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
					    		maskmeta.setOwner(plugin.getConfig().getString("Slime.Skull"));  
								// translateAlternateColorCodes('&', ...) is exactly what format()
								// does, so this and the following branches colour the name the
								// same way as the earlier ones.
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Slime")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Slime");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("Villager")){
								Player target = Bukkit.getServer().getPlayer(args[1]);
								mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
					    		maskmeta.setOwner(plugin.getConfig().getString("Villager.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Villager")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Villager");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("Spider")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Spider.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Spider")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Spider");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("Wither")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Wither.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Wither")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Wither");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("Blaze")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Blaze.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Blaze")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Blaze");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("MagmaCube")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("MagmaCube.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("MagmaCube")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("MagmaCube");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("Cow")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("Cow.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("Cow")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("Cow");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("WitherSkeleton")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("WitherSkeleton.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("WitherSkeleton")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("WitherSkeleton");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                else if(args[2].equalsIgnoreCase("IronGolem")){
					    		Player target = Bukkit.getServer().getPlayer(args[1]);
					    		mask = new ItemStack(Material.SKULL_ITEM, Integer.valueOf(args[3]), (byte) 3);
								maskmeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
								maskmeta.setOwner(plugin.getConfig().getString("IronGolem.Skull"));  
								maskmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',ConfigsGenerator.Name().getString("IronGolem")));
								List<String> lore1 = new ArrayList<String>();
								List <String> list1 = ConfigsGenerator.Lore().getStringList("IronGolem");
								for ( String line: list1 ){
								 lore1.add(FormatLore(line,Sender.getName()));	
								}
								maskmeta.setLore(lore1);
						    	mask.setItemMeta(maskmeta);
						        addItem(target, new ItemStack(mask));
								target.sendMessage(format(prefix() + plugin.getConfig().getString("Mask-Received-Message").replace("%player%", target.getName()).replace("%mask%", args[2])));
			                }
			                // Reached after whichever branch ran, or after none. A mask name that
			                // matches no branch sends nothing and still returns true.
			                return true;
						} catch (NumberFormatException ex){
							Sender.sendMessage(format(prefix() + " " + "&a&lUsage: &f/masks give [name] [mask] [amount]"));
							return false;
						}
					} else {
						// Same placeholder order as the reload denial. Control then leaves the
						// give block and reaches the final return false.
						Sender.sendMessage(format(prefix() + plugin.getConfig().getString("Permission").replace("%player%", Sender.getName()).replace("%p", Sender.getName())).replace("%command%", args[0]));
					}
				}		
			}
		}
		// Every path that did not return true ends here. This includes the permission denials, an
		// offline target, an unknown first word, and argument counts of 2, 3 or more than 4.
		return false;
	}
    
    /**
     * Turns "&" followed by a colour or format code into Minecraft's section-sign form. Other "&"
     * characters are left unchanged.
     */
    public static String format(String unformattedstring){
	    return ChatColor.translateAlternateColorCodes('&', unformattedstring);
	}
    
    /**
     * Shared formatters used by FormatLore, which format in the JVM's default time zone. In
     * expression context the field name Date takes precedence over the class name. So in
     * FormatLore "Date now = new Date()" still means java.util.Date, while "Date.format(now)"
     * calls this field.
     */
    static SimpleDateFormat Date = new SimpleDateFormat("dd/MM/yyyy");
    static SimpleDateFormat Time = new SimpleDateFormat("HH:mm");

    /**
     * Colours are translated before the placeholders are filled in. "&" codes inside the inserted
     * name, date or time are therefore never turned into colours. "%time%" renders the time of the
     * call as "HH:mm" and "%date%" as "dd/MM/yyyy".
     */
    public static String FormatLore(String line, String player){
		// One timestamp serves both placeholders, so the time and date in a line come from the
		// same moment.
		Date now = new Date();
		return ChatColor.translateAlternateColorCodes('&', line).replace("%time%", Time.format(now)).replace("%date%", Date.format(now)).replace("%player%", player);
	}
    
    /**
     * Replaces every "&" with "§" directly instead of translating only valid colour codes, so a
     * lone "&" is converted too. Callers then wrap the result in format(), which only looks at "&"
     * and leaves the "§" text as it is. Reads the static plugin, so a Commands must exist first.
     */
    public static String prefix(){
	    return plugin.getConfig().getString("Prefix").replace("&", "§");
	}
    
    /**
     * addItem fills matching stacks first. Whatever does not fit comes back in its return value
     * and is dropped at the player's feet.
     */
    private void addItem(Player player, ItemStack item){
    	// The inventory's addItem returns a map of leftover stacks. An empty map means everything
    	// fit and nothing is dropped.
    	for (ItemStack rest : player.getInventory().addItem(new ItemStack[] { item }).values())
    		player.getWorld().dropItem(player.getLocation(), rest);
		// Resends the inventory to the client so the new heads show at once.
		player.updateInventory();
    }
}
