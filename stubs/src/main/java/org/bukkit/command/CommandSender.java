// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
