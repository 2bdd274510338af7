// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
