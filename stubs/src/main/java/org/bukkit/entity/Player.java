// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    void playSound(Location location, Sound sound, float volume, float pitch);

    /** Sends the inventory to the player's client again. */
    void updateInventory();
}
