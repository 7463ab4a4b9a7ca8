/*
 * Finds the folder that holds schematic files and, through WorldEdit, pastes either a named
 * schematic file or the player's WorldEdit clipboard into the world. Both public paste methods
 * defer their work to the server's main thread and then share pasteClipboard, which applies
 * rotation, the air option and a source block mask. On success they record the placement in the
 * plugin's history and message the player. The folder is chosen at construction and again on
 * reload, and lookups and listing yield nothing while it is null.
 */
package com.vallavan.instaschem.managers;

import com.vallavan.instaschem.InstaSchem;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.EmptyClipboardException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.bukkit.BukkitPlayer;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.mask.BlockTypeMask;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.session.PasteBuilder;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.block.BlockTypes;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SchematicManager {

    private final InstaSchem plugin;
    /**
     * Null when no configured folder exists; lookups check for null before using it.
     */
    private File schematicsFolder;
    private final Random random = new Random();

    public SchematicManager(InstaSchem plugin) {
        this.plugin = plugin;
        this.locateSchematicsFolder();
    }

    public void reload() {
        // Cleared first so that, if no configured folder exists any more, the old folder is not
        // kept and lookups report nothing.
        schematicsFolder = null;
        locateSchematicsFolder();
    }

    private void locateSchematicsFolder() {
        File pluginsFolder = plugin.getDataFolder().getParentFile();
        if (pluginsFolder == null) {
            return;
        }

        List<String> configuredFolders = plugin.getConfig().getStringList("settings.schematic-folders");
        if (configuredFolders.isEmpty()) {
            configuredFolders = List.of(
                    "FastAsyncWorldEdit/schematics",
                    "FastAsyncWorldEdit/FAWE/schematics",
                    "WorldEdit/schematics");
        }

        for (String configuredFolder : configuredFolders) {
            File folder = new File(configuredFolder);
            // Relative entries resolve against the parent of the plugin's data folder, so
            // "WorldEdit/schematics" becomes <that folder>/WorldEdit/schematics. Entries are tried
            // in order and the first existing directory wins.
            File candidate = folder.isAbsolute() ? folder : new File(pluginsFolder, configuredFolder);
            if (candidate.exists() && candidate.isDirectory()) {
                schematicsFolder = candidate;
                plugin.debug("Using schematics folder: " + candidate.getAbsolutePath());
                return;
            }
        }

        plugin.getLogger().warning("No schematics folder found. Check settings.schematic-folders in config.yml.");
    }

    public void placeSchematic(Player player, String schematicName, Location location, int rotation, boolean ignoreAir, List<String> maskBlocks, boolean randomRotation) {
        // runTask runs the body on the main server thread on a later tick, so this method returns
        // before anything is read or pasted, and all feedback reaches the player by message.
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                File file = getSchematicFile(schematicName);
                if (file == null) {
                    plugin.sendMessage(player, "schematic-not-found", "%schematic%", schematicName);
                    return;
                }

                // The format is detected from the file itself, so a file with a matching extension
                // but no recognised format is reported instead of read.
                ClipboardFormat format = ClipboardFormats.findByFile(file);
                if (format == null) {
                    plugin.sendMessage(player, "unsupported-schematic-format", "%schematic%", schematicName);
                    return;
                }

                Clipboard clipboard;
                try (FileInputStream in = new FileInputStream(file); ClipboardReader reader = format.getReader(in)) {
                    clipboard = reader.read();
                }

                pasteClipboard(player, clipboard, location, rotation, ignoreAir, maskBlocks, randomRotation);
                // Reached only when the paste returns normally, so failed pastes are not recorded.
                plugin.getPlacementHistoryManager().record(player.getUniqueId(), schematicName);
                plugin.sendMessage(player, "schematic-placed", "%schematic%", schematicName);
            } catch (Exception e) {
                plugin.sendMessage(player, "error", "%error%", e.getMessage());
                e.printStackTrace();
            }
        });
    }

    public void placeClipboard(Player player, Location location, int rotation, boolean ignoreAir, List<String> maskBlocks, boolean randomRotation) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                BukkitPlayer wePlayer = BukkitAdapter.adapt(player);
                LocalSession session = WorldEdit.getInstance().getSessionManager().get(wePlayer);
                // getClipboard throws EmptyClipboardException when nothing has been copied; that
                // case gets the same message as a null clipboard below.
                Clipboard clipboard = session.getClipboard().getClipboard();

                if (clipboard == null) {
                    plugin.sendMessage(player, "clipboard-empty");
                    return;
                }

                pasteClipboard(player, clipboard, location, rotation, ignoreAir, maskBlocks, randomRotation);
                plugin.getPlacementHistoryManager().record(player.getUniqueId(), "PW");
                plugin.sendMessage(player, "clipboard-pasted");
            } catch (EmptyClipboardException e) {
                plugin.sendMessage(player, "clipboard-empty");
            } catch (Exception e) {
                plugin.sendMessage(player, "error", "%error%", e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private void pasteClipboard(Player player, Clipboard clipboard, Location location, int rotation, boolean ignoreAir, List<String> maskBlocks, boolean randomRotation) throws Exception {
        BukkitPlayer wePlayer = BukkitAdapter.adapt(player);
        LocalSession session = WorldEdit.getInstance().getSessionManager().get(wePlayer);
        EditSession editSession = session.createEditSession(wePlayer);

        ClipboardHolder holder = new ClipboardHolder(clipboard);

        // A random rotation replaces the given one. The value is in degrees around the vertical
        // axis, and zero keeps the identity transform, so the clipboard pastes unrotated.
        int finalRotation = randomRotation ? randomRotationValue() : rotation;
        AffineTransform transform = new AffineTransform();
        if (finalRotation != 0) {
            transform = transform.rotateY(finalRotation);
        }
        holder.setTransform(transform);

        // Only block coordinates are used, so a location at x=10.7 pastes at block 10.
        BlockVector3 targetPos = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        Set<BlockType> allowedBlocks = getAllowedBlocks(maskBlocks);

        PasteBuilder paste = holder.createPaste(editSession)
                .to(targetPos)
                .ignoreAirBlocks(ignoreAir);

        // An empty set pastes without filtering. The set is empty when no mask was given or when
        // none of the names matched a block type.
        if (!allowedBlocks.isEmpty()) {
            Mask mask = new BlockTypeMask(clipboard, allowedBlocks);
            // The mask reads the clipboard, so it filters source blocks: only clipboard blocks of
            // the listed types are pasted.
            paste = paste.maskSource(mask);
        }

        try {
            Operations.complete(paste.build());
            // Remembered in the player's WorldEdit session so the paste can be undone there. The
            // session is closed after the operation, whether or not it completed.
            session.remember(editSession);
        } finally {
            editSession.close();
        }
    }

    private int randomRotationValue() {
        List<Integer> configuredValues = plugin.getConfig().getIntegerList("settings.random-rotation-values");
        if (configuredValues.isEmpty()) {
            configuredValues = List.of(0, 90, 180, 270);
        }

        // Each list position is equally likely, so repeated values weigh more: with 0, 90, 90 a
        // rotation of 90 comes up two times in three.
        return configuredValues.get(random.nextInt(configuredValues.size()));
    }

    private Set<BlockType> getAllowedBlocks(List<String> maskBlocks) {
        Set<BlockType> allowedBlocks = new HashSet<>();
        if (maskBlocks == null || maskBlocks.isEmpty()) {
            return allowedBlocks;
        }

        for (String block : maskBlocks) {
            // Names are lower-cased before lookup, and any name with no matching type is dropped
            // without notice.
            BlockType type = BlockTypes.get(block.toLowerCase());
            if (type != null) {
                allowedBlocks.add(type);
            }
        }

        return allowedBlocks;
    }

    /**
     * Defaults apply when a flag is absent: air is pasted, rotation is fixed and no mask is
     * applied.
     */
    public static class BindOptions {
        public boolean ignoreAir = false;
        public boolean randomRotation = false;
        public List<String> maskBlocks = new ArrayList<>();
    }

    /**
     * Only arguments starting with "-" are read, and they are matched case-insensitively; other
     * tokens, such as a schematic name, and unknown flags are passed over. For ["-A", "-m",
     * "stone,dirt"] the result has ignoreAir true and mask [stone, dirt]. The token after -m is
     * not skipped, a later -m replaces an earlier one, and a trailing -m leaves the mask empty.
     */
    public BindOptions parseFlags(String[] args) {
        BindOptions options = new BindOptions();

        for (int i = 0; i < args.length; i++) {
            String arg = args[i].toLowerCase();
            if (!arg.startsWith("-")) {
                continue;
            }

            switch (arg) {
                case "-a" -> options.ignoreAir = true;
                case "-r" -> options.randomRotation = true;
                case "-m" -> {
                    if (i + 1 < args.length) {
                        options.maskBlocks = Arrays.asList(args[i + 1].split(","));
                    }
                }
                default -> {}
            }
        }

        return options;
    }

    public boolean schematicExists(String name) {
        return getSchematicFile(name) != null;
    }

    /**
     * The name may include subfolders as produced by scanFolder, e.g. "castles/tower". A .schem
     * file is preferred over a .schematic file of the same name.
     */
    private File getSchematicFile(String name) {
        if (schematicsFolder == null) {
            return null;
        }

        File schem = new File(schematicsFolder, name + ".schem");
        if (isInsideSchematicsFolder(schem) && schem.exists()) {
            return schem;
        }

        File schematic = new File(schematicsFolder, name + ".schematic");
        if (isInsideSchematicsFolder(schematic) && schematic.exists()) {
            return schematic;
        }

        return null;
    }

    private boolean isInsideSchematicsFolder(File file) {
        Path base = schematicsFolder.getAbsoluteFile().toPath().normalize();
        Path target = file.getAbsoluteFile().toPath().normalize();
        // Normalizing resolves "." and ".." first. A name such as "../x" that leads outside the
        // folder therefore fails startsWith, and a name that resolves to the folder itself is
        // refused as well.
        return target.startsWith(base) && !target.equals(base);
    }

    public List<String> getAvailableSchematics() {
        List<String> schematics = new ArrayList<>();
        if (schematicsFolder == null) {
            return schematics;
        }

        scanFolder(schematicsFolder, "", schematics);
        return schematics;
    }

    /**
     * Recurses into subdirectories, carrying a "/"-joined prefix so listed names can be passed
     * back to getSchematicFile. The order follows listFiles and is not sorted, and a folder that
     * cannot be listed gives null and is skipped.
     */
    private void scanFolder(File folder, String path, List<String> list) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, path + file.getName() + "/", list);
                continue;
            }

            if (file.getName().endsWith(".schem") || file.getName().endsWith(".schematic")) {
                String fileName = file.getName();
                // Only the last extension is removed: "a.b.schem" in subfolder "x" is listed as
                // "x/a.b".
                list.add(path + fileName.substring(0, fileName.lastIndexOf('.')));
            }
        }
    }
}
