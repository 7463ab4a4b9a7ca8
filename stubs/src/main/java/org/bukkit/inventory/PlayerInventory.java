// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory extends Inventory {
    /** The stack itself, not a copy: changes to it show in the hand. An empty hand gives air. */
    ItemStack getItemInMainHand();

    /** Puts each item in the first empty slot; what does not fit is returned by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
