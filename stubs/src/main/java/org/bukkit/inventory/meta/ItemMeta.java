// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

/** Paper's Adventure name and lore, and the legacy String views of the same values. */
public interface ItemMeta extends Cloneable {
    void displayName(Component name);

    Component displayName();

    void lore(List<Component> lore);

    List<Component> lore();

    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
