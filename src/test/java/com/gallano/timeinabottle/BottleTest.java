/*
 * Tests how bottles gain and spend time: crafting unique bottles, the per-second gain while
 * carried, the doubling cost per level with its refusals, and timed blocks that show particles
 * until their duration ends. Players join through console lines, then act through further console
 * lines or through interact events fired on the server thread.
 */
package com.gallano.timeinabottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.gallano.timeinabottle.misc.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class BottleTest extends ServerTest {

    /** Steve right-clicks the block with his held bottle; returns the seconds it paid. */
    private int use(int x, int y, int z) throws Exception {
        return server.call(() -> {
            Player steve = Bukkit.getPlayer("Steve");
            ItemStack bottle = steve.getInventory().getItemInMainHand();
            int before = new CommandHandler().getBottleTime(bottle);
            server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, bottle, block(x, y, z)));
            // Zero means the interact listener refused the use.
            return before - new CommandHandler().getBottleTime(bottle);
        });
    }

    @Test
    public void craftedBottlesAreUnique() throws Exception {
        run("join Alex");
        // Nine items fill the grid row by row, with the glass bottle in the middle slot.
        String grid = " DIAMOND CLOCK DIAMOND CLOCK GLASS_BOTTLE CLOCK DIAMOND CLOCK DIAMOND";
        assertTrue(run("craft Alex" + grid).contains("Alex crafted EXPERIENCE_BOTTLE x1"));
        run("craft Alex" + grid);
        assertEquals(1, slot("Alex", 1).getAmount());
        assertNotEquals(slot("Alex", 0).getItemMeta().getLore().get(5), slot("Alex", 1).getItemMeta().getLore().get(5));
        assertTrue(run("craft Alex" + grid.replace("GLASS_BOTTLE", "DIAMOND")).contains("No recipe matches"));
    }

    @Test
    public void carriedBottlesGainTimeAndShowIt() throws Exception {
        run("join Steve op", "cmd Steve tiab getbottle");
        String id = slot("Steve", 0).getItemMeta().getLore().get(5);
        Thread.sleep(2500);
        int stored = storedTime("Steve", 0);
        // A 2500 ms wait spans two or three one-second ticks; the upper bound of 4 leaves room for
        // the timer's phase.
        assertTrue(stored >= 2 && stored <= 4);
        ItemStack bottle = slot("Steve", 0);
        assertTrue(ChatColor.stripColor(bottle.getItemMeta().getLore().get(0)).matches("Stored time: 0h 0m [2-4]s"));
        // The id line stays the same while the time line changes.
        assertEquals(id, bottle.getItemMeta().getLore().get(5));
    }

    @Test
    public void usingABottleSpeedsTheBlockUpAndDoublesTheCost() throws Exception {
        run("join Steve op", "cmd Steve tiab getbottle", "setblock 0 64 0 wheat", "setblock 1 64 0 wheat");
        assertTrue(run("click Steve").contains("(cancelled"));
        // A fresh bottle holds less than 30 seconds, so it pays nothing and no timed block is
        // made.
        assertEquals(0, use(1, 64, 0));
        assertTrue(output().contains("[to Steve] [TIAB] This bottle holds too little time: this use costs 30 seconds."));
        assertTrue(output().contains("[sound] ENTITY_VILLAGER_NO at 1 64 0"));
        assertFalse(plugin.timedBlocks.containsKey(block(1, 64, 0)));

        run("cmd Steve tiab addtime 5000");
        // The five costs add up to 930 seconds, which fits in 5000, so the sixth use is refused
        // for the level and not for lack of time.
        int[] costs = {30, 60, 120, 240, 480};
        for (int state = 0; state < 5; state++) {
            assertEquals(costs[state], use(0, 64, 0));
            assertEquals(state, plugin.timedBlocks.get(block(0, 64, 0)).state);
        }
        assertEquals(0, use(0, 64, 0));
        assertTrue(output().contains("This block is already sped up as far as it goes."));
        assertEquals(4, plugin.timedBlocks.get(block(0, 64, 0)).state);
    }

    @Test
    public void spedUpBlocksShowParticlesAndStopAfterTheDuration() throws Exception {
        run("join Steve op", "cmd Steve tiab getbottle", "cmd Steve tiab addtime 100", "setblock 0 64 0 stone", "setblock 1 64 0 stone");
        use(0, 64, 0);
        use(1, 64, 0);
        // Moving the start time back 30 seconds makes block 1 expire on the particle task's next
        // run, which comes every 500 ms, while block 0 stays.
        server.call(() -> plugin.timedBlocks.get(block(1, 64, 0)).startTime -= 30);
        Thread.sleep(1200);
        assertTrue(plugin.timedBlocks.containsKey(block(0, 64, 0)));
        assertFalse(plugin.timedBlocks.containsKey(block(1, 64, 0)));
        // Particles are counted at the block above block 0.
        int shown = server.world.particles.getOrDefault(block(0, 65, 0), 0);
        assertTrue(shown > 0);
    }
}
