/*
 * When an operator joins and the update check did not report the plugin up to date, sends them the
 * splash.update lines with the newest version and its page filled in.
 */
package com.gallano.timeinabottle.events;

import com.gallano.fxcore.misc.UpdateChecker;
import com.gallano.timeinabottle.TimeInABottle;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Shows a joining operator the update splash that the console gets on enable.
 */
public class PlayerJoinEventListener implements Listener {

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		TimeInABottle plugin = TimeInABottle.TIME_IN_A_BOTTLE;
		UpdateChecker updateChecker = plugin.updateChecker;
		Player player = event.getPlayer();

		// NO_RESULT passes this check too, so a failed check still shows the splash.
		if (!player.isOp() || updateChecker.getUpdateCheckResult() == UpdateChecker.UpdateCheckResult.UP_TO_DATE) {
			return;
		}

		HashMap<String, String> placeholders = new HashMap<>();
		// A check without a result leaves both getters null, which shows as N/A.
		placeholders.put("{newVersion}", updateChecker.getLatestVersionString() != null ? updateChecker.getLatestVersionString() : "N/A");
		placeholders.put("{updateUrl}", updateChecker.getResourceURL() != null ? updateChecker.getResourceURL() : "N/A");

		for (String message : plugin.language.getListMessage("splash.update", player, placeholders)) {
			player.sendMessage(message);
		}
	}
}
