// Stand-in for the Bukkit API's JavaPlugin: the stand-in server calls init, then setEnabled, as a server's loader does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private boolean enabled;
    private Logger logger;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public final Server getServer() {
        return server;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        if (logger == null) {
            logger = new PluginLogger(this);
        }
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Returns the command whichever plug-in declares it; Bukkit returns null for another
        // plug-in's command.
        return server.getPluginCommand(name);
    }

    @Override
    public InputStream getResource(String filename) {
        return classLoader.getResourceAsStream(filename);
    }

    /** Copies a file of the plug-in's jar into its data folder, unless it is there and replace is false. */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        // Returns silently here, where Bukkit logs a warning that the file already exists.
        if (outFile.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            outFile.getParentFile().mkdirs();
            Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile, e);
        }
    }
}
