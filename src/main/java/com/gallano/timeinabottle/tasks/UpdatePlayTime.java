package com.gallano.timeinabottle.tasks;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.items.BottleItem;
import com.gallano.timeinabottle.misc.CommandHandler;

import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Timer task, every second: each bottle in an online player's inventory gains one second.
 */
public class UpdatePlayTime extends TimerTask {
	private final TimeInABottle plugin;

	public UpdatePlayTime(TimeInABottle plugin) {
		this.plugin = plugin;
	}

	public void run() {
		// The timer runs off the server thread, so the inventories are changed by the Bukkit scheduler
		Bukkit.getScheduler().runTask(plugin, () -> {
			// This is built once per pass and used only to compare names.
			BottleItem bottleItem = new BottleItem();
			CommandHandler commandHandler = new CommandHandler();

			for (Player player : Bukkit.getOnlinePlayers()) {
				// Empty slots come back as null, and isBottle returns false for them.
				for (ItemStack item : player.getInventory().getContents()) {
					if (bottleItem.isBottle(item)) {
						commandHandler.updateBottleTime(item, 1);
					}
				}
			}
		});
	}
}
