// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.Collection;
import java.util.Set;

/** Lets through the listed block types. */
public class BlockTypeMask implements Mask {
    private final Set<BlockType> types;

    public BlockTypeMask(EditSession extent, Collection<BlockType> types) {
        this.types = Set.copyOf(types);
    }

    @Override
    public boolean test(BlockType type) {
        return types.contains(type);
    }
}
