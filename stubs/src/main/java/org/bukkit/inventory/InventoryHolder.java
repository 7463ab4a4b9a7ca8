// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
