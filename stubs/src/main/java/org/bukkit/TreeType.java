// Stand-in for the Bukkit API's TreeType; log is the stand-in's trunk material for World.generateTree.
package org.bukkit;

public enum TreeType {
    TREE(Material.OAK_LOG),
    BIG_TREE(Material.OAK_LOG),
    REDWOOD(Material.SPRUCE_LOG),
    TALL_REDWOOD(Material.SPRUCE_LOG),
    MEGA_REDWOOD(Material.SPRUCE_LOG),
    BIRCH(Material.BIRCH_LOG),
    TALL_BIRCH(Material.BIRCH_LOG),
    JUNGLE(Material.JUNGLE_LOG),
    SMALL_JUNGLE(Material.JUNGLE_LOG),
    COCOA_TREE(Material.JUNGLE_LOG),
    ACACIA(Material.ACACIA_LOG),
    DARK_OAK(Material.DARK_OAK_LOG),
    CRIMSON_FUNGUS(Material.CRIMSON_STEM),
    WARPED_FUNGUS(Material.WARPED_STEM);

    final Material log;

    TreeType(Material log) {
        this.log = log;
    }
}
