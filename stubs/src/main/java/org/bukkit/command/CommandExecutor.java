// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
