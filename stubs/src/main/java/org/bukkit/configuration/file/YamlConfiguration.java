// Stand-in for the Bukkit API's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /** An empty configuration where the file is missing or cannot be read, as in Bukkit. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
            // A new file: nothing to read.
        } catch (IOException | InvalidConfigurationException e) {
            System.out.println("[SEVERE] Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            System.out.println("[SEVERE] Cannot load configuration from stream: " + e.getMessage());
        }
        return config;
    }

    public void addDefault(String path, Object value) {
        // Bukkit's getters fall back to defaults; here these values are read only after
        // options().copyDefaults(true) copies them in.
        defaults.put(path, value);
    }

    public YamlConfigurationOptions options() {
        return new YamlConfigurationOptions(this);
    }

    void copyDefaults() {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (!isSet(entry.getKey())) {
                set(entry.getKey(), entry.getValue());
            }
        }
    }
}
