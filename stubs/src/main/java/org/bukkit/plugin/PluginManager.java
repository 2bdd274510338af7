// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers each @EventHandler method of the listener. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls each registered handler whose parameter type accepts the event, LOWEST to MONITOR. */
    void callEvent(Event event);
}
