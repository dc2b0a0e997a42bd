// Stand-in for the Bukkit API's Smoker state.
package org.bukkit.block;

public interface Smoker extends Furnace {
}
