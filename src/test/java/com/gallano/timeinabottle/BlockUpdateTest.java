/*
 * Checks TimedBlock.UpdateBlock against each kind of block it handles: crops, saplings and fungi,
 * growing columns, cooking blocks, spawners, eggs, and a block it cannot change. Each case places
 * blocks with setblock console lines and drives a fresh TimedBlock with repeated updates on the
 * server thread. It then reads back the block type, or the properties the test world records for
 * that block.
 */
package com.gallano.timeinabottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallano.timeinabottle.behaviour.TimedBlock;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.Test;

public class BlockUpdateTest extends ServerTest {

    /** Updates a timed block at the given state until done says so (or 50000 times), then 1000 times more. */
    private boolean update(Block block, int state, java.util.function.BooleanSupplier done) throws Exception {
        return server.call(() -> {
            TimedBlock timedBlock = new TimedBlock(state, block);
            int updates = 0;
            // updates++ compares before it adds, so at most 50000 updates run; a goal that is
            // already met runs none.
            while (!done.getAsBoolean() && updates++ < 50000) {
                timedBlock.UpdateBlock();
            }
            boolean reached = done.getAsBoolean();
            // The extra updates show that the block stays at its end state, for example wheat kept
            // at age 7, instead of advancing past it.
            for (int i = 0; i < 1000; i++) {
                timedBlock.UpdateBlock();
            }
            return reached;
        });
    }

    private int data(Block block, String property) {
        // Going through Number and intValue accepts any numeric type the test world stores.
        return ((Number) server.world.data.get(block).get(property)).intValue();
    }

    private int state(Block block, String property) {
        return ((Number) server.world.states.get(block).get(property)).intValue();
    }

    @Test
    public void cropsAgeToTheirMaximum() throws Exception {
        String[] crops = {"wheat", "carrots", "potatoes", "beetroots", "nether_wart", "melon_stem", "pumpkin_stem", "cocoa", "sweet_berry_bush"};
        int[] maxima = {7, 7, 7, 3, 3, 7, 7, 2, 3};
        for (int i = 0; i < crops.length; i++) {
            run("setblock " + i + " 64 0 " + crops[i]);
            Block crop = block(i, 64, 0);
            int maximum = maxima[i];
            // i % 5 spreads the start states over 0 to 4, so every level is exercised; for
            // example, cocoa at index 7 starts at state 2.
            assertTrue(crops[i], update(crop, i % 5, () -> data(crop, "age") == maximum));
            assertEquals(maximum, data(crop, "age"));
        }
    }

    @Test
    public void saplingsAndFungiGrowTreesWhereTheyFit() throws Exception {
        String[] plants = {"oak_sapling", "birch_sapling", "spruce_sapling", "jungle_sapling", "acacia_sapling", "dark_oak_sapling", "crimson_fungus", "warped_fungus"};
        for (int i = 0; i < plants.length; i++) {
            run("setblock " + i + " 64 0 " + plants[i]);
            Block plant = block(i, 64, 0);
            assertTrue(plants[i], update(plant, 0, () -> plant.getType().name().matches(".*_(LOG|STEM)")));
            // The grown tree stays, with its trunk at the plant's place.
            assertTrue(plants[i], plant.getType().name().matches(".*_(LOG|STEM)"));
            // The block four above the plant has the same log or stem type, so the trunk reaches
            // at least that high.
            assertEquals(plant.getType(), block(i, 68, 0).getType());
        }

        // Stone two blocks above the sapling leaves no room, so all 50000 tries fail and the
        // sapling keeps stage 0.
        run("setblock 20 64 0 oak_sapling", "setblock 20 66 0 stone");
        Block crowded = block(20, 64, 0);
        assertFalse(update(crowded, 0, () -> crowded.getType() != Material.OAK_SAPLING));
        assertEquals(0, data(crowded, "stage"));
    }

    @Test
    public void multiPlantsGrowAlongTheirDirectionUpToTheirHeight() throws Exception {
        run("setblock 0 64 0 sugar_cane", "setblock 1 64 0 cactus", "setblock 2 64 0 kelp_plant", "setblock 2 65 0 water",
                "setblock 3 64 0 twisting_vines_plant", "setblock 4 64 0 vine", "setblock 5 64 0 weeping_vines_plant", "setblock 6 64 0 bamboo");
        for (int x = 0; x < 2; x++) {
            int column = x;
            // Sugar cane and cactus fill heights 64 to 66 and never reach 67, a column of three.
            assertFalse(update(block(x, 64, 0), 0, () -> block(column, 67, 0).getType() != Material.AIR));
            assertEquals(block(x, 64, 0).getType(), block(x, 66, 0).getType());
        }
        // Kelp grows into water only.
        assertFalse(update(block(2, 64, 0), 0, () -> block(2, 66, 0).getType() != Material.AIR));
        assertEquals(Material.KELP_PLANT, block(2, 65, 0).getType());
        // Twisting vines grow up to 66, while vine and weeping vines grow down to 62, two below;
        // all three start at state 4.
        assertTrue(update(block(3, 64, 0), 4, () -> block(3, 66, 0).getType() == Material.TWISTING_VINES_PLANT));
        assertTrue(update(block(4, 64, 0), 4, () -> block(4, 62, 0).getType() == Material.VINE));
        assertTrue(update(block(5, 64, 0), 4, () -> block(5, 62, 0).getType() == Material.WEEPING_VINES_PLANT));
        assertTrue(update(block(6, 64, 0), 0, () -> block(6, 66, 0).getType() == Material.BAMBOO));
    }

    @Test
    public void furnacesCookOnlyWhileSmelting() throws Exception {
        run("setblock 0 64 0 furnace smelting=IRON_ORE burntime=1600", "setblock 1 64 0 smoker smelting=BEEF burntime=1600",
                "setblock 2 64 0 blast_furnace smelting=IRON_ORE burntime=1600", "setblock 3 64 0 furnace burntime=1600");
        int[] totals = {200, 100, 100};
        for (int x = 0; x < 3; x++) {
            // A goal that is never met runs all 51000 updates.
            update(block(x, 64, 0), 0, () -> false);
            // Cooking stops one short of the total. A furnace ends at cook time 199 with 1401 burn
            // time left; the smoker and the blast furnace end at 99 with 1501.
            assertEquals(totals[x] - 1, state(block(x, 64, 0), "cooktime"));
            assertEquals(1600 - (totals[x] - 1), state(block(x, 64, 0), "burntime"));
        }
        // With nothing smelting, neither the cook time nor the fuel changes.
        update(block(3, 64, 0), 0, () -> false);
        assertEquals(0, state(block(3, 64, 0), "cooktime"));
        assertEquals(1600, state(block(3, 64, 0), "burntime"));
    }

    @Test
    public void campfiresBrewingStandsSpawnersAndEggsAdvance() throws Exception {
        run("setblock 0 64 0 campfire item1=BEEF", "setblock 1 64 0 brewing_stand brewingtime=400", "setblock 2 64 0 spawner delay=200", "setblock 3 64 0 turtle_egg");
        update(block(0, 64, 0), 0, () -> false);
        // Only the filled slot 1 cooks, up to 599; the empty slot 0 stays at 0.
        assertEquals(599, state(block(0, 64, 0), "cooktime1"));
        assertEquals(0, state(block(0, 64, 0), "cooktime0"));

        update(block(1, 64, 0), 0, () -> false);
        // The brewing time counts down from 400 and stops at 1.
        assertEquals(1, state(block(1, 64, 0), "brewingtime"));

        Block spawner = block(2, 64, 0);
        // The spawner delay counts down past 195 and ends at 0 after the extra updates.
        assertTrue(update(spawner, 0, () -> state(spawner, "delay") <= 195));
        assertEquals(0, state(spawner, "delay"));

        Block egg = block(3, 64, 0);
        assertTrue(update(egg, 0, () -> data(egg, "hatch") == 2));
    }

    @Test
    public void otherBlocksShowARedParticleAndStayTheSame() throws Exception {
        run("setblock 0 64 0 stone");
        assertFalse(server.call(() -> new TimedBlock(0, block(0, 64, 0)).UpdateBlock()));
        assertEquals(Material.STONE, block(0, 64, 0).getType());
        // One particle is counted at the block above the stone, at y 65.
        assertEquals(1, server.world.particles.get(block(0, 65, 0)).intValue());
    }
}
