// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Raw slots count the top inventory first, then the player's inventory. */
public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final ClickType click;
    private final Inventory clickedInventory;
    private final ItemStack cursor;
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, HumanEntity who, int rawSlot, ClickType click,
                               Inventory clickedInventory, ItemStack cursor, ItemStack currentItem) {
        super(view, who);
        this.rawSlot = rawSlot;
        this.click = click;
        this.clickedInventory = clickedInventory;
        this.cursor = cursor;
        this.currentItem = currentItem;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    /**
     * Returns the stack given at construction; Bukkit reads the view's clicked slot on each call,
     * so later slot changes show only there.
     */
    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
