// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit;

public enum Sound {
    BAT_HURT, ENDERMAN_TELEPORT, SLIME_ATTACK, ZOMBIE_HURT
}
