/*
 * Opens the editor with /instaschem gui and checks what its slot clicks write back to the held
 * tool, including the ways of adding and removing mask blocks and how a paste then obeys the saved
 * mask.
 */
package com.vallavan.instaschem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /instaschem gui and the mask editor. */
class EditorTest extends ServerTest {

    @Test
    void mainEditorTogglesTheHeldTool() {
        assertTrue(run("/instaschem gui").contains("You must hold an InstaSchem tool."));
        run("/instaschem give stick pw", "/instaschem gui", "click 13");
        assertTrue(run("hand").contains("Ignore air: OFF | Random rotation: ON"));
        String editor = run("inv");
        assertTrue(editor.contains("13: LIME_WOOL \"Random Rotation\"") && editor.contains("Random Rotation : ENABLED"), editor);
    }

    @Test
    void maskEditorSavesEachWayOfAddingABlockAndThePasteHonoursIt() {
        run("/instaschem give stick pw -m stone", "/instaschem gui", "click 15");
        run("cursor glass", "click 46", "cursor dirt", "click 55", "click 55 shift", "cursor bricks", "drag 48 49", "close");
        // Placing, shift-clicking and dragging each add a block in that order, dirt only once, and
        // closing saves the mask.
        assertTrue(run("hand").contains("instaschem_mask=stone,glass,dirt,bricks"));

        run("setblock 0 0 0 stone", "setblock 1 0 0 oak_log", "setblock 2 0 0 bricks", "//copy 0 0 0 2 0 0", "right 0 0 0 up");
        // The copy is stone, oak log and bricks along x; pasted at y 1, only stone and bricks pass
        // the mask, so 1 1 0 stays empty.
        assertEquals("0 0 0 STONE\n1 0 0 OAK_LOG\n2 0 0 BRICKS\n0 1 0 STONE\n2 1 0 BRICKS\n", run("blocks"));
    }

    @Test
    void rightClickRemovesAndMovesLaterEntriesLeftWithoutSavingPlaceholders() {
        run("/instaschem give stick pw -m stone,glass,dirt", "/instaschem gui", "click 15", "click 46 right");
        String editor = run("inv");
        // Removing glass from 46 moves dirt into that slot and leaves a red pane placeholder in
        // 47; a real red pane added later is saved as the last entry, but the placeholder is not.
        assertTrue(editor.contains("45: STONE") && editor.contains("46: DIRT") && editor.contains("47: RED_STAINED_GLASS_PANE"), editor);
        run("cursor red_stained_glass_pane", "drag 50", "close");
        assertTrue(run("hand").contains("instaschem_mask=stone,dirt,red_stained_glass_pane}"));
    }

    @Test
    void clicksInThePlayersInventoryUnderTheMainEditorAreCancelled() {
        run("/instaschem give stick pw", "cursor dirt", "/instaschem gui", "click 27");
        // The click is cancelled, so the stick stays in player slot 27.
        assertTrue(run("inv").contains("27 (player): STICK"));
    }
}
