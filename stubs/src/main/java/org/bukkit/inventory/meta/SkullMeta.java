// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    String getOwner();

    boolean setOwner(String owner);

    @Override
    SkullMeta clone();
}
