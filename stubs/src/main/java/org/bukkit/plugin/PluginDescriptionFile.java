// Stand-in for the Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        // Nothing is validated: a missing name, main or version later reads as the string "null",
        // where Bukkit throws InvalidDescriptionException.
        map = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    /** From "authors", or from "author" where that is given instead. */
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        Object value = map.containsKey("authors") ? map.get("authors") : map.get("author");
        if (value instanceof List) {
            for (Object author : (List<?>) value) {
                authors.add(String.valueOf(author));
            }
        } else if (value != null) {
            authors.add(String.valueOf(value));
        }
        return authors;
    }

    /** The names of the commands the plug-in declares. */
    public Set<String> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Collections.<String>emptySet();
    }
}
