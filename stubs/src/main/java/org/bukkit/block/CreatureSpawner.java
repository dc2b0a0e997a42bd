// Stand-in for the Bukkit API's CreatureSpawner state.
package org.bukkit.block;

public interface CreatureSpawner extends BlockState {
    int getDelay();

    void setDelay(int delay);
}
