// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.world.block;

/** A block type by its namespaced id, such as minecraft:stone. */
public record BlockType(String id) {
    public String getId() {
        return id;
    }

    public boolean isAir() {
        return id.equals("minecraft:air");
    }
}
