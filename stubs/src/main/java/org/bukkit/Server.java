// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;

public interface Server {
    Logger getLogger();

    /** The online player of that name, or else the one whose name starts with it, ignoring case. */
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    ItemFactory getItemFactory();

    PluginManager getPluginManager();
}
