// Stand-in for the Bukkit API's FurnaceInventory.
package org.bukkit.inventory;

public interface FurnaceInventory {
    ItemStack getSmelting();
}
