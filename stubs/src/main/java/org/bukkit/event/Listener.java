// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the plugin manager registers. */
public interface Listener {
}
