// Stand-in for the Bukkit API's Player: a name at the stand-in server's console, with an inventory.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();

    /** permissions is the stand-in server's set for this player, which the console adds to. */
    public Player(String name, boolean op, Set<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /** An operator has every permission; another player only those given at the console. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
