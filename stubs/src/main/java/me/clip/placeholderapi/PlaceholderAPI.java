// Stand-in for the PlaceholderAPI server plug-in's entry point: fills %player_name% from the player.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    public static String setPlaceholders(Player player, String text) {
        // Only %player_name% is filled here, unlike PlaceholderAPI, which fills every placeholder
        // its expansions register.
        return player == null || text == null ? text : text.replace("%player_name%", player.getName());
    }
}
