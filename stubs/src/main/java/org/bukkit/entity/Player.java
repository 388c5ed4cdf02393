// Stand-in for Bukkit's Player: a player online on the stand-in server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    private boolean op;
    private int level;

    public Player(String name) { super(name); }
    public void setOp(boolean op) { this.op = op; }

    // The experience to the next level, by the game's rule below level 16: players here stay at 0.
    public int getExpToLevel() { return 2 * level + 7; }

    public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + message); }

    // Ops have every permission, others those that plugin.yml gives "default: true".
    public boolean hasPermission(String permission) {
        return op || Boolean.TRUE.equals(Bukkit.getServer().getPermissionDefault(permission));
    }
}
