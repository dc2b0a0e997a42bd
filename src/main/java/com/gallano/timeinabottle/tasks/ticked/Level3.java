/*
 * On each timer run, queues one Bukkit main-thread task per entry of the shared timedBlocks map;
 * each task calls UpdateBlock only if that block's state is 3.
 */
package com.gallano.timeinabottle.tasks.ticked;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.behaviour.TimedBlock;

import java.util.Map;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class Level3 extends TimerTask {
    /**
     * Plugin that owns the queued tasks; the Bukkit scheduler needs it in runTask.
     */
    private final Plugin plugin;

    public Level3(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (TimeInABottle.TIME_IN_A_BOTTLE.timedBlocks.size() > 0) {
            for (Map.Entry<Block, TimedBlock> timedBlockEntry : TimeInABottle.TIME_IN_A_BOTTLE.timedBlocks.entrySet()) {
                Bukkit.getScheduler().runTask(plugin, () -> {
                    TimedBlock timedBlock = timedBlockEntry.getValue();
                    if (timedBlock.state == 3) timedBlock.UpdateBlock();
                });
            }
        }
    }
}
