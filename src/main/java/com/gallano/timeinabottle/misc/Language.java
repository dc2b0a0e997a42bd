/*
 * Loads the plugin's lang.yml and turns its keys into coloured chat text. createLangConfig runs
 * from the constructor and again from reloadConfig. It copies the bundled lang.yml into the data
 * folder when none exists, and when the file-version numbers differ it saves the existing file as
 * lang_old.yml and overwrites it with the bundled one. It then loads the result into langConfig.
 * Each getMessage and getListMessage variant reads that config and layers internal placeholders,
 * then PlaceholderAPI when present at construction, then caller-supplied pairs, with colour codes
 * applied through Common.colorize.
 */
package com.gallano.timeinabottle.misc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Language {
    private final Plugin plugin;

    /**
     * Set once in the constructor from whether the PlaceholderAPI plugin is loaded; reloadConfig
     * does not re-check it.
     */
    private Boolean hasPlaceholderAPI = false;

    private File langConfigFile;
    private FileConfiguration langConfig;

    public Language(Plugin plugin) {
        this.plugin = plugin;

        // set up handler for PlaceholderAPI if it exists
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            System.out.println("[TIAB] Hooked into PAPI");
            hasPlaceholderAPI = true;
        }

        try {
            createLangConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Boolean reloadConfig() {
        try {
            createLangConfig();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    private FileConfiguration getLangConfig() {
        return langConfig;
    }


    /**
     * A missing key returns the key-missing message with {key} replaced by the requested key, so a
     * lookup of foo.bar yields key-missing text naming foo.bar.
     */
    public String getMessage(String key) {
        String output = getLangConfig().getString(key);
        if (output == null) {
            HashMap<String, String> placeholder = new HashMap<>();
            placeholder.put("{key}", key);
            return Common.colorize(getMessage("key-missing", placeholder));
        } else {
            output = addInternalPlaceholders(output);
        }
        return Common.colorize(output);
    }

    public String getMessage(String key, Player player) {
        return addPAPIPlaceholders(getMessage(key), player);
    }

    /**
     * getMessage(key) has already applied internal placeholders and colour. Custom tokens are then
     * replaced in the coloured text, and it is colorized again for any codes the custom values
     * brought in.
     */
    public String getMessage(String key, HashMap<String, String> customPlaceholders) {
        String output = getMessage(key);
        output = addCustomPlaceholders(output, customPlaceholders);
        return Common.colorize(output);
    }

    /**
     * Custom placeholders run both before and after PlaceholderAPI, so a custom token that appears
     * in PlaceholderAPI's output is still replaced.
     */
    public String getMessage(String key, Player player, HashMap<String, String> customPlaceholders) {
        String output = getMessage(key, customPlaceholders);
        output = addPAPIPlaceholders(output, player);
        output = addCustomPlaceholders(output, customPlaceholders);
        return Common.colorize(output);
    }

    /**
     * A missing key gives an empty list from getStringList, so list messages have no key-missing
     * fallback.
     */
    public ArrayList<String> getListMessage(String key) {
        ArrayList<String> outputList = new ArrayList<>();
        List<String> rawList = getLangConfig().getStringList(key);
        for (String line : rawList) {
            outputList.add(Common.colorize(addInternalPlaceholders(line)));
        }
        return outputList;
    }

    public ArrayList<String> getListMessage(String key, Player player) {
        ArrayList<String> outputList = new ArrayList<>();
        List<String> rawList = getLangConfig().getStringList(key);
        for (String line : rawList) {
            outputList.add(Common.colorize(addPAPIPlaceholders(addInternalPlaceholders(line), player)));
        }
        return outputList;
    }

    public ArrayList<String> getListMessage(String key, HashMap<String, String> customPlaceholders) {
        ArrayList<String> outputList = new ArrayList<>();
        List<String> rawList = getLangConfig().getStringList(key);
        for (String line : rawList) {
            outputList.add(Common.colorize(addCustomPlaceholders(addInternalPlaceholders(line), customPlaceholders)));
        }
        return outputList;
    }

    public ArrayList<String> getListMessage(String key, Player player, HashMap<String, String> customPlaceholders) {
        ArrayList<String> outputList = new ArrayList<>();
        List<String> rawList = getLangConfig().getStringList(key);
        for (String line : rawList) {
            outputList.add(Common.colorize(addCustomPlaceholders(addPAPIPlaceholders(addInternalPlaceholders(line), player), customPlaceholders)));
        }
        return outputList;
    }

    /**
     * Needs a prefix key in the language file, since String.replace rejects a null replacement. It
     * also needs at least one author in the plugin description, since get(0) is read.
     */
    private String addInternalPlaceholders(String string) {
        String output = string;
        output = output.replace("{prefix}", getLangConfig().getString("prefix"));
        output = output.replace("{version}", plugin.getDescription().getVersion());
        output = output.replace("{author}", plugin.getDescription().getAuthors().get(0));

        return output;
    }

    private String addPAPIPlaceholders(String string, Player player) {
        if (hasPlaceholderAPI) {
            string = PlaceholderAPI.setPlaceholders(player, string);
        }

        return string;
    }

    /**
     * Pairs are applied in HashMap iteration order, which is unspecified, so if one pair's value
     * contains another pair's key the outcome can differ.
     */
    private String addCustomPlaceholders(String string, HashMap<String, String> customPlaceholders) {
        for (Map.Entry<String, String> customPlaceholderEntry : customPlaceholders.entrySet()) {
            string = string.replace(customPlaceholderEntry.getKey(), customPlaceholderEntry.getValue());
        }

        return string;
    }

    /**
     * Fills the time-format template without colour codes or internal placeholders. A template of
     * {hours}h {minutes}m {seconds}s with 1, 5, 0 gives 1h 5m 0s.
     */
    public String constructTimeFormat(int hours, int minutes, int seconds) {
        String timeFormat = getLangConfig().getString("time-format");

        timeFormat = timeFormat.replace("{hours}", Integer.toString(hours));

        timeFormat = timeFormat.replace("{minutes}", Integer.toString(minutes));

        timeFormat = timeFormat.replace("{seconds}", Integer.toString(seconds));

        return timeFormat;
    }

    /**
     * Same substitution with caller-formatted text, so passing 05 keeps the leading zero that the
     * int variant would drop.
     */
    public String constructTimeFormat(String hours, String minutes, String seconds) {
        String timeFormat = getLangConfig().getString("time-format");

        timeFormat = timeFormat.replace("{hours}", hours);

        timeFormat = timeFormat.replace("{minutes}", minutes);

        timeFormat = timeFormat.replace("{seconds}", seconds);

        return timeFormat;
    }

    /**
     * Must run before any message lookup, since langConfig is null until it does.
     */
    private void createLangConfig() throws IOException {
        langConfigFile = new File(plugin.getDataFolder(), "lang.yml");

        if (!langConfigFile.exists()) {
            langConfigFile.getParentFile().mkdirs();
            plugin.saveResource("lang.yml", false);
        } else {
            try {
                YamlConfiguration tempLang = YamlConfiguration.loadConfiguration(langConfigFile);

                InputStream internalLangFile = plugin.getResource("lang.yml");
                Reader internalLangFileReader = new InputStreamReader(internalLangFile);
                YamlConfiguration internalLang = YamlConfiguration.loadConfiguration(internalLangFileReader);
                internalLangFileReader.close();

                // getInt returns 0 for a missing file-version, so a file lacking the key counts as
                // version 0 and is replaced unless the bundled copy also lacks it.
                if (tempLang.getInt("file-version") != internalLang.getInt("file-version")) {
                    File oldLangFile = new File(plugin.getDataFolder(), "lang_old.yml");

                    langConfigFile.getParentFile().mkdirs();
                    // The old file is saved through YamlConfiguration before the bundled copy
                    // overwrites lang.yml, and any earlier lang_old.yml is replaced.
                    tempLang.save(oldLangFile);
                    langConfigFile.getParentFile().mkdirs();
                    plugin.saveResource("lang.yml", true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A fresh config is built on each call; if loading fails the stack trace is printed and
        // langConfig is left with no keys.
        langConfig = new YamlConfiguration();
        try {
            langConfig.load(langConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
}
