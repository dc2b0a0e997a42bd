// Stand-in for the Bukkit API's Bamboo block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Ageable;

public interface Bamboo extends Ageable, Sapling {
    void setLeaves(Leaves leaves);

    enum Leaves {
        NONE,
        SMALL,
        LARGE
    }
}
