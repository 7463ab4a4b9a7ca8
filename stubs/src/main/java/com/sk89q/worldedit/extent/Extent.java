// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;

/** Something that holds blocks by position: the world or a clipboard. */
public interface Extent {
    BlockType getBlockType(BlockVector3 position);
}
