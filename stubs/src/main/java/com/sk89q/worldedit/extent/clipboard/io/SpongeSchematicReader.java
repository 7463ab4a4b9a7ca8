// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.block.BlockTypes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

/**
 * Reads a Sponge schematic of version 2 or 3: gzipped NBT whose block data holds one varint palette
 * index a block, x fastest, then z, then y. Offset moves the blocks from the paste position; states
 * such as [facing=east] are dropped, and names that are no block of this server are skipped.
 */
class SpongeSchematicReader implements ClipboardReader {
    private final InputStream in;

    SpongeSchematicReader(InputStream in) {
        this.in = in;
    }

    @Override
    public Clipboard read() throws IOException {
        CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP);
        CompoundBinaryTag schematic = root.get("Schematic") instanceof CompoundBinaryTag inner ? inner : root;
        int version = schematic.getInt("Version");
        if (version != 2 && version != 3) {
            throw new IOException("Not a Sponge schematic of version 2 or 3");
        }
        CompoundBinaryTag blockContainer = version == 3 ? schematic.getCompound("Blocks") : schematic;
        CompoundBinaryTag palette = blockContainer.getCompound("Palette");
        byte[] data = blockContainer.getByteArray(version == 3 ? "Data" : "BlockData");
        int width = schematic.getShort("Width") & 0xFFFF;
        int length = schematic.getShort("Length") & 0xFFFF;
        int[] offset = schematic.getIntArray("Offset", new int[3]);

        Map<Integer, BlockType> types = new HashMap<>();
        for (String state : palette.keySet()) {
            types.put(palette.getInt(state), BlockTypes.get(state.replaceFirst("\\[.*", "")));
        }
        Map<BlockVector3, BlockType> blocks = new HashMap<>();
        for (int i = 0, index = 0; i < data.length; index++) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = data[i++];
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    break;
                }
            }
            BlockType type = types.get(value);
            if (type != null) {
                blocks.put(BlockVector3.at(index % width + offset[0], index / (width * length) + offset[1],
                        index / width % length + offset[2]), type);
            }
        }
        return new Clipboard(blocks);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
