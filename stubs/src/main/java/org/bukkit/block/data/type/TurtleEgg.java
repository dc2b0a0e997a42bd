// Stand-in for the Bukkit API's TurtleEgg block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface TurtleEgg extends BlockData {
    int getHatch();

    void setHatch(int hatch);

    int getMaximumHatch();
}
