// Stand-in for the Bukkit API's BukkitScheduler; standin.StandInServer implements it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server thread at the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
