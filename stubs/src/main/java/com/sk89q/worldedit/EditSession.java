// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.block.BlockTypes;

import org.bukkit.Bukkit;
import org.bukkit.Material;

/** Reads and writes blocks in the server stand-in's world. */
public class EditSession implements Extent, AutoCloseable {
    @Override
    public BlockType getBlockType(BlockVector3 position) {
        return BlockTypes.get(Bukkit.getServer().getBlock(position.x(), position.y(), position.z()).name());
    }

    public void setBlock(BlockVector3 position, BlockType type) {
        Bukkit.getServer().setBlock(position.x(), position.y(), position.z(), Material.matchMaterial(type.getId()));
    }

    @Override
    public void close() {
    }
}
