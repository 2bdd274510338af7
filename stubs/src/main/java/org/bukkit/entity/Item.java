// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item stack lying in the world. */
public interface Item extends Entity {
    ItemStack getItemStack();
}
