// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /** Turns the code character before a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }
}
