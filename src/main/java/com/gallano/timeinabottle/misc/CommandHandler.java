package com.gallano.timeinabottle.misc;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.items.BottleItem;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class CommandHandler implements CommandExecutor {

	Language language;
	Plugin plugin;
	Config config;

	public CommandHandler() {
		TimeInABottle plugin = TimeInABottle.TIME_IN_A_BOTTLE;
		language = plugin.language;
		config = plugin.rawPluginConfig;
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Any other command name falls through to the final return true without doing anything.
		if (command.getName().equalsIgnoreCase("tiab")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;

				if (player.hasPermission("timeinabottle.tiab")) {

					// With no arguments, the player gets the help text.
					if (args.length < 1) {
						sendHelpMessage(player);

						return true;
					}

					// The match is case-sensitive. Only the camel-case and lower-case spellings
					// are listed, so "GETBOTTLE" falls to the help default.
					switch (args[0]) {
						case "getBottle":
						case "getbottle":
							if (player.hasPermission("timeinabottle.tiab.getbottle")) {
								giveTimeBottle(player);
								return true;
							}
							sendNoPermissionMessage(player);
							break;
						case "giveBottle":
						case "givebottle":
							if (player.hasPermission("timeinabottle.tiab.givebottle")) {
								// Only exactly two arguments with a non-empty name target another
								// player. "/tiab givebottle" or "/tiab givebottle a b" gives the
								// bottle to the sender instead.
								if (args.length == 2 && !args[1].isEmpty()) {
									// Bukkit.getPlayer matches online players by name and returns
									// null when none match, which leads to the player-not-found
									// message.
									Player givePlayer = Bukkit.getPlayer(args[1]);

									if (givePlayer != null) {
										HashMap<String, String> placeholder = new HashMap<>();
										placeholder.put("{target}", givePlayer.getName());
										player.sendMessage(language.getMessage("give-bottle", player, placeholder));

										giveTimeBottle(givePlayer);
									} else {
										HashMap<String, String> placeholder = new HashMap<>();
										placeholder.put("{target}", args[1]);
										player.sendMessage(
												language.getMessage("player-not-found", player, placeholder));
									}

									return true;
								} else {
									giveTimeBottle(player);
								}
							} else
								sendNoPermissionMessage(player);
							break;
						case "addTime":
						case "addtime":
							if (player.hasPermission("timeinabottle.tiab.addtime")) {
								// Applies time to the bottle.
								ItemStack checkItem = player.getInventory().getItemInMainHand();
								// Built only to read bottleName. The check below matches
								// BottleItem.isBottle.
								BottleItem timeInABottleItem = new BottleItem();

								// Check if item is bottle.
								if (checkItem != null && (checkItem.getType() != Material.AIR)
										&& checkItem.getItemMeta().getDisplayName().equals(timeInABottleItem.bottleName)) {
									// Add time to bottle.
									if (args.length > 1 && !args[1].isEmpty()) {
										// Integer.parseInt rejects non-numeric or out-of-range
										// input with NumberFormatException, and accepts negatives,
										// which lower the stored time. A non-numeric stored lore
										// line in updateBottleTime throws the same exception and
										// ends in time-invalid too.
										int timeToAdd = 0;
										try {
											timeToAdd = Integer.parseInt(args[1]);
											updateBottleTime(checkItem, timeToAdd);
											// The placeholders describe the amount added, not the
											// new total. For example, 3725 reports 1 hour, 2
											// minutes, 5 seconds.
											HashMap<String, String> customPlaceholder = timePlaceholders(timeToAdd);
											customPlaceholder.put("{timeAdded}", Integer.toString(timeToAdd));

											player.sendMessage(
													language.getMessage("time-added", player, customPlaceholder));
										} catch (NumberFormatException ex) {
											player.sendMessage(language.getMessage("time-invalid", player));
										}

									} else {
										player.sendMessage(language.getMessage("time-empty", player));
									}
								} else {
									player.sendMessage(language.getMessage("no-bottle", player));
								}
								return true;
							} else
								sendNoPermissionMessage(player);
							break;
						case "reload":
							String message = "";
							// Both calls short-circuit, so the plugin config is not reloaded when
							// the language reload fails. In the player branch, reload needs only
							// the base timeinabottle.tiab permission.
							if (language.reloadConfig() && config.reloadConfig()) {
								message = language.getMessage("reload");
							} else {
								message = language.getMessage("prefix") + Common.colorize(
										"&cAn internal error occurred while reloading the plugin. See the console for more information.");
							}
							sender.sendMessage(message);
							break;
						case "debug":
							// Flips the static flag that makes GrowTree.SpawnMultiTree broadcast
							// its timing. Here too, only the base permission is checked.
							TimeInABottle.debugMode = !TimeInABottle.debugMode;
							String state = TimeInABottle.debugMode ? "&aenabled" : "&cdisabled";
							Bukkit.broadcastMessage(Common.colorize("[TIAB] &7Debug mode " + state + "&7."));
							break;
						default:
							sendHelpMessage(player);
					}
				} else
					sendNoPermissionMessage(player);
			} else {
				// A non-player sender, such as the console, gets no permission checks.
				if (args.length < 1) {
					sendHelpMessage(sender);

					return true;
				}

				switch (args[0]) {
					case "giveBottle":
					case "givebottle":
						// Unlike the player branch, any argument count above one is accepted, and
						// only args[1] is used.
						if (args.length > 1 && !args[1].isEmpty()) {
							Player givePlayer = Bukkit.getPlayer(args[1]);

							if (givePlayer != null) {
								HashMap<String, String> placeholder = new HashMap<>();
								placeholder.put("{target}", givePlayer.getName());
								sender.sendMessage(language.getMessage("give-bottle", placeholder));

								giveTimeBottle(givePlayer);
							} else {
								HashMap<String, String> placeholder = new HashMap<>();
								placeholder.put("{target}", args[1]);
								sender.sendMessage(language.getMessage("player-not-found", placeholder));
							}

							return true;
						} else {
							sender.sendMessage(language.getMessage("player-missing"));
						}
						break;
					case "reload":
						String message = "";
						if (language.reloadConfig() && config.reloadConfig()) {
							message = language.getMessage("reload");
						} else {
							message = language.getMessage("prefix") + Common.colorize(
									"&cAn internal error occurred while reloading the plugin. See the console for more information.");
						}
						sender.sendMessage(message);
						break;
					default:
						// getbottle, addtime, debug and unknown words all end here for a
						// non-player, since they need a player.
						sender.sendMessage(language.getMessage("not-player"));
						break;
				}
			}
		}

		// Returning true on every path keeps Bukkit from printing the command's usage text.
		return true;
	}

	void sendHelpMessage(CommandSender sender) {
		if (sender instanceof Player) {
			// The player variant passes the player to getListMessage; the console variant does
			// not.
			for (String message : language.getListMessage("help-message", (Player) sender)) {
				sender.sendMessage(message);
			}
		} else {
			for (String message : language.getListMessage("help-message")) {
				sender.sendMessage(message);
			}
		}
	}

	void sendNoPermissionMessage(Player player) {
		player.sendMessage(language.getMessage("no-permission", player));
	}

	/**
	 * The seconds split for messages and lore: 3725 gives 1 hour, 2 minutes, 5 seconds.
	 */
	HashMap<String, String> timePlaceholders(int totalSeconds) {
		// Integer division drops remainders, and negative totals give negative parts. For example,
		// -90 gives 0 hours, -1 minutes and -30 seconds.
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		int seconds = totalSeconds % 60;
		String timeFormat = language.constructTimeFormat(hours, minutes, seconds);

		HashMap<String, String> customPlaceholder = new HashMap<>();
		customPlaceholder.put("{hours}", Integer.toString(hours));
		customPlaceholder.put("{minutes}", Integer.toString(minutes));
		customPlaceholder.put("{seconds}", Integer.toString(seconds));
		customPlaceholder.put("{timeFormat}", timeFormat);
		return customPlaceholder;
	}

	/**
	 * This method reads the time stored in the bottle.
	 * 
	 * @param bottleItem
	 * @return the stored seconds
	 */
	public int getBottleTime(ItemStack bottleItem) {
		// Lore index 2 holds the stored seconds as black text. Stripping the colour leaves the
		// digits, and a blank line (a new bottle) counts as 0.
		ItemMeta bottleMeta = bottleItem.getItemMeta();

		// Lore must have an entry at index 2. A line that is not a plain integer after colour
		// stripping makes parseInt throw NumberFormatException.
		String stringSeconds = ChatColor.stripColor(bottleMeta.getLore().get(2));

		if (stringSeconds.isEmpty())
			stringSeconds = "0";

		return Integer.parseInt(stringSeconds);
	}

	/**
	 * This method updates the time of the bottle.
	 * 
	 * @param bottleItem
	 * @param timeToAdd
	 */
	public void updateBottleTime(ItemStack bottleItem, int timeToAdd) {
		// Example: stored 90, add 30, and the line becomes "&0120". The sum is plain int addition,
		// so a negative amount lowers it. The shown lines are built again from bottle-lore for the
		// new time; the stored seconds and the UUID (index 5) stay in their lines.
		ItemMeta bottleMeta = bottleItem.getItemMeta();

		int storedSeconds = getBottleTime(bottleItem);

		// Plain int addition wraps round past Integer.MAX_VALUE.
		storedSeconds += timeToAdd;

		List<String> newLore = language.getListMessage("bottle-lore", timePlaceholders(storedSeconds));

		newLore.set(2, Common.colorize("&0" + storedSeconds));
		// Copies the existing identifier line from the old lore, because the freshly built lore
		// has only the template value there.
		newLore.set(5, bottleMeta.getLore().get(5));

		bottleMeta.setLore(newLore);

		bottleItem.setItemMeta(bottleMeta);
	}

	/**
	 * This method gives a given player the Time in a bottle.
	 * 
	 * @param player
	 */
	void giveTimeBottle(Player player) {
		// A new instance per call gives each bottle its own UUID. makeItemUnique changes the same
		// stack that bottleItem refers to, so the handed-out item carries it.
		BottleItem timeInABottleItem = new BottleItem();
		ItemStack bottleItem = timeInABottleItem.bottleItem;
		timeInABottleItem.makeItemUnique();

		// firstEmpty returns -1 when no slot is empty; the bottle is then not given, and only the
		// inventory-full message is sent.
		if (player.getInventory().firstEmpty() != -1) {
			player.getInventory().addItem(bottleItem);
			player.sendMessage(language.getMessage("received-bottle", player));
		} else {
			player.sendMessage(language.getMessage("inventory-full", player));
		}
	}
}
