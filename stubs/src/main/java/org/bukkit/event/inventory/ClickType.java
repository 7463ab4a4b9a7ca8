// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT;

    public boolean isLeftClick() {
        return this != RIGHT;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }
}
