// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.transform.AffineTransform;

/** Builds the paste: each clipboard block, turned about the origin, lands at to plus its turned position. */
public class PasteBuilder {
    private final Clipboard clipboard;
    private final AffineTransform transform;
    private final EditSession editSession;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAirBlocks;
    private Mask sourceMask;

    PasteBuilder(Clipboard clipboard, AffineTransform transform, EditSession editSession) {
        this.clipboard = clipboard;
        this.transform = transform;
        this.editSession = editSession;
    }

    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
        this.ignoreAirBlocks = ignoreAirBlocks;
        return this;
    }

    /** Only clipboard positions that the mask lets through are pasted. */
    public PasteBuilder maskSource(Mask sourceMask) {
        this.sourceMask = sourceMask;
        return this;
    }

    public Operation build() {
        return () -> clipboard.getBlocks().forEach((position, type) -> {
            if (!(ignoreAirBlocks && type.isAir()) && (sourceMask == null || sourceMask.test(position))) {
                editSession.setBlock(to.add(transform.apply(position)), type);
            }
        });
    }
}
