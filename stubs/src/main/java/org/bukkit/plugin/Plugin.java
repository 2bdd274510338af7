// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();

    /** Copies the resource of that name out of the plug-in's jar into the data folder. */
    void saveResource(String resourcePath, boolean replace);
}
