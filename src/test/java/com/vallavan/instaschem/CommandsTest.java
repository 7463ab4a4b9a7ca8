/*
 * Drives the /instaschem subcommands through console actions from ServerTest and checks the
 * replies, the held item's stored data, the tab completions and the files written on start. Most
 * tests create schematic files first, because list, give, bind and the completions work from the
 * schematics folder. A few tests call SchematicManager and PlacementHistoryManager directly to pin
 * down flag parsing and history trimming.
 */
package com.vallavan.instaschem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavan.instaschem.managers.PlacementHistoryManager;
import com.vallavan.instaschem.managers.SchematicManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Start and the /instaschem commands. */
class CommandsTest extends ServerTest {

    @Test
    void startWritesTheFilesKeepsEditedOnesAndRegistersTheCommand() throws Exception {
        // started holds everything printed while start() loaded and ticked the plug-in.
        assertTrue(started.contains("[InstaSchem] InstaSchem v1.0.0 enabled!"), started);
        assertTrue(run("/instaschem foo").contains("Unknown subcommand"));
        File messages = new File(root, "plugins/InstaSchem/message.yml");
        assertTrue(new File(root, "plugins/InstaSchem/config.yml").isFile());
        // Edits the written message file, then start() builds a fresh server on the same root; the
        // changed reply shows that the second start reads the edited file instead of writing the
        // defaults over it.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("Unknown subcommand", "What is that"));

        start();
        assertTrue(run("/instaschem foo").contains("What is that"));
    }

    @Test
    void helpAndInfo() {
        assertTrue(run("/instaschem").contains("/instaschem give <material>"));
        assertTrue(run("/instaschem help").contains("/instaschem give <material>"));
        String info = run("/instaschem info");
        assertTrue(info.contains("InstaSchem v1.0.0") && info.contains("Alex Doe, Sam Roe"), info);
    }

    @Test
    void listShowsSubfoldersThenTheEmptyMessage() throws Exception {
        schematic("tree", 2, "stone");
        schematic("castles/tower", 3, "stone");
        String list = run("/instaschem list");
        // Names in subfolders are listed with their slash-separated path and without the .schem
        // extension.
        assertTrue(list.contains("- tree") && list.contains("- castles/tower"), list);
        new File(schematics, "tree.schem").delete();
        new File(schematics, "castles/tower.schem").delete();
        assertTrue(run("/instaschem list").contains("No schematics found."));
    }

    @Test
    void giveStoresOptionsAndReportsEachError() throws Exception {
        schematic("tree", 2, "stone");
        schematic("house", 2, "stone");
        // -a and -r turn on ignore air and random rotation, and -m takes a comma list of mask
        // blocks; the hand dump shows them stored on the item under the instaschem namespace.
        String summary = run("/instaschem give stick tree,house -a -r -m stone,dirt");
        assertTrue(summary.contains("Tool ready: tree,house") && summary.contains("Mask: stone,dirt"), summary);
        String hand = run("hand");
        assertTrue(hand.contains("STICK \"Schematic Tool\"") && hand.contains("Ignore air: ON | Random rotation: ON"), hand);
        assertTrue(hand.contains("instaschem:instaschem_schematic=tree,house") && hand.contains("instaschem_mask=stone,dirt"), hand);

        assertTrue(run("/instaschem give stick").contains("Usage: /instaschem give"));
        assertTrue(run("/instaschem give nothing tree").contains("not a valid material"));
        // With several names, the reply must name nope, the missing one.
        assertTrue(run("/instaschem give stick tree,nope,gone").contains("Schematic not found: nope"));
        // The console prefix runs the command without a player, and give refuses that.
        assertTrue(run("console /instaschem give stick tree").contains("Only players"));
    }

    @Test
    void bindAndUnbindTheHeldItem() throws Exception {
        schematic("tree", 2, "stone");
        assertTrue(run("/instaschem bind tree").contains("Hold an item"));
        assertTrue(run("/instaschem bind").contains("Usage: /instaschem bind"));
        run("hold bone", "/instaschem bind tree -m glass");
        assertTrue(run("hand").contains("instaschem_schematic=tree"));
        assertTrue(run("/instaschem unbind").contains("no longer a schematic tool"));
        // After unbind the bone carries no data at all, so the dump is exactly BONE {}.
        assertEquals("BONE {}\n", run("hand"));
    }

    @Test
    void historyIsEmptyBeforeAnyPlacementAndKeepsTheTenNewest() {
        assertTrue(run("/instaschem history").contains("No recent placements."));
        PlacementHistoryManager history = new PlacementHistoryManager();
        UUID player = UUID.randomUUID();
        for (int i = 1; i <= 12; i++) {
            // Twelve records for one player: the list comes back newest first, so s12 is at index
            // 0 and s3 at index 9, while s1 and s2 are dropped.
            history.record(player, "s" + i);
        }
        List<PlacementHistoryManager.PlacementHistoryEntry> entries = history.getHistory(player);
        assertEquals(10, entries.size());
        assertEquals("s12", entries.get(0).getSchematicName());
        assertEquals("s3", entries.get(9).getSchematicName());
    }

    @Test
    void reloadReadsMessagesAgain() throws Exception {
        File messages = new File(root, "plugins/InstaSchem/message.yml");
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("No schematics found.", "Folder is empty"));
        assertTrue(run("/instaschem reload").contains("reloaded"));
        assertTrue(run("/instaschem list").contains("Folder is empty"));
    }

    @Test
    void tabCompletion() throws Exception {
        schematic("tree", 2, "stone");
        // startsWith lets later entries follow this ordered list.
        assertTrue(run("tab /instaschem ").startsWith("help info give bind unbind list gui history reload"));
        List<String> materials = List.of(run("tab /instaschem give ").trim().split(" "));
        assertTrue(materials.contains("stick") && !materials.contains("air"), materials.toString());
        // After a material, pw is offered before the schematic names; after a schematic, the three
        // flags; after -m, block names, which include air but not items such as stick.
        assertEquals("pw tree\n", run("tab /instaschem give stick "));
        assertEquals("pw tree\n", run("tab /instaschem bind "));
        assertEquals("-a -r -m\n", run("tab /instaschem bind tree "));
        List<String> blocks = List.of(run("tab /instaschem bind tree -m ").trim().split(" "));
        assertTrue(blocks.contains("air") && !blocks.contains("stick"), blocks.toString());
    }

    @Test
    void permissionsUnknownSubcommandsAndTheConsole() {
        run("deny instaschem.bind");
        // Denying instaschem.bind also blocks unbind, while list stays open.
        assertTrue(run("/instaschem unbind").contains("don't have permission"));
        assertTrue(run("/instaschem list").contains("No schematics found."));
        assertTrue(run("/instaschem nope").contains("Unknown subcommand"));
        assertTrue(run("console /instaschem history").contains("Only players"));
    }

    @Test
    void parseFlagsTakesTheLastMaskAndIgnoresATrailingOne() {
        SchematicManager manager = plugin.getSchematicManager();
        // Flags match without case, and the second mask replaces the first, which leaves [glass].
        // A -m with nothing after it sets no mask and does not turn on random rotation.
        assertEquals(List.of("glass"), manager.parseFlags(new String[] {"bind", "tree", "-M", "stone", "-m", "glass"}).maskBlocks);
        SchematicManager.BindOptions options = manager.parseFlags(new String[] {"bind", "tree", "-A", "-m"});
        assertTrue(options.ignoreAir && !options.randomRotation && options.maskBlocks.isEmpty());
    }

    @Test
    void aNameThatLeavesTheFolderIsNotFound() throws Exception {
        // The file lands one folder above the schematics folder, so schematicExists and give must
        // both treat a name that climbs out with .. as missing.
        schematic("../outside", 2, "stone");
        assertTrue(new File(schematics.getParentFile(), "outside.schem").isFile());
        assertFalse(plugin.getSchematicManager().schematicExists("../outside"));
        assertTrue(run("/instaschem give stick ../outside").contains("Schematic not found: ../outside"));
    }
}
