// Stand-in for the Bukkit API's Furnace state.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;

public interface Furnace extends BlockState {
    short getBurnTime();

    void setBurnTime(short burnTime);

    short getCookTime();

    void setCookTime(short cookTime);

    int getCookTimeTotal();

    FurnaceInventory getInventory();
}
