// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The fields of plugin.yml that the server and InstaSchem read. */
public final class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    /** The single author, then the authors list. */
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yaml.get("author") != null) {
            authors.add(String.valueOf(yaml.get("author")));
        }
        if (yaml.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(String.valueOf(author)));
        }
        return authors;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return yaml.get("commands") instanceof Map<?, ?> commands ? (Map<String, Map<String, Object>>) commands : Map.of();
    }
}
