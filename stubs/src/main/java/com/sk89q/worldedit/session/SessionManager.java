// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.BukkitPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One session per player. */
public class SessionManager {
    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public LocalSession get(BukkitPlayer player) {
        return sessions.computeIfAbsent(player.getUniqueId(), id -> new LocalSession());
    }
}
