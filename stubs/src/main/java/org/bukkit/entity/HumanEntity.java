// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, AnimalTamer {
    PlayerInventory getInventory();

    ItemStack getItemInHand();
}
