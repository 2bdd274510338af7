// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
