// Stand-in for Vault's Economy: an economy plug-in's balances.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);
}
