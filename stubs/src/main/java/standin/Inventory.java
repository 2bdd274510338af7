// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player's 36 slots, the first of them in hand, and four armour slots, the last the head. */
public class Inventory implements PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private final ItemStack[] armor = new ItemStack[4];

    @Override
    public ItemStack getHelmet() {
        return armor[3];
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        armor[3] = helmet;
    }

    @Override
    public void setBoots(ItemStack boots) {
        armor[0] = boots;
    }

    @Override
    public ItemStack[] getArmorContents() {
        ItemStack[] copy = new ItemStack[armor.length];
        for (int i = 0; i < armor.length; i++) {
            copy[i] = armor[i] == null ? new ItemStack(Material.AIR, 0) : armor[i];
        }
        return copy;
    }

    @Override
    public ItemStack getItemInHand() {
        // The hand is always slot 0 in this stub, while in the game it is whichever hotbar slot
        // the player has selected.
        return contents[0] == null ? new ItemStack(Material.AIR, 0) : contents[0];
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        // The given stack object itself is kept, so later changes to it show in the slot, whereas
        // the server stores a copy.
        contents[0] = stack == null || stack.getType() == Material.AIR ? null : stack;
    }

    @Override
    public ItemStack[] getContents() {
        return contents.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (ItemStack slot : contents) {
                if (left > 0 && items[i].isSimilar(slot)) {
                    int moved = Math.min(left, slot.getMaxStackSize() - slot.getAmount());
                    if (moved > 0) {
                        slot.setAmount(slot.getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            for (int s = 0; s < contents.length && left > 0; s++) {
                if (contents[s] == null) {
                    contents[s] = new ItemStack(items[i]);
                    contents[s].setAmount(Math.min(left, items[i].getMaxStackSize()));
                    left -= contents[s].getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = new ItemStack(items[i]);
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public String toString() {
        return Arrays.stream(contents).filter(s -> s != null).toList().toString();
    }
}
