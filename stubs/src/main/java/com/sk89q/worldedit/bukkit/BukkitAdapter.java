// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.bukkit;

import org.bukkit.entity.Player;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static BukkitPlayer adapt(Player player) {
        return new BukkitPlayer(player);
    }
}
