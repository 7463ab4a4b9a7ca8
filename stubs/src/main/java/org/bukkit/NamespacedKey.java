// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
