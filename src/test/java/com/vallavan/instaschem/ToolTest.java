/*
 * Plays left and right clicks with a bound tool and reads back the world's blocks, the replies and
 * the placement history. Left clicks step the paste rotation. Right clicks paste a bound
 * schematic, or the WorldEdit clipboard for a pw tool, at a spot chosen by the placement mode.
 */
package com.vallavan.instaschem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The tool's clicks turn it, paste a schematic or paste the WorldEdit clipboard. */
class ToolTest extends ServerTest {

    @Test
    void leftClickStepsTheRotationAndWraps() throws Exception {
        schematic("tree", 2, "stone");
        run("/instaschem give stick tree");
        assertTrue(run("left").contains("Rotation: 90"));
        // Each left click adds 90 degrees whether or not it hits a block, so the third shows 270
        // and the fourth wraps to 0.
        assertTrue(run("left 0 0 0", "left").contains("Rotation: 270"));
        assertTrue(run("left").contains("Rotation: 0"));
    }

    @Test
    void rightClickPastesOneOfTheBoundSchematicsAndRecordsIt() throws Exception {
        schematic("tree", 2, "stone", "dirt");
        schematic("house", 3, "stone", "dirt");
        run("/instaschem give stick tree,house");
        String placed = run("right 0 0 0 up");
        assertTrue(placed.contains("Placed schematic tree.") || placed.contains("Placed schematic house."), placed);
        assertEquals("0 1 0 STONE\n1 1 0 DIRT\n", run("blocks"));
        // The reply ends with a full stop and a newline, so cutting after "schematic " and
        // dropping two characters leaves the name, such as tree.
        assertTrue(run("/instaschem history").contains("1. " + placed.substring(placed.indexOf("schematic ") + 10, placed.length() - 2)));
    }

    @Test
    void rightClickPastesTheClipboardForAPwTool() {
        run("/instaschem give stick pw");
        assertTrue(run("right 0 0 0").contains("clipboard is empty"));
        run("setblock 5 0 5 gold_block", "//copy 5 0 5 5 0 5");
        assertTrue(run("right 0 0 0 up").contains("Pasted your WorldEdit clipboard."));
        // Clearing the source first leaves only the pasted copy in blocks.
        assertEquals("0 1 0 GOLD_BLOCK\n", run("setblock 5 0 5 air", "blocks"));
        assertTrue(run("/instaschem history").contains("1. PW"));
    }

    @Test
    void ignoreAirAndTheMaskLimitWhatIsWritten() throws Exception {
        schematic("wall", 3, "stone", "air", "dirt");
        run("setblock 1 1 0 glass", "/instaschem give stick wall");
        run("right 0 0 0 up");
        // Without -a the schematic's air replaces the glass. With -a and the mask
        // dirt,air,nothing, stone is masked out, air is skipped and only dirt is written.
        assertEquals("0 1 0 STONE\n2 1 0 DIRT\n", run("blocks"));
        run("setblock 1 1 0 glass", "hold bone", "/instaschem bind wall -a -m dirt,air,nothing");
        run("setblock 0 1 0 air", "right 0 0 0 up");
        assertEquals("1 1 0 GLASS\n2 1 0 DIRT\n", run("blocks"));
    }

    @Test
    void placementModesAndRotation() throws Exception {
        schematic("pair", 2, "stone", "dirt");
        run("setblock 0 0 0 bedrock", "/instaschem give stick pair", "left", "right 0 0 0 east");
        // Rotation 90 pasted on the bedrock's east face starts at 1 0 0: stone stays there, and
        // dirt, one step along x, turns to one step along -z.
        assertEquals("0 0 0 BEDROCK\n1 0 -1 DIRT\n1 0 0 STONE\n", run("blocks"));

        File config = new File(root, "plugins/InstaSchem/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("default-placement-mode: clicked-face", "default-placement-mode: above-target"));
        // Three more left clicks take the rotation from 90 to 0; above-target then pastes on top
        // of the block below 0 9 0, at 0 1 0.
        run("/instaschem reload", "left", "left", "left", "look 0 9 0 down", "right");
        assertTrue(run("blocks").contains("0 1 0 STONE\n1 1 0 DIRT"));
    }

    @Test
    void eachPasteErrorHasItsMessage() throws Exception {
        schematic("tree", 2, "stone");
        run("/instaschem give stick tree");
        assertTrue(run("right").contains("No block in range"));
        Files.writeString(new File(schematics, "tree.schem").toPath(), "no schematic");
        assertTrue(run("right 0 0 0").contains("Unsupported schematic format: tree"));
        new File(schematics, "tree.schem").delete();
        assertTrue(run("right 0 0 0").contains("Schematic not found: tree"));
        run("deny instaschem.use");
        assertTrue(run("right 0 0 0").contains("don't have permission"));
        // None of the failed pastes is recorded.
        assertTrue(run("/instaschem history").contains("No recent placements."));
    }
}
