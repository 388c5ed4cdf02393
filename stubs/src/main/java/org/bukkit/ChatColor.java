// Stand-in for Bukkit's ChatColor.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
    // The given char before a colour or format code becomes the game's code char.
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
