// Stand-in for the Bukkit API's PluginLogger: prints each record to the console with the plug-in's name.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PluginLogger extends Logger {
    private final Plugin plugin;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        this.plugin = context;
        setUseParentHandlers(false);
    }

    @Override
    public void log(LogRecord logRecord) {
        if (!isLoggable(logRecord.getLevel())) {
            return;
        }
        System.out.println("[" + logRecord.getLevel() + "] [" + plugin.getName() + "] " + logRecord.getMessage());
        if (logRecord.getThrown() != null) {
            logRecord.getThrown().printStackTrace(System.out);
        }
    }
}
