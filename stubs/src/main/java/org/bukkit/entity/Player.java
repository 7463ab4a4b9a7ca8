// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    Block getTargetBlockExact(int maxDistance);
}
