// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    /** Null for an empty head. */
    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    void setBoots(ItemStack boots);

    /** Boots, leggings, chestplate and helmet, with an AIR stack in an empty slot. */
    ItemStack[] getArmorContents();

    /** An AIR stack for an empty hand. */
    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    ItemStack[] getContents();

    /** Fills stacks of the same item first, then empty slots; gives back by index what did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
