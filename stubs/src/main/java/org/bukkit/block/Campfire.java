// Stand-in for the Bukkit API's Campfire state: four slots, 0 to 3.
package org.bukkit.block;

import org.bukkit.inventory.ItemStack;

public interface Campfire extends BlockState {
    ItemStack getItem(int index);

    int getCookTime(int index);

    void setCookTime(int index, int cookTime);

    int getCookTimeTotal(int index);
}
