// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.Map;

/** Block types by their position relative to the clipboard's origin. */
public class Clipboard implements Extent {
    private final Map<BlockVector3, BlockType> blocks;

    public Clipboard(Map<BlockVector3, BlockType> blocks) {
        this.blocks = blocks;
    }

    public Map<BlockVector3, BlockType> getBlocks() {
        return blocks;
    }

    @Override
    public BlockType getBlockType(BlockVector3 position) {
        return blocks.get(position);
    }
}
