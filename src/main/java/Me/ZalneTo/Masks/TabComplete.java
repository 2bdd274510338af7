/*
 * Suggests tab completions for the Masks command, for operators only. The first argument completes
 * to give, reload or list. After give, the third argument completes to a fixed list of mob names
 * and the fourth to the numbers 1 to 10. In every other case the method returns null.
 */
package Me.ZalneTo.Masks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;

public class TabComplete implements TabCompleter {

    static Plugin plugin;

    public TabComplete(Main plugin){
        TabComplete.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Non-operators and other commands get null, which lets Bukkit use its default
        // completions.
        if(sender.isOp() && command.getName().equalsIgnoreCase("Masks")){
            if(args.length == 1){
                if(!args[0].isEmpty()){
                    List<String> arguments = Arrays.asList("give", "reload", "list");
                    ArrayList<String> match = new ArrayList<>();
                    for(String item : arguments){
                        // Matching is by case-insensitive prefix: typing "RE" keeps only "reload".
                        if(item.toLowerCase().startsWith(args[0].toLowerCase())){
                            match.add(item);
                        }
                    }
                    // Sorting uses natural String order, which is case-sensitive. This matters for
                    // the mob names: a third argument of "w" yields Wither, WitherSkeleton, Wolf.
                    Collections.sort(match);
                    return match;
                }
                List<String> arguments = Arrays.asList("give", "reload", "list");

                Collections.sort(arguments);

                return arguments;
            }
            else if(args.length == 3 && args[0].equalsIgnoreCase("give")){
                if(!args[2].isEmpty()){
                    List<String> arguments = Arrays.asList("Bat", "Chicken", "Cow", "Horse", "MushroomCow", "Ocelot", "Pig", "Rabbit", "Sheep", "Squid", "Wolf", "Creeper", "Enderman", "Ghast", "IronGolem", "MagmaCube", "Slime", "Spider", "Wither", "WitherSkeleton", "Zombie", "Villager");
                    ArrayList<String> match = new ArrayList<>();
                    for(String item : arguments){
                        // For example, "cr" matches only Creeper, and "s" matches Sheep, Slime,
                        // Spider and Squid.
                        if(item.toLowerCase().startsWith(args[2].toLowerCase())){
                            match.add(item);
                        }
                    }
                    Collections.sort(match);
                    return match;
                }
                List<String> arguments = Arrays.asList("Bat", "Chicken", "Cow", "Horse", "MushroomCow", "Ocelot", "Pig", "Rabbit", "Sheep", "Squid", "Wolf", "Creeper", "Enderman", "Ghast", "IronGolem", "MagmaCube", "Slime", "Spider", "Wither", "WitherSkeleton", "Zombie", "Villager");

                Collections.sort(arguments);

                return arguments;
            }
            else if(args.length == 4 && args[0].equalsIgnoreCase("give")){
                List<String> arguments = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
                // The numbers are offered only while the fourth argument is still empty. Once
                // something is typed, execution falls through to the null return.
                if(args[3].isEmpty()){
                    return arguments;
                }
            }
        }
        return null;
    }
}
