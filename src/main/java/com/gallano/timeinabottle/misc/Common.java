package com.gallano.timeinabottle.misc;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;

/**
 * Small helpers shared by the plugin: colour codes and random numbers.
 */
public class Common {
    /**
     * Turns '&' colour codes into the server's form, so "&eTime" shows "Time" in yellow.
     */
    public static String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        // max + 1 is the exclusive bound, so (1, 6) gives 1 to 6. max must be at least min and
        // below Integer.MAX_VALUE, or nextInt throws.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}
