/*
 * Counts combat and building activity into the shared playerData under players.<name>: deaths,
 * damage dealt to players, damage taken from any cause, player kills, and blocks broken and
 * placed. Each handler reads the current value, adds to it and writes it back in memory, leaving
 * saving to the plugin. Handlers marked ignoreCancelled skip events another plugin has cancelled,
 * so blocked hits and block changes are not counted.
 */
package co.velteto.playerstats.listeners;

import co.velteto.playerstats.PlayerStats;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class StatChangers implements Listener {

    // When Player Dies
    @EventHandler
    public void onPlayerDeath(EntityDeathEvent e) {
        // EntityDeathEvent fires for living entities of any kind, so the check keeps the count to
        // player deaths.
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            int deaths = PlayerStats.playerData.getInt("players." + p.getName() + ".deaths");
            PlayerStats.playerData.set("players." + p.getName() + ".deaths", deaths + 1);
        }
    }

    // On Player damages another player
    @EventHandler(ignoreCancelled = true)
    public void onPlayerKillPlayer(EntityDamageByEntityEvent e) {
        // Only direct player-on-player hits count; a mob, or a projectile a player fired, is a
        // damager that is not a Player and is skipped.
        if (e.getEntity() instanceof Player && e.getDamager() instanceof Player) {
            Player p = (Player) e.getDamager();

            // Add to damage dealt
            double damageDealt = PlayerStats.playerData.getDouble("players." + p.getName() + ".damage_dealt");
            // Damage is summed as a double so fractions add up, e.g. 2.5 plus 3.0 gives 5.5.
            PlayerStats.playerData.set("players." + p.getName() + ".damage_dealt", damageDealt + e.getDamage());


            // The event comes before its damage is taken off: this hit kills when it takes the
            // victim's health to 0.
            if (((Player) e.getEntity()).getHealth() <= e.getDamage()) {
                // For a victim at 4.0 health hit for 6.0, 4.0 <= 6.0 and the attacker gains a
                // kill; at 7.0 health no kill is counted.
                int kills = PlayerStats.playerData.getInt("players." + p.getName() + ".kills");
                PlayerStats.playerData.set("players." + p.getName() + ".kills", kills + 1);
            }
        }
    }

    // When players takes damage
    @EventHandler(ignoreCancelled = true)
    public void onPlayerDamage(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            double damageTaken = PlayerStats.playerData.getDouble("players." + p.getName() + ".damage_taken");
            // Damage of every cause is counted here, so a player-on-player hit adds to the
            // victim's damage_taken while onPlayerKillPlayer adds to the attacker's damage_dealt.
            PlayerStats.playerData.set("players." + p.getName() + ".damage_taken", damageTaken + e.getDamage());
        }
    }

    // On player break block
    @EventHandler(ignoreCancelled = true)
    public void onPlayerBreakBlock(BlockBreakEvent e) {
        Player p = e.getPlayer();
        int blocksBroken = PlayerStats.playerData.getInt("players." + p.getName() + ".blocks_broken");
        // getInt gives 0 for a missing key, so a player with no count starts at 1.
        PlayerStats.playerData.set("players." + p.getName() + ".blocks_broken", blocksBroken + 1);
    }

    // On player place block
    @EventHandler(ignoreCancelled = true)
    public void onPlayerPlaceBlock(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        int blocksPlaced = PlayerStats.playerData.getInt("players." + p.getName() + ".blocks_placed");
        PlayerStats.playerData.set("players." + p.getName() + ".blocks_placed", blocksPlaced + 1);
    }

}
