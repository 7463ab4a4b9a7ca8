// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;

import org.bukkit.Bukkit;
import org.bukkit.Material;

/** Writes blocks into the server stand-in's world. */
public class EditSession implements AutoCloseable {
    public void setBlock(BlockVector3 position, BlockType type) {
        Bukkit.getServer().setBlock(position.x(), position.y(), position.z(), Material.matchMaterial(type.getId()));
    }

    @Override
    public void close() {
    }
}
