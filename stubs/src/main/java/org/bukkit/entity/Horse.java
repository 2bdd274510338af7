// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;

public interface Horse extends Ageable, Tameable {
    HorseInventory getInventory();
}
