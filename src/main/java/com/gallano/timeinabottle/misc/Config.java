package com.gallano.timeinabottle.misc;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Loads config.yml. The same FileConfiguration is kept across reloads, so holders of getConfig()
 * see the reloaded values.
 */
public class Config {
    private final Plugin plugin;

    private final File configFile;
    private final FileConfiguration config = new YamlConfiguration();

    public Config(Plugin plugin) {
        this.plugin = plugin;
        configFile = new File(plugin.getDataFolder(), "config.yml");

        // The result is ignored here, so a failed first load shows only as the printed stack
        // trace.
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * First run copies the bundled config.yml into the data folder. Returns false if the file
     * cannot be read.
     */
    public Boolean reloadConfig() {
        if (!configFile.exists()) {
            // The data folder may not exist yet on first run, and saveResource writes into it.
            configFile.getParentFile().mkdirs();
            plugin.saveResource("config.yml", false);
        }

        try {
            config.load(configFile);
            return true;
        } catch (IOException | InvalidConfigurationException e) {
            // This prints to the console, where the reload error message sends the sender to look.
            e.printStackTrace();
            return false;
        }
    }
}
