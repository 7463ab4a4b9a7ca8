// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView view, HumanEntity who) {
        super(view, who);
    }
}
