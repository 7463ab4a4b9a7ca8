// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots; slot 0 is the main hand. */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    /**
     * Unlike Paper's addItem, which first tops up matching stacks, each added stack here takes a
     * whole empty slot.
     */
    public StandInPlayerInventory(InventoryHolder holder) {
        super(holder, 36);
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            left.put(i, items[i]);
            for (int slot = 0; slot < getSize(); slot++) {
                if (getItem(slot) == null || getItem(slot).getType() == Material.AIR) {
                    setItem(slot, items[i]);
                    left.remove(i);
                    break;
                }
            }
        }
        return left;
    }
}
