// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    /** The other entities within x, y and z blocks of this one. */
    List<Entity> getNearbyEntities(double x, double y, double z);

    int getFireTicks();

    void setFireTicks(int ticks);
}
