// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit;

public enum Material {
    AIR(0), WOOL(64), SADDLE(1), SKULL_ITEM(64), LEATHER_BOOTS(1);

    private final int maxStack;

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }
}
