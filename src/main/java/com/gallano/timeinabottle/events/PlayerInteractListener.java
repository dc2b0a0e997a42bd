/*
 * Charges a held bottle's stored seconds when a player right-clicks a block with it, and records
 * or raises that block's speed-up level in the plugin's shared timedBlocks map. The cost doubles
 * with each level the block has already reached. A block at level 4, or a bottle holding too
 * little, is refused with a message and the configured error sound. Any right-click with a bottle
 * is cancelled first.
 */
package com.gallano.timeinabottle.events;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.behaviour.TimedBlock;
import com.gallano.timeinabottle.items.BottleItem;
import com.gallano.timeinabottle.misc.CommandHandler;

import java.util.HashMap;

import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Spends a bottle's time on the block a player right-clicks with it.
 */
public class PlayerInteractListener implements Listener {

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		TimeInABottle plugin = TimeInABottle.TIME_IN_A_BOTTLE;
		ItemStack item = event.getItem();

		if (!new BottleItem().isBottle(item) || (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK)) {
			return;
		}

		// Cancelled so the bottle is never thrown.
		event.setCancelled(true);

		// A click in the air stops here, after the cancel, so it spends nothing.
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}

		Player player = event.getPlayer();
		Block block = event.getClickedBlock();
		TimedBlock timedBlock = plugin.timedBlocks.get(block);
		CommandHandler commandHandler = new CommandHandler();

		// The first use costs bottle.cost; at state s the next one costs bottle.cost * 2^(s+1),
		// e.g. 30, 60, 120, 240, 480 for states 0 to 4.
		int cost = plugin.pluginConfig.getInt("bottle.cost");
		if (timedBlock != null) {
			cost = cost * (1 << (timedBlock.state + 1));
		}

		HashMap<String, String> placeholders = new HashMap<>();
		placeholders.put("{cost}", Integer.toString(cost));

		String refusal = null;
		// The level check comes first, so a block at the top level is refused as max-level even
		// when the bottle also holds too little.
		if (timedBlock != null && timedBlock.state >= 4) {
			refusal = "max-level";
		} else if (commandHandler.getBottleTime(item) < cost) {
			refusal = "not-enough-time";
		}

		if (refusal != null) {
			player.sendMessage(plugin.language.getMessage(refusal, player, placeholders));
			block.getWorld().playSound(block.getLocation(), Sound.valueOf(plugin.pluginConfig.getString("sounds.error")), 1, 1);
			return;
		}

		// Time is taken only after both checks pass, so a refusal leaves the bottle as it was.
		commandHandler.updateBottleTime(item, -cost);

		if (timedBlock == null) {
			plugin.timedBlocks.put(block, new TimedBlock(0, block));
		} else {
			timedBlock.state++;
			// Kept in seconds, as DrawParticle compares it, so each use restarts the block's
			// bottle.duration window.
			timedBlock.startTime = System.currentTimeMillis() / 1000;
		}
	}
}
