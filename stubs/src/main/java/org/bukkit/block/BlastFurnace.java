// Stand-in for the Bukkit API's BlastFurnace state.
package org.bukkit.block;

public interface BlastFurnace extends Furnace {
}
