// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    /**
     * Replaces any earlier server, whereas Bukkit throws once one is set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
