/*
 * Handles the /playerstats command: it shows a player's recorded statistics by filling
 * placeholders in the configured PlayerStatsMessage, reloads data for admins, and resets one
 * online player's counters. Each call first saves the shared playerData through the plugin
 * instance, then picks a branch by argument count. Viewing needs playerstats.user, while reload
 * and reset need playerstats.admin. Stats are read from and written to the static playerData under
 * players.<name>, the same keys the join and stat listeners update. Colour codes written with &
 * are turned into chat colours before each message is sent.
 */
package co.velteto.playerstats.commands;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerStats implements CommandExecutor {

    /**
     * Plugin instance used for config access, saving, reloading and the economy check; the static
     * playerData and economy are reached through its class instead.
     */
    private co.velteto.playerstats.PlayerStats ps;
    public PlayerStats(co.velteto.playerstats.PlayerStats ps) {
        this.ps = ps;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the playerstats command runs any branch; any other name skips straight to the
        // return.
        if(cmd.getName().equalsIgnoreCase("playerstats")) {
            // Saving before any branch writes out the counters the listeners changed in memory, so
            // every use of the command writes the file, including one that is refused or matches
            // no branch.
            ps.savePlayerData();


            // With no arguments a player views their own stats; console with no arguments matches
            // no branch and gets the usage text through the false return.
            if(args.length == 0 && sender instanceof Player) {
                if(sender.hasPermission("playerstats.user")) {
                    Player p = (Player) sender;
                    sender.sendMessage(cc(replaceStats(ps.getConfig().getString("PlayerStatsMessage"), p)));
                } else {
                    sender.sendMessage(cc("&cInsufficient permissions!"));
                }
            }

            else if (args.length == 1) {
                // The player lookup is tried before the word reload, so if getPlayer finds someone
                // for the text reload, that player's stats are shown and no reload happens. Any
                // other text that finds no online player gets the not-online message.
                if(Bukkit.getPlayer(args[0]) != null) {
                    if(sender.hasPermission("playerstats.user")) {
                        Player p = Bukkit.getPlayer(args[0]);
                        sender.sendMessage(cc(replaceStats(ps.getConfig().getString("PlayerStatsMessage"), p)));
                    } else {
                        sender.sendMessage(cc("&cInsufficient permissions!"));
                    }

                } else if (args[0].equalsIgnoreCase("reload")) {
                    if(sender.hasPermission("playerstats.admin")) {
                        // The save comes after the reload, so the file is written from whatever
                        // playerData holds once reloadPlayerData has run.
                        ps.reloadPlayerData();
                        ps.savePlayerData();
                        sender.sendMessage(cc("&aSuccessfuly reloaded configuration files!"));
                    } else {
                        sender.sendMessage(cc("&cInsufficient permissions!"));
                    }

                } else {
                    sender.sendMessage(cc("&cThat player is not online!"));
                }
            }

            else if (args.length == 2) {

                // With two arguments only reset does anything; any other first word sends no
                // message and the method returns false.
                if(args[0].equalsIgnoreCase("reset")) {

                    if(sender.hasPermission("playerstats.admin")) {

                        if(Bukkit.getPlayer(args[1]) != null) {
                            Player p = Bukkit.getPlayer(args[1]);
                            // The reset stamps date_joined with the current time as month-day-year
                            // hours:minutes and sets times_joined to 1, counting the session in
                            // progress, while each other counter goes back to 0.
                            Date now = new Date();
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".date_joined", format.format(now));
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".times_joined", 1);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".playtime", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".kills", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".deaths", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".blocks_broken", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".blocks_placed", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".damage_dealt", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".damage_taken", 0);
                            co.velteto.playerstats.PlayerStats.playerData.set("players." + p.getName() + ".xp_earned", 0);
                            // Saved at once instead of waiting for the save at the start of the
                            // next command.
                            ps.savePlayerData();
                            sender.sendMessage(cc("&aSuccessfuly reset player's statistics!"));

                        } else {
                            sender.sendMessage(cc("&cThat player is not online!"));
                        }

                    } else {
                        sender.sendMessage(cc("&cInsufficient permissions!"));
                    }



                }
            }
        }
        // Only a form that no branch handles returns false, so Bukkit sends the usage text for it.
        return args.length == 1 || (args.length == 0 && sender instanceof Player) || (args.length == 2 && args[0].equalsIgnoreCase("reset"));
    }

    // Colorize
    public String cc(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Fills each {NAME} placeholder in message with the value stored under players.<player name>.
     * Most values go through getString, so numbers appear as they are stored. The damage totals go
     * through getInt and are shown as whole numbers. {XP} is taken from the live player's
     * getExpToLevel, not from the data file.
     */
    public String replaceStats(String message,Player p) {
        String replacedMessage;

        replacedMessage = message.replace("{DATE_JOINED}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".date_joined"))
                .replace("{TIMES_JOINED}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".times_joined"))
                .replace("{PLAYTIME}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".playtime"))
                .replace("{KILLS}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".kills"))
                .replace("{DEATHS}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".deaths"))
                .replace("{DAMAGE_DEALT}", Integer.toString(co.velteto.playerstats.PlayerStats.playerData.getInt("players." + p.getName() + ".damage_dealt")))
                .replace("{DAMAGE_TAKEN}", Integer.toString(co.velteto.playerstats.PlayerStats.playerData.getInt("players." + p.getName() + ".damage_taken")))
                .replace("{BLOCKS_PLACED}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".blocks_placed"))
                .replace("{BLOCKS_BROKEN}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".blocks_broken"))
                .replace("{XP}", Integer.toString(p.getExpToLevel()));

        // setupEconomy is called on every fill; only when it returns true is {BALANCE} replaced,
        // otherwise the placeholder stays in the text as written.
        if(ps.setupEconomy()) {
            replacedMessage = replacedMessage.replace("{BALANCE}", Double.toString(co.velteto.playerstats.PlayerStats.economy.getBalance(p)));
        }

        // Kill Death Ratio
        if(co.velteto.playerstats.PlayerStats.playerData.getInt("players." + p.getName() + ".deaths") == 0) {
            replacedMessage = replacedMessage.replace("{KD}", co.velteto.playerstats.PlayerStats.playerData.getString("players." + p.getName() + ".kills"));
        } else {
            replacedMessage = replacedMessage.replace("{KD}", Double.toString(co.velteto.playerstats.PlayerStats.playerData.getDouble("players." + p.getName() + ".kills") / co.velteto.playerstats.PlayerStats.playerData.getDouble("players." + p.getName() + ".deaths")));
        }

        return replacedMessage;
    }
}
