// Stand-in for Bukkit's YamlConfiguration: reads and writes YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
        this(new LinkedHashMap<String, Object>());
    }

    YamlConfiguration(Map<String, Object> root) {
        super(root);
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(InputStream stream) {
        Object data = new Yaml().load(stream);
        // Bad YAML throws here, where Bukkit logs it and returns an empty configuration; numeric
        // keys also stay numbers, so paths miss them.
        return data instanceof Map ? new YamlConfiguration((Map<String, Object>) data) : new YamlConfiguration();
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(root, writer);
        }
    }
}
