// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.Collection;
import java.util.Set;

/** Lets through the positions where the extent holds one of the listed block types. */
public class BlockTypeMask implements Mask {
    private final Extent extent;
    private final Set<BlockType> types;

    public BlockTypeMask(Extent extent, Collection<BlockType> types) {
        this.extent = extent;
        this.types = Set.copyOf(types);
    }

    @Override
    public boolean test(BlockVector3 position) {
        return types.contains(extent.getBlockType(position));
    }
}
