// Stand-in for the Bukkit API's Sapling block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Sapling extends BlockData {
    int getStage();

    void setStage(int stage);

    int getMaximumStage();
}
