// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A YAML tree read by snakeyaml; paths separate their keys with dots. */
public abstract class FileConfiguration {
    protected Map<?, ?> root = Map.of();

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return null;
            }
            node = map.get(key);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : String.valueOf(value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null && !(value instanceof Map) && !(value instanceof List)) {
                    list.add(String.valueOf(value));
                }
            }
        }
        return list;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        for (String value : getStringList(path)) {
            try {
                list.add(Integer.valueOf(value));
            } catch (NumberFormatException ignored) {
                // Bukkit skips entries that are no number.
            }
        }
        return list;
    }
}
