/*
 * Adds one to each online player's saved playtime count whenever the task runs, keyed by player
 * name.
 */
package co.velteto.playerstats.runnables;

import co.velteto.playerstats.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Playtime implements Runnable {

    @Override
    public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // A missing entry reads as zero, so a player's first run stores 1.
            int playtime = PlayerStats.playerData.getInt("players." + p.getName() + ".playtime");

            PlayerStats.playerData.set("players." + p.getName() + ".playtime", playtime + 1);
        }
    }
}
