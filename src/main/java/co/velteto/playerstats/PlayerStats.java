/*
 * Enables the plug-in: copies the default config if it is missing, loads playerdata.yml into a
 * static configuration, registers two listeners and the playerstats command, starts a repeating
 * task and looks up an economy service. Player data is kept in memory and reaches disk through
 * savePlayerData, which onDisable calls. reloadPlayerData rereads both files from disk, so changes
 * that were not saved are dropped.
 */
package co.velteto.playerstats;

import co.velteto.playerstats.listeners.OnJoin;
import co.velteto.playerstats.listeners.StatChangers;
import co.velteto.playerstats.runnables.Playtime;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: loads the stats, registers the listeners, the command and the playtime task.
 */
public class PlayerStats extends JavaPlugin {

    /**
     * A new object replaces this on every reload, so read the field each time rather than keeping
     * the object it held.
     */
    public static FileConfiguration playerData;
    public static Economy economy;
    private File playerDataFile;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        playerDataFile = new File(getDataFolder(), "playerdata.yml");
        // A missing file, as on a first start, gives an empty configuration.
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);
        getServer().getPluginManager().registerEvents(new OnJoin(), this);
        getServer().getPluginManager().registerEvents(new StatChangers(), this);
        getCommand("playerstats").setExecutor(new co.velteto.playerstats.commands.PlayerStats(this));
        // Every minute: playtime counts runs, so it reads as minutes.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Playtime(), 1200L, 1200L);
        // The result is not checked, so economy stays null when no Economy service is registered.
        setupEconomy();
    }

    @Override
    public void onDisable() {
        savePlayerData();
    }

    public void savePlayerData() {
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadPlayerData() {
        reloadConfig();
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);
    }

    public boolean setupEconomy() {
        economy = getServer().getServicesManager().load(Economy.class);
        return economy != null;
    }
}
