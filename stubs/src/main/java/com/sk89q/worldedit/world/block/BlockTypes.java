// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.world.block;

import org.bukkit.Material;

/** The block types are the server's block materials. */
public final class BlockTypes {
    private BlockTypes() {
    }

    /** Takes "stone" or "minecraft:stone"; null for a name that is no block. */
    public static BlockType get(String id) {
        Material material = Material.matchMaterial(id);
        return material == null || !material.isBlock() ? null : new BlockType("minecraft:" + material.name().toLowerCase());
    }
}
