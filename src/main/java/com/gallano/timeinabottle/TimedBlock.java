/*
 * Speeds up one block in the world each time UpdateBlock is called. Furnaces, smokers, blast
 * furnaces, campfires and brewing stands have their timers pushed one step, spawners have their
 * delay cut, and crops, stalks, eggs and saplings advance on a random draw. The block's material
 * is checked against the config list enabled-blocks on every call. Anything not listed, or listed
 * but not handled, falls to a branch that can mark it with a red particle. The state field scales
 * the odds of the random cases, and blockMaterial, captured at construction, is the material the
 * sugar cane, cactus and kelp walks follow.
 */
package com.gallano.timeinabottle;

import com.gallano.timeinabottle.misc.Common;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.BlastFurnace;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrewingStand;
import org.bukkit.block.Campfire;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Furnace;
import org.bukkit.block.Smoker;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.type.Bamboo;
import org.bukkit.block.data.type.TurtleEgg;

public class TimedBlock {
    /**
     * Scales the odds of every random case. The draw's upper bound is 100 * (state + 1) for plants
     * and 300 * (state + 1) for turtle eggs, so state 0 gives 100 and state 2 gives 300, and a
     * draw only counts when it lands exactly on that bound. It is set from the constructor's speed
     * argument.
     */
    public int state;
    public Block block;
    /**
     * Material at construction time. The sugar cane, cactus and kelp branches walk upward over
     * blocks of this material and place it as the new segment.
     */
    public Material blockMaterial;
    /**
     * Construction time in whole seconds since the epoch, from currentTimeMillis / 1000.
     */
    public long startTime;

    public TimedBlock(int speed, Block block) {
        this.state = speed;
        this.block = block;
        this.blockMaterial = block.getType();
        this.startTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * Runs one step for the block's current material. The switch reads the live type rather than
     * blockMaterial, so a block that changed type since construction is handled as its new type.
     */
    public void UpdateBlock() {

        // Shadows the startTime field; it only carries the nanoTime stamp used to time this call
        // in debug mode.
        long startTime = 0;

        if (TimeInABottle.debugMode) {
            startTime = System.nanoTime();
            Bukkit.broadcastMessage(Common.colorize("&e[TIAB] Updating timed block."));
        }

        // The state is a snapshot taken before the switch. The furnace, brewing stand, campfire
        // and spawner branches edit this snapshot and only change the world when they call update
        // on it.
        BlockState blockState = block.getState();
        Material checkMaterial = block.getType();

        // A material missing from enabled-blocks is mapped to BEDROCK, which has no case, so it
        // takes the default branch exactly like a listed but unsupported block.
        if (!TimeInABottle.TIME_IN_A_BOTTLE.pluginConfig.getStringList("enabled-blocks").contains(checkMaterial.toString())) {
            checkMaterial = Material.BEDROCK;
        }

        switch (checkMaterial) {
            case BLAST_FURNACE:
                BlastFurnace blastFurnace = (BlastFurnace) blockState;

                // Advances only while an item is smelting and the cook time is below total - 1, so
                // this code never brings the cook time to the total itself; with a total of 100 it
                // stops at 99. Each advanced step also takes one from a positive burn time, so the
                // speed-up consumes fuel.
                if (blastFurnace.getCookTime() < blastFurnace.getCookTimeTotal() - 1 && blastFurnace.getInventory().getSmelting() != null && blastFurnace.getInventory().getSmelting().getType() != Material.AIR) {
                    blastFurnace.setCookTime((short) (blastFurnace.getCookTime() + 1));

                    if (blastFurnace.getBurnTime() > 0) {
                        blastFurnace.setBurnTime((short) (blastFurnace.getBurnTime() - 1));
                    }
                }

                // Uses force false and applyPhysics true, so the write is dropped if the block is
                // no longer this type when it is applied.
                blastFurnace.update(false, true);
                break;
            case BREWING_STAND:
                BrewingStand brewingStand = (BrewingStand) blockState;

                // Counts down by one per call but stops at 1, never writing 0, and only writes
                // back when it changed something.
                if (brewingStand.getBrewingTime() > 1) {
                    brewingStand.setBrewingTime(brewingStand.getBrewingTime() - 1);

                    brewingStand.update();
                }

                break;
            case CAMPFIRE:
                Campfire campfire = (Campfire) blockState;

                // Each of the campfire's four slots advances independently under the same rule as
                // the furnaces: it must hold an item and sit below its total minus one.
                for (int i = 0; i < 4; i++) {
                    if (campfire.getCookTime(i) < campfire.getCookTimeTotal(i) - 1 && campfire.getItem(i) != null && campfire.getItem(i).getType() != Material.AIR) {
                        campfire.setCookTime(i, campfire.getCookTime(i) + 1);
                    }
                }

                campfire.update();
                break;
            case FURNACE:
                Furnace furnace = (Furnace) blockState;

                // Same rule as the blast furnace branch: one cook step while below total - 1 with
                // an item smelting, plus one burn step while fuel remains.
                if (furnace.getCookTime() < furnace.getCookTimeTotal() - 1 && furnace.getInventory().getSmelting() != null && furnace.getInventory().getSmelting().getType() != Material.AIR) {
                    furnace.setCookTime((short) (furnace.getCookTime() + 1));

                    if (furnace.getBurnTime() > 0) {
                        furnace.setBurnTime((short) (furnace.getBurnTime() - 1));
                    }
                }

                furnace.update(false, true);
                break;
            case SMOKER:
                Smoker smoker = (Smoker) blockState;

                if (smoker.getCookTime() < smoker.getCookTimeTotal() - 1 && smoker.getInventory().getSmelting() != null && smoker.getInventory().getSmelting().getType() != Material.AIR) {
                    smoker.setCookTime((short) (smoker.getCookTime() + 1));

                    if (smoker.getBurnTime() > 0) {
                        smoker.setBurnTime((short) (smoker.getBurnTime() - 1));
                    }
                }

                smoker.update(false, true);
                break;
            case SPAWNER:
                CreatureSpawner spawner = (CreatureSpawner) blockState;

                // Cuts the delay by 5 per call while it is positive, for example 20 becomes 15.
                if (spawner.getDelay() > 0) {
                    spawner.setDelay(spawner.getDelay() - 5);

                    spawner.update();
                }

                break;
            case TURTLE_EGG:
                // Egg hatching uses a bound three times wider than the plants, 300 at state 0.
                // Each hit adds one hatch stage up to the maximum, editing the block data rather
                // than the block state.
                if (Common.getRandomNumber(1, 300 * (state + 1)) == (300 * (state + 1))) {
                    TurtleEgg turtleEgg = (TurtleEgg) block.getBlockData();

                    if (turtleEgg.getHatch() < turtleEgg.getMaximumHatch()) {
                        turtleEgg.setHatch(turtleEgg.getHatch() + 1);

                        block.setBlockData(turtleEgg);
                    }
                }

                break;
            case WHEAT:
            case CARROTS:
            case POTATOES:
            case BEETROOTS:
            case CHORUS_FLOWER:
            case SWEET_BERRY_BUSH:
            case COCOA:
            case NETHER_WART:
            case MELON_STEM:
            case PUMPKIN_STEM:
                Ageable ageable = (Ageable) block.getBlockData();

                // Age is checked before the draw, so a fully grown crop never takes a draw; each
                // hit adds exactly one age step.
                if ((ageable.getAge() < ageable.getMaximumAge()) && (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1)))) {
                    ageable.setAge(ageable.getAge() + 1);

                    block.setBlockData(ageable);
                }

                break;
            case BAMBOO_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    // A hit replaces the sapling with a single bamboo block. Later calls then take
                    // the BAMBOO case because the switch reads the live type.
                    block.setType(Material.BAMBOO);
                }

                break;
            case BAMBOO:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    Location startLoc = block.getLocation();

                    int plantHeight = 0;

                    // Look for last block in stalk and add to pos Y. The block may have started as a
                    // bamboo sapling, so the stalk is walked as bamboo.
                    while (startLoc.getBlock().getType() == Material.BAMBOO) {
                        startLoc.setY(startLoc.getY() + 1);
                        plantHeight++;
                    }

                    // topOfPlantLoc is the last bamboo block, one below where the walk stopped,
                    // while startLoc stays on the first non-bamboo block above. A stalk of 5
                    // starting here gives plantHeight 5, with startLoc five blocks up.
                    Location topOfPlantLoc = startLoc.clone();
                    topOfPlantLoc.setY(topOfPlantLoc.getY() - 1);
                    Block topOfPlant = topOfPlantLoc.getBlock();

                    Bamboo bamboo = (Bamboo) topOfPlant.getBlockData();
                    if (bamboo.getStage() == 0 && startLoc.getBlock().getType() == Material.AIR) {
                        // Places the new segment only into air above the stalk.
                        startLoc.getBlock().setType(Material.BAMBOO);
                        Bamboo newBamboo = (Bamboo) startLoc.getBlock().getBlockData();
                        // A new segment is marked stage 1 when a draw between 12 and 16 equals the
                        // height counted below it, or when that height is 16. A later hit then
                        // sees stage 1 at the top and switches to leaves.
                        if (Common.getRandomNumber(12, 16) == (plantHeight) || plantHeight == 16) {
                            newBamboo.setStage(1);
                            startLoc.getBlock().setBlockData(newBamboo);
                        }
                    } else if (bamboo.getStage() != 0) {
                        for (int i = 3; i > 0; i--) {
                            Bamboo newBamboo = (Bamboo) topOfPlantLoc.getBlock().getBlockData();
                            switch (i) {
                                case 3:
                                case 2:
                                    newBamboo.setLeaves(Bamboo.Leaves.LARGE);
                                    break;
                                case 1:
                                    newBamboo.setLeaves(Bamboo.Leaves.SMALL);
                                    break;
                                default:
                                    newBamboo.setLeaves(Bamboo.Leaves.NONE);
                                    break;
                            }
                            topOfPlantLoc.getBlock().setBlockData(newBamboo);
                            topOfPlantLoc.setY(topOfPlantLoc.getY() - 1);
                        }
                    }
                }

                break;
            case SUGAR_CANE:
            case CACTUS:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    Location startLoc = block.getLocation();

                    int plantHeight = 0;

                    // Look for last block in stalk and add to pos Y
                    while (startLoc.getBlock().getType() == blockMaterial) {
                        startLoc.setY(startLoc.getY() + 1);
                        plantHeight++;
                    }

                    // topOfPlant refers to the same Location object as startLoc, now sitting on
                    // the first block above the stalk.
                    Location topOfPlant = startLoc;

                    // Grows only into air and while fewer than 3 segments are counted from this
                    // block upward, giving a maximum of 3 when this is the base.
                    if (plantHeight < 3 && topOfPlant.getBlock().getType() == Material.AIR) {
                        topOfPlant.getBlock().setType(blockMaterial);
                    }
                }

                break;
            case KELP:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    Location startLoc = block.getLocation();

                    int plantHeight = 0;

                    // Look for last block in stalk and add to pos Y
                    while (startLoc.getBlock().getType() == blockMaterial) {
                        startLoc.setY(startLoc.getY() + 1);
                        plantHeight++;
                    }

                    Location topOfPlant = startLoc;

                    // Caps kelp at 24 segments counted from this block upward; it grows only into
                    // water.
                    if (plantHeight < 24 && topOfPlant.getBlock().getType() == Material.WATER) {
                        topOfPlant.getBlock().setType(blockMaterial);
                    }
                }

                break;
            case OAK_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    // The sapling is cleared first and generateTree is called on its spot; a draw
                    // from 1 to 2 picks between the two oak shapes.
                    block.setType(Material.AIR);
                    World world = block.getWorld();
                    if (Common.getRandomNumber(1, 2) == 1) {
                        world.generateTree(block.getLocation(), TreeType.TREE);
                    } else {
                        world.generateTree(block.getLocation(), TreeType.BIG_TREE);
                    }
                }
                break;
            case BIRCH_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    block.setType(Material.AIR);
                    World world = block.getWorld();
                    if (Common.getRandomNumber(1, 2) == 1) {
                        world.generateTree(block.getLocation(), TreeType.BIRCH);
                    } else {
                        world.generateTree(block.getLocation(), TreeType.TALL_BIRCH);
                    }
                }
                break;
            case ACACIA_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    block.setType(Material.AIR);
                    World world = block.getWorld();
                    world.generateTree(block.getLocation(), TreeType.ACACIA);
                }
                break;
            case SPRUCE_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    block.setType(Material.AIR);
                    GrowTree growTree = new GrowTree(block, TreeType.REDWOOD);
                    growTree.SpawnMultiTree();
                }
                break;
            case DARK_OAK_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    // Unlike the other GrowTree branches, the sapling is not set to air before
                    // GrowTree is built.
                    GrowTree growTree = new GrowTree(block, TreeType.DARK_OAK);
                    growTree.SpawnMultiTree();
                }
                break;
            case JUNGLE_SAPLING:
                if (Common.getRandomNumber(1, 100 * (state + 1)) == (100 * (state + 1))) {
                    block.setType(Material.AIR);
                    GrowTree growTree = new GrowTree(block, TreeType.JUNGLE);
                    growTree.SpawnMultiTree();
                }
                break;
            default:
                // With bottle.unknown-blocks on, a red dust particle is shown half a block in on X
                // and Z and one block up, above the block's centre. The state is then rewritten
                // with force and physics.
                if (TimeInABottle.TIME_IN_A_BOTTLE.pluginConfig.getBoolean("bottle.unknown-blocks")) {
                    Location particleLocation = block.getLocation();
                    particleLocation.setX(particleLocation.getX() + 0.5D);
                    particleLocation.setY(particleLocation.getY() + 1D);
                    particleLocation.setZ(particleLocation.getZ() + 0.5D);

                    particleLocation.getWorld().spawnParticle(Particle.REDSTONE, particleLocation, 0, 0.001D, 1.0D, 0.0D, 1, new Particle.DustOptions(Color.RED, 1.0F));

                    blockState.update(true, true);
                }
                break;
        }

        if (TimeInABottle.debugMode) {
            long stopTime = System.nanoTime();
            // The millisecond figure uses integer division, so 2,750,000 ns prints as 2 ms.
            long durTime = stopTime - startTime;
            Bukkit.broadcastMessage(Common.colorize("&e[TIAB] Updating timed block completed! Took: " + durTime + "ns / " + durTime / 1000000 + "ms."));
        }
    }

    /**
     * Re-applies the block exactly as it currently is, with force and physics on.
     */
    public void ResetBlock() {
        BlockState blockState = block.getState();
        blockState.update(true, true);
    }
}
