// Stand-in for the Bukkit API's YamlConfigurationOptions.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    public YamlConfigurationOptions header(String value) {
        configuration.header = value;
        return this;
    }

    /** With true, every default that is not set becomes a value, and so is saved. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        // Copies at once, unlike Bukkit's lasting flag: defaults added later are not copied.
        if (value) {
            configuration.copyDefaults();
        }
        return this;
    }
}
