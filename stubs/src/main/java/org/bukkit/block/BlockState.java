// Stand-in for the Bukkit API's BlockState: a copy of a block's state, written back by update.
package org.bukkit.block;

public interface BlockState {
    boolean update();

    boolean update(boolean force);

    boolean update(boolean force, boolean applyPhysics);
}
