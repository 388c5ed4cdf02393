// Stand-in for Bukkit's FileConfiguration: values under dotted paths, in nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.compute(keys[i], (key, old) -> old instanceof Map ? old : new LinkedHashMap<>());
        }
        // A null value stays as a key holding null, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

    /**
     * The parent folder must already exist here; Bukkit's save creates it.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
