/*
 * Keeps each player's join record in the shared playerData. A player with no section under
 * players.<name> gets a new one with times_joined 1, a join timestamp and zeroed counters, and a
 * returning player has times_joined raised by one. Changes stay in memory until savePlayerData is
 * called.
 */
package co.velteto.playerstats.listeners;

import co.velteto.playerstats.PlayerStats;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // The whole players.<name> section decides between a first join and a return, keyed by the
        // player's current name.
        if (PlayerStats.playerData.get("players." + p.getName()) == null) {
            PlayerStats.playerData.set("players." + p.getName() + ".times_joined", 1);
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            PlayerStats.playerData.set("players." + p.getName() + ".date_joined", format.format(now));
            PlayerStats.playerData.set("players." + p.getName() + ".playtime", 0);
            PlayerStats.playerData.set("players." + p.getName() + ".kills", 0);
            PlayerStats.playerData.set("players." + p.getName() + ".deaths", 0);
            PlayerStats.playerData.set("players." + p.getName() + ".blocks_broken", 0);
            PlayerStats.playerData.set("players." + p.getName() + ".blocks_placed", 0);
            PlayerStats.playerData.set("players." + p.getName() + ".damage_dealt", 0);
            PlayerStats.playerData.set("players." + p.getName() + ".damage_taken", 0);

        } else {
            // getInt gives 0 when times_joined is absent, so such a record restarts at 1.
            int timesJoined = PlayerStats.playerData.getInt("players." + p.getName() + ".times_joined");
            PlayerStats.playerData.set("players." + p.getName() + ".times_joined", timesJoined + 1);
        }
    }
}
