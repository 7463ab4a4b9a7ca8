// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);
}
