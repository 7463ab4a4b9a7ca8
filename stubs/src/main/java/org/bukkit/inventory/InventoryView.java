// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.inventory;

/** An open window: the top inventory above the player's own. */
public interface InventoryView {
    Inventory getTopInventory();
}
