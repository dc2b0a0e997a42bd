/*
 * Periodically walks the plugin's shared map of timed blocks from a timer thread and, for each
 * entry, queues a task on the Bukkit server thread that updates the block when its state matches
 * this task's check state.
 */
package com.gallano.timeinabottle.tasks.ticked;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.behaviour.TimedBlock;

import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class UpdateBlockTask extends TimerTask {
		private final TimeInABottle plugin = TimeInABottle.TIME_IN_A_BOTTLE;

		/**
		 * Each run updates only the blocks whose state equals this value.
		 */
		private final int checkState;

		public UpdateBlockTask(Plugin plugin, int checkState) {

				this.checkState = checkState;
		}

		public void run() {
				try {
						if (plugin.timedBlocks.size() > 0) {
								for (Map.Entry<Block, TimedBlock> timedBlockEntry : plugin.timedBlocks.entrySet()) {
										// The timer runs off the server thread, so each block update is handed to the Bukkit scheduler
										Bukkit.getScheduler().runTask(plugin, () -> {

												// The entry is read when the queued task runs, not
												// when the loop queued it, so the state check sees
												// the block's state at that later time.
												TimedBlock timedBlock = timedBlockEntry.getValue();

												if (timedBlock.state == checkState) {
														timedBlock.UpdateBlock();
												}
										});
								}
						}
				} catch (ConcurrentModificationException e) {
						// If the map changes while it is being walked, the rest of this run's
						// entries are skipped and only logged, and the exception does not escape
						// run.
						plugin.getLogger().severe("&cAn error occurred (" + e.getMessage() + "), skipping block tick in: " + this.getClass().getName());
				}
		}
}
