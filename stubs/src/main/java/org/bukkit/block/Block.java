// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    Location getLocation();

    Block getRelative(BlockFace face);
}
