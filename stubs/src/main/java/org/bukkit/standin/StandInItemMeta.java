// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** Name and lore are kept as Adventure components; the legacy String accessors convert with section codes. */
public class StandInItemMeta implements ItemMeta {
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private Component name;
    private List<Component> lore;
    private DataContainer data = new DataContainer();

    @Override
    public void displayName(Component name) {
        this.name = name;
    }

    @Override
    public Component displayName() {
        return name;
    }

    @Override
    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasDisplayName() {
        return name != null;
    }

    @Override
    public String getDisplayName() {
        return name == null ? "" : LEGACY.serialize(name);
    }

    @Override
    public void setDisplayName(String name) {
        this.name = name == null ? null : LEGACY.deserialize(name);
    }

    @Override
    public List<String> getLore() {
        // Returns an unmodifiable list; Paper returns a mutable copy, so adding to it throws only
        // here.
        return lore == null ? null : lore.stream().map(LEGACY::serialize).toList();
    }

    @Override
    public void setLore(List<String> lore) {
        // An empty list is kept as empty; Paper clears the lore for it, so getLore then gives null
        // there.
        this.lore = lore == null ? null : lore.stream().map(line -> (Component) LEGACY.deserialize(line)).toList();
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.data = new DataContainer();
            copy.data.values.putAll(data.values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static final class DataContainer implements PersistentDataContainer {
        private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            // The type is ignored and the value stored as is; Paper converts through the type and
            // rejects null.
            values.put(key, value);
        }

        @Override
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            Object value = values.get(key);
            return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
        }

        @Override
        public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
            C value = get(key, type);
            return value == null ? defaultValue : value;
        }

        @Override
        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            return get(key, type) != null;
        }

        @Override
        public void remove(NamespacedKey key) {
            values.remove(key);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
