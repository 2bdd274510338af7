// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends Ageable {
    boolean isSheared();

    void setSheared(boolean flag);

    DyeColor getColor();
}
