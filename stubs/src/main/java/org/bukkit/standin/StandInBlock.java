// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.standin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** A position in the stand-in server's single world. */
public record StandInBlock(int x, int y, int z) implements Block {
    @Override
    public Material getType() {
        return Bukkit.getServer().getBlock(x, y, z);
    }

    @Override
    public Location getLocation() {
        return new Location(x, y, z);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return new StandInBlock(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }
}
