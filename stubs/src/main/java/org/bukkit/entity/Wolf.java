// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.entity;

public interface Wolf extends Ageable, Tameable {
    boolean isAngry();

    void setAngry(boolean angry);
}
