// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    void clear();

    InventoryHolder getHolder();
}
