// Stand-in for the Bukkit API's Server interface (the Minecraft server is not here); standin.StandInServer implements it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    int broadcastMessage(String message);

    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);

    String getVersion();

    String getName();

    boolean getOnlineMode();
}
