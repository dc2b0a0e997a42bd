// Stand-in for the Bukkit API's BukkitTask: a scheduled task; no caller uses its members.
package org.bukkit.scheduler;

public interface BukkitTask {
}
