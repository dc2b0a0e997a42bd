// Stand-in for the Bukkit API's Material: the blocks and items the plug-in, its config and the stand-in's world use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, WATER, BEDROCK,
    EXPERIENCE_BOTTLE, GLASS_BOTTLE, DIAMOND, CLOCK, IRON_ORE, BEEF, COAL,
    WHEAT, CARROTS, POTATOES, BEETROOTS, CHORUS_FLOWER, SWEET_BERRY_BUSH, COCOA, NETHER_WART, MELON_STEM, PUMPKIN_STEM,
    OAK_SAPLING, BIRCH_SAPLING, SPRUCE_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING, BAMBOO_SAPLING,
    CRIMSON_FUNGUS, WARPED_FUNGUS,
    OAK_LOG, BIRCH_LOG, SPRUCE_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, CRIMSON_STEM, WARPED_STEM,
    BAMBOO, SUGAR_CANE, CACTUS, KELP, KELP_PLANT, VINE, TWISTING_VINES, TWISTING_VINES_PLANT, WEEPING_VINES, WEEPING_VINES_PLANT,
    FURNACE, SMOKER, BLAST_FURNACE, CAMPFIRE, BREWING_STAND, SPAWNER, TURTLE_EGG;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
