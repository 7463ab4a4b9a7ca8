// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
