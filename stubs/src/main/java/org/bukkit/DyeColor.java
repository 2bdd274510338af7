// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit;

/** In the order of the wool data values, 0 to 15. */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public byte getWoolData() {
        return (byte) ordinal();
    }
}
