// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;

    public StandInInventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Stores the stack itself; Paper stores a copy, unaffected by later changes.
        items[index] = item;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
