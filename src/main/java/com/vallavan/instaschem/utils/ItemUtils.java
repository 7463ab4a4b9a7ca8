/*
 * Stores a schematic binding and its paste options on an item's persistent data container and
 * renders them as the item's display name and lore from the plugin's messages. bindSchematic is
 * the one writer: it wipes every key, rewrites them all and rebuilds the name and lore. The option
 * setters read the current values back, change one of them and call it again. The getters read the
 * same keys and fall back to false or an empty list when an item has no meta or no stored value.
 */
package com.vallavan.instaschem.utils;

import com.vallavan.instaschem.InstaSchem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemUtils {

    /**
     * Decodes "&"-prefixed colour and format codes in configured text.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private static final String KEY_SCHEMATIC = "instaschem_schematic";
    private static final String KEY_CLIPBOARD = "instaschem_clipboard";
    private static final String KEY_IGNORE_AIR = "instaschem_ignore_air";
    private static final String KEY_RANDOM = "instaschem_random";
    private static final String KEY_MASK = "instaschem_mask";

    /**
     * Keys are rebuilt on each use; an equal namespace and name make them match the stored
     * entries.
     */
    private static NamespacedKey key(String name) {
        return new NamespacedKey("instaschem", name);
    }

    /**
     * Returns a new item of the given material, bound as in bindSchematic; if the material yields
     * no item meta, the item comes back unbound.
     */
    public static ItemStack createSchematicTool(InstaSchem plugin, Material material, String schematicName, boolean ignoreAir, boolean randomRotation, List<String> maskBlocks) {
        ItemStack item = new ItemStack(material);
        bindSchematic(plugin, item, schematicName, ignoreAir, randomRotation, maskBlocks);
        return item;
    }

    public static void unbindSchematic(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.remove(key(KEY_SCHEMATIC));
        container.remove(key(KEY_CLIPBOARD));
        container.remove(key(KEY_IGNORE_AIR));
        container.remove(key(KEY_RANDOM));
        container.remove(key(KEY_MASK));

        // Name and lore are cleared outright, leaving the item's default name rather than any name
        // it had before binding.
        meta.displayName(null);
        meta.lore(null);
        item.setItemMeta(meta);
    }

    public static void bindSchematic(InstaSchem plugin, ItemStack item, String schematicName, boolean ignoreAir, boolean randomRotation, List<String> maskBlocks) {
        if (item == null) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        // Every key is removed first so nothing from an earlier binding survives. This matters
        // most for the mask, which is written only when non-empty, so rebinding with an empty mask
        // list clears it.
        container.remove(key(KEY_SCHEMATIC));
        container.remove(key(KEY_CLIPBOARD));
        container.remove(key(KEY_IGNORE_AIR));
        container.remove(key(KEY_RANDOM));
        container.remove(key(KEY_MASK));

        container.set(key(KEY_SCHEMATIC), PersistentDataType.STRING, schematicName);
        setBoolean(container, KEY_IGNORE_AIR, ignoreAir);
        setBoolean(container, KEY_RANDOM, randomRotation);

        // "pw" binds the player's WorldEdit clipboard instead of a schematic file
        boolean isClipboard = schematicName.equalsIgnoreCase("pw");
        setBoolean(container, KEY_CLIPBOARD, isClipboard);

        if (maskBlocks != null && !maskBlocks.isEmpty()) {
            container.set(key(KEY_MASK), PersistentDataType.STRING, String.join(",", maskBlocks));
        }

        meta.displayName(component(plugin.getMessageRaw("tool.name", "&6Schematic Tool")));

        List<Component> lore = new ArrayList<>();
        // %schematic% shows the configured clipboard alias for "pw" bindings, while %schematics%
        // always shows the stored name.
        String displayName = isClipboard
                ? plugin.getConfig().getString("settings.clipboard-alias-display", "paperweight")
                : schematicName;
        // With no mask, the lore shows the same disabled text used for switched-off options.
        String mask = maskBlocks != null && !maskBlocks.isEmpty()
                ? String.join(",", maskBlocks)
                : plugin.getMessageRaw("messages.disabled", "OFF");

        for (String line : plugin.getMessageList("tool.lore")) {
            lore.add(component(line
                    .replace("%schematic%", displayName)
                    .replace("%schematics%", schematicName)
                    .replace("%ignore_air%", state(plugin, ignoreAir))
                    .replace("%random_rotation%", state(plugin, randomRotation))
                    .replace("%mask%", mask)));
        }

        meta.lore(lore);
        item.setItemMeta(meta);
    }

    /**
     * Each setter reads the other two options from the item and rebinds, so only the named option
     * changes.
     */
    public static void setIgnoreAir(InstaSchem plugin, ItemStack item, boolean ignoreAir) {
        setToolOptions(plugin, item, ignoreAir, getRandomRotation(item), getMaskBlocks(item));
    }

    public static void setRandomRotation(InstaSchem plugin, ItemStack item, boolean randomRotation) {
        setToolOptions(plugin, item, getIgnoreAir(item), randomRotation, getMaskBlocks(item));
    }

    public static void setMaskBlocks(InstaSchem plugin, ItemStack item, List<String> maskBlocks) {
        setToolOptions(plugin, item, getIgnoreAir(item), getRandomRotation(item), maskBlocks);
    }

    /**
     * Does nothing for an item without a stored schematic name. Otherwise it rebinds under the
     * same name, which also regenerates the name and lore.
     */
    public static void setToolOptions(InstaSchem plugin, ItemStack item, boolean ignoreAir, boolean randomRotation, List<String> maskBlocks) {
        String schematicName = getSchematicValue(item);
        if (schematicName == null || schematicName.isEmpty()) {
            return;
        }

        bindSchematic(plugin, item, schematicName, ignoreAir, randomRotation, maskBlocks);
    }

    private static String state(InstaSchem plugin, boolean enabled) {
        return enabled
                ? plugin.getMessageRaw("messages.enabled", "ON")
                : plugin.getMessageRaw("messages.disabled", "OFF");
    }

    private static Component component(String text) {
        // Null text becomes an empty component. Italics are switched off explicitly, since item
        // names and lore otherwise show in italics.
        return LEGACY.deserialize(text == null ? "" : text).decoration(TextDecoration.ITALIC, false);
    }

    public static boolean isClipboard(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }

        return getBoolean(item.getItemMeta().getPersistentDataContainer(), KEY_CLIPBOARD);
    }

    public static boolean getIgnoreAir(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }

        return getBoolean(item.getItemMeta().getPersistentDataContainer(), KEY_IGNORE_AIR);
    }

    public static boolean getRandomRotation(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }

        return getBoolean(item.getItemMeta().getPersistentDataContainer(), KEY_RANDOM);
    }

    private static void setBoolean(PersistentDataContainer container, String key, boolean value) {
        // Booleans are stored as a byte: 1 for true and 0 for false.
        container.set(key(key), PersistentDataType.BYTE, (byte) (value ? 1 : 0));
    }

    private static boolean getBoolean(PersistentDataContainer container, String key) {
        // A missing key counts as 0 and reads as false, as does any stored byte other than 1.
        return container.getOrDefault(key(key), PersistentDataType.BYTE, (byte) 0) == 1;
    }

    public static List<String> getMaskBlocks(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return new ArrayList<>();
        }

        String value = item.getItemMeta().getPersistentDataContainer().get(key(KEY_MASK), PersistentDataType.STRING);
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }

        // The list is comma-joined on write and split on read: "stone,dirt" gives [stone, dirt] as
        // a fixed-size list.
        return Arrays.asList(value.split(","));
    }

    public static String getSchematicValue(ItemStack item) {
        if (!hasSchematic(item)) {
            return null;
        }

        return item.getItemMeta().getPersistentDataContainer().get(key(KEY_SCHEMATIC), PersistentDataType.STRING);
    }

    public static boolean hasSchematic(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }

        return item.getItemMeta().getPersistentDataContainer().has(key(KEY_SCHEMATIC), PersistentDataType.STRING);
    }

    public static List<String> getSchematics(ItemStack item) {
        if (!hasSchematic(item)) {
            return new ArrayList<>();
        }

        String value = getSchematicValue(item);
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }

        // A name without commas gives a one-element list.
        return Arrays.asList(value.split(","));
    }
}
