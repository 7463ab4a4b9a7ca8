// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
