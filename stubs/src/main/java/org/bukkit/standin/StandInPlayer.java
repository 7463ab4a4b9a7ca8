// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.standin;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The console's one player: every permission but those denied, an eye position with a facing for
 * getTargetBlockExact, the open window and the cursor.
 */
public class StandInPlayer implements Player {
    private final UUID id = UUID.randomUUID();
    private final PrintStream out;
    private final Set<String> denied = new HashSet<>();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(() -> getInventory());
    private InventoryView view;
    private ItemStack cursor;
    private Block eye = new StandInBlock(0, 2, 0);
    private BlockFace facing = BlockFace.DOWN;

    public StandInPlayer(PrintStream out) {
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println(ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String name) {
        return !denied.contains(name);
    }

    public void deny(String permission) {
        denied.add(permission);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public void look(Block eye, BlockFace facing) {
        this.eye = eye;
        this.facing = facing;
    }

    /** The first block that is not air along the facing, within maxDistance blocks of the eye. */
    @Override
    public Block getTargetBlockExact(int maxDistance) {
        Block block = eye;
        for (int i = 0; i <= maxDistance; i++, block = block.getRelative(facing)) {
            if (block.getType() != Material.AIR) {
                return block;
            }
        }
        return null;
    }

    /** Opening a window closes the one that is open first. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = () -> top;
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            Bukkit.getServer().callEvent(new InventoryCloseEvent(view, this));
            view = null;
        }
    }

    /** The size of the open window's top inventory; 0 with no window open. */
    public int topSize() {
        return view == null ? 0 : view.getTopInventory().getSize();
    }

    /** The inventory that a raw slot falls in: the open window's top one first, then the player's own. */
    public Inventory inventoryAt(int rawSlot) {
        return rawSlot < topSize() ? view.getTopInventory() : inventory;
    }

    public int slotAt(int rawSlot) {
        return rawSlot < topSize() ? rawSlot : rawSlot - topSize();
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    /** Raw slots count the top inventory first; an uncancelled plain click swaps the slot and the cursor. */
    public void click(int rawSlot, ClickType type) {
        Inventory clicked = inventoryAt(rawSlot);
        int slot = slotAt(rawSlot);
        InventoryClickEvent event = new InventoryClickEvent(view, this, rawSlot, type, clicked, cursor, clicked.getItem(slot));
        Bukkit.getServer().callEvent(event);
        if (!event.isCancelled() && !type.isShiftClick()) {
            ItemStack picked = clicked.getItem(slot);
            clicked.setItem(slot, cursor);
            cursor = picked;
        }
    }

    /** An uncancelled drag puts one item of the cursor's type in each slot and empties the cursor. */
    public void drag(Set<Integer> rawSlots) {
        InventoryDragEvent event = new InventoryDragEvent(view, this, cursor, rawSlots);
        Bukkit.getServer().callEvent(event);
        if (!event.isCancelled() && cursor != null) {
            for (int rawSlot : rawSlots) {
                inventoryAt(rawSlot).setItem(slotAt(rawSlot), new ItemStack(cursor.getType()));
            }
            cursor = null;
        }
    }
}
