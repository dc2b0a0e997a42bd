// Stand-in for the Bukkit API's ChatColor: the colour-code helpers.
package org.bukkit;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private ChatColor() {
    }

    /** Turns altColorChar followed by a colour code (as in "&e") into the section sign form ("\u00A7e"). */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
