// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static ItemFactory getItemFactory() {
        return server.getItemFactory();
    }
}
