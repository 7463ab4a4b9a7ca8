/*
 * Gives each test a fresh temporary root, a StandInServer whose console output goes into a buffer,
 * and the plug-in loaded from the compiled classes. run plays actions and returns the text printed
 * since the previous call. schematic writes gzipped NBT files into the WorldEdit schematics
 * folder.
 */
package com.vallavan.instaschem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in through the server stand-in, as its console does, and plays console actions. */
abstract class ServerTest {
    @TempDir
    File root;
    File schematics;
    StandInServer server;
    InstaSchem plugin;
    String started;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Also called again by tests to restart on the same root, which keeps the files already
     * written there.
     */
    @BeforeEach
    void start() throws Exception {
        schematics = new File(root, "plugins/WorldEdit/schematics");
        schematics.mkdirs();
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (InstaSchem) server.loadPlugin(new File("target/classes"), new File(root, "plugins"));
        server.tick();
        // run with no actions collects the startup text and empties the buffer.
        started = run();
    }

    /** Each action, then a tick; returns what was printed since the last call. */
    String run(String... actions) {
        for (String action : actions) {
            server.handle(action);
            server.tick();
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        // Resetting limits each reply to the output of its own actions.
        output.reset();
        return printed;
    }

    /** A one block high and long Sponge schematic with the blocks along x. */
    void schematic(String name, int version, String... blocks) throws Exception {
        Map<String, Integer> palette = new LinkedHashMap<>();
        byte[] data = new byte[blocks.length];
        for (int i = 0; i < blocks.length; i++) {
            // Indexes follow first appearance: stone, air, dirt gives the palette {stone 0, air 1,
            // dirt 2} and the data {0, 1, 2}; each index is one varint byte while the palette has
            // fewer than 128 entries.
            data[i] = (byte) (int) palette.computeIfAbsent(blocks[i], block -> palette.size());
        }
        CompoundBinaryTag.Builder paletteTag = CompoundBinaryTag.builder();
        palette.forEach(paletteTag::putInt);
        CompoundBinaryTag.Builder blockTags = CompoundBinaryTag.builder().put("Palette", paletteTag.build())
                .putByteArray(version == 3 ? "Data" : "BlockData", data);
        CompoundBinaryTag.Builder schematic = CompoundBinaryTag.builder().putInt("Version", version)
                .putShort("Width", (short) blocks.length).putShort("Height", (short) 1).putShort("Length", (short) 1)
                .putIntArray("Offset", new int[3]);
        // Version 3 nests Palette and Data under Blocks inside a root Schematic tag; version 2
        // keeps Palette and BlockData at the top level.
        CompoundBinaryTag tag = version == 3
                ? CompoundBinaryTag.builder().put("Schematic", schematic.put("Blocks", blockTags.build()).build()).build()
                : schematic.put(blockTags.build()).build();
        File file = new File(schematics, name + ".schem");
        // The name may hold folders or .., so the parent folder is made first.
        file.getParentFile().mkdirs();
        BinaryTagIO.writer().write(tag, file.toPath(), BinaryTagIO.Compression.GZIP);
    }
}
