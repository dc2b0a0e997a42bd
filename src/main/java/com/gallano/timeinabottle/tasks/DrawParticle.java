package com.gallano.timeinabottle.tasks;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.behaviour.TimedBlock;

import java.util.Iterator;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.util.Vector;

/**
 * Timer task, every 500 ms: ends the timed blocks whose bottle.duration has passed since their
 * last use and shows a particle above every other one.
 */
public class DrawParticle extends TimerTask {
	private final TimeInABottle plugin = TimeInABottle.TIME_IN_A_BOTTLE;

	public void run() {
		// The timer runs off the server thread, so the blocks are handled by the Bukkit scheduler
		Bukkit.getScheduler().runTask(plugin, () -> {
			long now = System.currentTimeMillis() / 1000;
			Iterator<TimedBlock> timedBlocks = plugin.timedBlocks.values().iterator();

			while (timedBlocks.hasNext()) {
				TimedBlock timedBlock = timedBlocks.next();

				// The duration is read on every pass, in seconds, so a reload applies to blocks
				// already running.
				if (now - timedBlock.startTime >= plugin.pluginConfig.getInt("bottle.duration")) {
					timedBlock.ResetBlock();
					// Removing through the iterator keeps the loop over the map's values valid.
					timedBlocks.remove();
				} else {
					// The 0.5 offsets centre the particle over the block, and 1.2 lifts it just
					// above the top face.
					Location particleLocation = timedBlock.block.getLocation().add(new Vector(0.5, 1.2, 0.5));
					particleLocation.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, particleLocation, 3, 0.2, 0.2, 0.2);
				}
			}
		});
	}
}
