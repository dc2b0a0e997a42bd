// Stand-in for the Bukkit API's PlayerInventory: 36 slots and a held slot; the stacks it returns are the live ones.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private int heldItemSlot;

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /** An AIR stack where the held slot is empty. */
    public ItemStack getItemInMainHand() {
        ItemStack item = contents[heldItemSlot];
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    /** Copies of the items fill similar stacks up to 64, then empty slots; what does not fit is returned by index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            for (ItemStack stack : contents) {
                if (stack != null && stack.isSimilar(item)) {
                    // Every material stacks to 64 here; Bukkit uses each material's own maximum
                    // stack size.
                    int moved = Math.min(64 - stack.getAmount(), item.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0 && firstEmpty() != -1) {
                contents[firstEmpty()] = item;
            } else if (item.getAmount() > 0) {
                leftOver.put(i, item);
            }
        }
        return leftOver;
    }
}
