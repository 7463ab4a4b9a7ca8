// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class BukkitPlayer {
    private final Player player;

    public BukkitPlayer(Player player) {
        this.player = player;
    }

    public UUID getUniqueId() {
        return player.getUniqueId();
    }
}
