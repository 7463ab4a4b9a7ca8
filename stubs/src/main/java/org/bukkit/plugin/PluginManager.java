// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
}
