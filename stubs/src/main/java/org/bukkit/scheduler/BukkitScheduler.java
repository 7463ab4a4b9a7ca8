// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the next server tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
