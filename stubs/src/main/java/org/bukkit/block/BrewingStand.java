// Stand-in for the Bukkit API's BrewingStand state.
package org.bukkit.block;

public interface BrewingStand extends BlockState {
    int getBrewingTime();

    void setBrewingTime(int brewTime);
}
