// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ClipboardFormats {
    private static final ClipboardFormat SPONGE_SCHEMATIC = SpongeSchematicReader::new;

    private ClipboardFormats() {
    }

    /** The format that reads the file's content, whatever its extension; null when none does. */
    public static ClipboardFormat findByFile(File file) {
        try (ClipboardReader reader = SPONGE_SCHEMATIC.getReader(new FileInputStream(file))) {
            reader.read();
            return SPONGE_SCHEMATIC;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
