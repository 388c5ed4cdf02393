// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                // Nested sections stay plain maps, whereas Bukkit turns them into configuration
                // sections.
                if (loaded != null) config.root = loaded;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
