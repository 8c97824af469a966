package org.bukkit;

// Stand-in for the Bukkit API: colour codes.
public final class ChatColor
{
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fA-Fk-oK-OrR])", "\u00a7");
    }
}
