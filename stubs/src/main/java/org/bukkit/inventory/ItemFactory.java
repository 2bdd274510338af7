// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    /** A fresh meta for that material (a SkullMeta for SKULL_ITEM), or null for AIR. */
    ItemMeta getItemMeta(Material material);
}
