/*
 * Builds two chest menus for changing settings stored on a held InstaSchem tool: a 27-slot main
 * editor with ignore-air and random-rotation toggles, a button for the mask editor and an info
 * book, and a 54-slot mask editor whose bottom row lists mask block types. Each menu gets its own
 * holder type carrying the tool stack, so the click, drag and close handlers can tell the views
 * apart by holder class and know which item to write to. Every change is written through ItemUtils
 * at once and the menu is redrawn from the item, and the mask is saved again when its view closes.
 */
package com.vallavan.instaschem.listeners;

import com.vallavan.instaschem.InstaSchem;
import com.vallavan.instaschem.utils.ItemUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SchematicEditorListener implements Listener {
    private static final String MAIN_TITLE = "InstaSchem Editor";
    private static final String MASK_TITLE = "Mask Editor";

    /**
     * Raw slot numbers in the 27-slot main view; raw slots below the top inventory's size equal
     * its slot indexes, so the click handler compares them directly.
     */
    private static final int IGNORE_AIR_SLOT = 11;
    private static final int RANDOM_ROTATION_SLOT = 13;
    private static final int MASK_EDITOR_SLOT = 15;
    private static final int INFO_SLOT = 22;

    /**
     * Mask slots are the whole bottom row of the 54-slot mask view, nine slots from 45 to 53
     * inclusive, so at most nine block types can be shown.
     */
    private static final int FIRST_MASK_SLOT = 45;
    private static final int LAST_MASK_SLOT = 53;

    private final InstaSchem plugin;

    public SchematicEditorListener(InstaSchem plugin) {
        this.plugin = plugin;
    }

    /**
     * Refuses to open unless the main-hand item carries a schematic, so every holder created later
     * wraps a stack that ItemUtils recognises.
     */
    public void openMainEditor(Player player) {
        ItemStack tool = player.getInventory().getItemInMainHand();

        if (!ItemUtils.hasSchematic(tool)) {
            player.sendMessage(plugin.color("&cYou must hold an InstaSchem tool."));
            return;
        }

        player.openInventory(createMainInventory(tool));
    }

    /**
     * The holder must exist before the inventory, because createInventory takes it, and is then
     * linked back so its getInventory returns this view.
     */
    private Inventory createMainInventory(ItemStack tool) {
        EditorHolder holder = new EditorHolder(tool);

        Inventory inventory = Bukkit.createInventory(
                holder,
                27,
                MAIN_TITLE
        );

        holder.setInventory(inventory);
        populateMainInventory(inventory, tool);

        return inventory;
    }

    /**
     * Clears the view first, so redrawing after a toggle replaces the wool colour and refreshes
     * the info book in place.
     */
    private void populateMainInventory(Inventory inventory, ItemStack tool) {
        inventory.clear();

        inventory.setItem(
                IGNORE_AIR_SLOT,
                toggleItem(
                        "Ignore Air",
                        ItemUtils.getIgnoreAir(tool)
                )
        );

        inventory.setItem(
                RANDOM_ROTATION_SLOT,
                toggleItem(
                        "Random Rotation",
                        ItemUtils.getRandomRotation(tool)
                )
        );

        inventory.setItem(
                MASK_EDITOR_SLOT,
                simpleItem(
                        Material.CHEST,
                        "&6Edit Mask",
                        List.of("&7Left-click to edit")
                )
        );

        inventory.setItem(
                INFO_SLOT,
                infoItem(tool)
        );
    }

    private Inventory createMaskInventory(ItemStack tool) {
        MaskHolder holder = new MaskHolder(tool);

        Inventory inventory = Bukkit.createInventory(
                holder,
                54,
                MASK_TITLE
        );

        holder.setInventory(inventory);
        populateMaskInventory(inventory, tool);

        return inventory;
    }

    /**
     * Places placeholder panes in all nine slots, then fills from slot 45 with stored names that
     * resolve to block materials; names that don't match or aren't blocks are skipped without
     * using a slot. Example: stored stone, foo, dirt gives stone in 45, dirt in 46, panes in 47 to
     * 53.
     */
    private void populateMaskInventory(Inventory inventory, ItemStack tool) {
        for (int slot = FIRST_MASK_SLOT; slot <= LAST_MASK_SLOT; slot++) {
            inventory.setItem(slot, emptyMaskSlot());
        }

        int slot = FIRST_MASK_SLOT;

        for (String block : ItemUtils.getMaskBlocks(tool)) {
            Material material = Material.matchMaterial(block.toUpperCase());

            if (material == null || !material.isBlock()) {
                continue;
            }

            inventory.setItem(slot, maskItem(material));
            slot++;

            // Stops after slot 53 is filled, so stored entries beyond the ninth valid one are not
            // shown.
            if (slot > LAST_MASK_SLOT) {
                break;
            }
        }
    }

    /**
     * Dispatches on the holder of the top inventory, so clicks in the player's own inventory while
     * an editor is open still reach the matching handler.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getView().getTopInventory().getHolder();

        if (holder instanceof EditorHolder editorHolder) {
            handleMainClick(event, editorHolder);
            return;
        }

        if (holder instanceof MaskHolder maskHolder) {
            handleMaskClick(event, maskHolder);
        }
    }

    private void handleMainClick(
            InventoryClickEvent event,
            EditorHolder holder
    ) {
        // Cancelled before any check, so nothing in either inventory can be moved while the main
        // editor is open, including clicks the checks below ignore.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (event.getClickedInventory() == null
                || event.getClickedInventory()
                != event.getView().getTopInventory()) {
            return;
        }

        // Only left clicks act; each toggle flips the stored value and redraws so the wool and
        // info book show the new state.
        if (!event.isLeftClick()) {
            return;
        }

        ItemStack tool = holder.getTool();
        int slot = event.getRawSlot();

        switch (slot) {
            case IGNORE_AIR_SLOT -> {
                ItemUtils.setIgnoreAir(
                        plugin,
                        tool,
                        !ItemUtils.getIgnoreAir(tool)
                );

                populateMainInventory(
                        event.getView().getTopInventory(),
                        tool
                );
            }

            case RANDOM_ROTATION_SLOT -> {
                ItemUtils.setRandomRotation(
                        plugin,
                        tool,
                        !ItemUtils.getRandomRotation(tool)
                );

                populateMainInventory(
                        event.getView().getTopInventory(),
                        tool
                );
            }

            case MASK_EDITOR_SLOT -> {
                // Opening the mask editor replaces this view, one tick later, as a view must not
                // be opened inside a click. Closing the main editor saves nothing, because each
                // toggle is written immediately.
                Bukkit.getScheduler().runTask(plugin, () -> player.openInventory(createMaskInventory(tool)));
            }

            default -> {
            }
        }
    }

    private void handleMaskClick(
            InventoryClickEvent event,
            MaskHolder holder
    ) {
        // Non-player clickers are blocked, since only a player's cursor and inventory feed the
        // mask.
        if (!(event.getWhoClicked() instanceof Player)) {
            event.setCancelled(true);
            return;
        }

        Inventory topInventory = event.getView().getTopInventory();
        int rawSlot = event.getRawSlot();

        // Clicks in the top view are always cancelled, so real items are never placed into or
        // taken out of the mask editor.
        if (event.getClickedInventory() == topInventory) {
            event.setCancelled(true);

            if (!isMaskSlot(rawSlot)) {
                return;
            }

            // Only a plain right click removes an entry. After saving, the row is rebuilt from the
            // saved list, which closes the gap. Example: stone, dirt, sand in 45 to 47;
            // right-clicking 46 saves stone, sand and redraws sand into 46 and a pane into 47.
            if (event.getClick() == ClickType.RIGHT) {
                topInventory.setItem(rawSlot, null);
                saveMask(topInventory, holder.getTool());
                populateMaskInventory(topInventory, holder.getTool());
                return;
            }

            // Only the block type is copied into the slot; the cursor item is kept
            ItemStack cursor = event.getCursor();

            // Any other click with a block on the cursor overwrites the slot with that type; a
            // type already present elsewhere is merged away when saveMask removes duplicates.
            if (isBlockItem(cursor)) {
                topInventory.setItem(
                        rawSlot,
                        maskItem(cursor.getType())
                );

                saveMask(topInventory, holder.getTool());
            }

            return;
        }

        // Unshifted clicks in the player's own inventory stay uncancelled and behave normally; a
        // shift-click is cancelled so the stack never moves up, and only its block type is added.
        if (event.isShiftClick()) {
            event.setCancelled(true);

            ItemStack clicked = event.getCurrentItem();

            if (isBlockItem(clicked)) {
                addMaskBlock(topInventory, clicked.getType());
                saveMask(topInventory, holder.getTool());
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        InventoryHolder holder = event.getView().getTopInventory().getHolder();

        if (!(holder instanceof MaskHolder maskHolder)) {
            return;
        }

        Set<Integer> maskSlots = new HashSet<>();

        // Drags touching non-mask slots of the editor are blocked entirely
        for (int rawSlot : event.getRawSlots()) {
            if (isMaskSlot(rawSlot)) {
                maskSlots.add(rawSlot);
                continue;
            }

            // Raw slots at or above the top size belong to the player's inventory, so a drag
            // confined there passes through untouched.
            if (rawSlot < event.getView().getTopInventory().getSize()) {
                event.setCancelled(true);
                return;
            }
        }

        if (maskSlots.isEmpty()) {
            return;
        }

        // The drag is cancelled so the real stack stays with the player, and every mask slot
        // touched gets the type of the cursor as it was before the drag began.
        event.setCancelled(true);

        ItemStack cursor = event.getOldCursor();

        if (!isBlockItem(cursor)) {
            return;
        }

        Inventory topInventory = event.getView().getTopInventory();

        for (int slot : maskSlots) {
            topInventory.setItem(
                    slot,
                    maskItem(cursor.getType())
            );
        }

        saveMask(topInventory, maskHolder.getTool());
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Saving on close stores the row a final time; the main editor needs no such step.
        InventoryHolder holder = event.getInventory().getHolder();

        if (holder instanceof MaskHolder maskHolder) {
            saveMask(event.getInventory(), maskHolder.getTool());
        }
    }

    /**
     * Reads the nine slots in order, skipping empty slots, placeholders and non-blocks, and keeps
     * the first occurrence of each lowercase material name. Example: stone, pane, stone, dirt
     * saves stone, dirt. An all-placeholder row writes an empty list and clears the mask.
     */
    private void saveMask(Inventory inventory, ItemStack tool) {
        List<String> maskBlocks = new ArrayList<>();

        for (int slot = FIRST_MASK_SLOT; slot <= LAST_MASK_SLOT; slot++) {
            ItemStack item = inventory.getItem(slot);

            if (!isBlockItem(item)) {
                continue;
            }

            String block = item.getType().name().toLowerCase();

            if (!maskBlocks.contains(block)) {
                maskBlocks.add(block);
            }
        }

        ItemUtils.setMaskBlocks(plugin, tool, maskBlocks);
    }

    /**
     * The first pass returns if the type is already shown; the second puts it in the first empty,
     * air or placeholder slot. When all nine slots hold blocks, nothing is added.
     */
    private void addMaskBlock(Inventory inventory, Material material) {
        for (int slot = FIRST_MASK_SLOT; slot <= LAST_MASK_SLOT; slot++) {
            ItemStack item = inventory.getItem(slot);

            if (item == null) {
                continue;
            }

            if (isEmptyMaskSlot(item)) {
                continue;
            }

            if (item.getType() == material) {
                return;
            }
        }

        for (int slot = FIRST_MASK_SLOT; slot <= LAST_MASK_SLOT; slot++) {
            ItemStack item = inventory.getItem(slot);

            if (item == null
                    || item.getType() == Material.AIR
                    || isEmptyMaskSlot(item)) {
                inventory.setItem(slot, maskItem(material));
                return;
            }
        }
    }

    private boolean isMaskSlot(int rawSlot) {
        return rawSlot >= FIRST_MASK_SLOT && rawSlot <= LAST_MASK_SLOT;
    }

    /**
     * Placeholder panes are block items themselves, so they are excluded explicitly; a red pane
     * without the placeholder name still counts as a mask block.
     */
    private boolean isBlockItem(ItemStack item) {
        return item != null
                && item.getType() != Material.AIR
                && item.getType().isBlock()
                && !isEmptyMaskSlot(item);
    }

    /**
     * Lime wool marks an enabled option and red wool a disabled one.
     */
    private ItemStack toggleItem(String name, boolean enabled) {
        Material material = enabled
                ? Material.LIME_WOOL
                : Material.RED_WOOL;

        return simpleItem(
                material,
                "&e" + name,
                List.of("&7Current state: " + state(enabled))
        );
    }

    /**
     * Mask entries are listed as stored, including names the mask editor skips because they match
     * no block; the empty strings are spacer lines.
     */
    private ItemStack infoItem(ItemStack tool) {
        List<String> lore = new ArrayList<>();

        lore.add("&7Schematic : &f" + displaySchematic(tool));
        lore.add("");
        lore.add("&7Ignore Air : " + state(ItemUtils.getIgnoreAir(tool)));
        lore.add("&7Random Rotation : " + state(ItemUtils.getRandomRotation(tool)));
        lore.add("");
        lore.add("&7Mask :");

        List<String> maskBlocks = ItemUtils.getMaskBlocks(tool);

        if (maskBlocks.isEmpty()) {
            lore.add("&cNone");
        } else {
            for (String block : maskBlocks) {
                lore.add("&f" + block);
            }
        }

        return simpleItem(
                Material.BOOK,
                "&6Tool Information",
                lore
        );
    }

    /**
     * A missing value shows as unknown; pw in any letter case shows the configured clipboard alias
     * display, defaulting to paperweight.
     */
    private String displaySchematic(ItemStack tool) {
        String schematic = ItemUtils.getSchematicValue(tool);

        if (schematic == null) {
            return "unknown";
        }

        if (schematic.equalsIgnoreCase("pw")) {
            return plugin.getConfig().getString(
                    "settings.clipboard-alias-display",
                    "paperweight"
            );
        }

        return schematic;
    }

    private String state(boolean enabled) {
        return enabled ? "&aENABLED" : "&cDISABLED";
    }

    private ItemStack maskItem(Material material) {
        return simpleItem(
                material,
                "&f" + material.name().toLowerCase(),
                List.of("&7Right-click to remove")
        );
    }

    private ItemStack emptyMaskSlot() {
        return simpleItem(
                Material.RED_STAINED_GLASS_PANE,
                "&cMask Slot",
                List.of("&7Drop a block here")
        );
    }

    /**
     * Placeholders are recognised by type plus the display name with colour codes stripped, which
     * matches what emptyMaskSlot sets from its coloured name.
     */
    private boolean isEmptyMaskSlot(ItemStack item) {
        if (item == null || item.getType() != Material.RED_STAINED_GLASS_PANE) {
            return false;
        }

        if (!item.hasItemMeta()) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();

        return meta != null
                && meta.hasDisplayName()
                && ChatColor.stripColor(meta.getDisplayName()).equals("Mask Slot");
    }

    /**
     * Returns the bare stack when the material has no meta, as air has; otherwise the name and
     * each lore line get their ampersand colour codes translated.
     */
    private ItemStack simpleItem(Material material,
                                 String name,
                                 List<String> lore) {

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return item;
        }

        meta.setDisplayName(color(name));

        List<String> coloredLore = new ArrayList<>();

        for (String line : lore) {
            coloredLore.add(color(line));
        }

        meta.setLore(coloredLore);
        item.setItemMeta(meta);

        return item;
    }

    private String color(String value) {
        return ChatColor.translateAlternateColorCodes('&', value);
    }

    /**
     * Marks the main editor view and carries the tool stack whose settings its clicks change.
     */
    private static class EditorHolder implements InventoryHolder {
        private final ItemStack tool;
        private Inventory inventory;

        private EditorHolder(ItemStack tool) {
            this.tool = tool;
        }

        private ItemStack getTool() {
            return tool;
        }

        private void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }

    /**
     * Marks the mask editor view; its tool is the same stack the main editor held when the mask
     * button was clicked.
     */
    private static class MaskHolder implements InventoryHolder {
        private final ItemStack tool;
        private Inventory inventory;

        private MaskHolder(ItemStack tool) {
            this.tool = tool;
        }

        private ItemStack getTool() {
            return tool;
        }

        private void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }
}
