// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** An item's meta: its display name and lore. */
public class Meta implements ItemMeta {
    private String displayName;
    private List<String> lore;

    @Override
    public boolean hasDisplayName() {
        // An empty name still counts as a display name here, while the server's meta treats an
        // empty display name as none.
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public Meta clone() {
        try {
            Meta copy = (Meta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "name=" + displayName + " lore=" + lore;
    }

    /** A head's meta, which also keeps the player whose head it shows. */
    public static class Skull extends Meta implements SkullMeta {
        private String owner;

        @Override
        public String getOwner() {
            return owner;
        }

        @Override
        public boolean setOwner(String owner) {
            // Any name is kept and true is returned, while the server refuses a name longer than
            // 16 characters and returns false for it.
            this.owner = owner;
            return true;
        }

        @Override
        public Skull clone() {
            return (Skull) super.clone();
        }

        @Override
        public String toString() {
            return super.toString() + " owner=" + Objects.toString(owner);
        }
    }
}
