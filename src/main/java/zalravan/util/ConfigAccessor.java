package zalravan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import zalravan.ZalraVan;

/**
 * One YAML file in the data folder. Until the file exists, its contents are the defaults shipped
 * in the jar under the same name (or nothing), so the first saveConfig writes those defaults.
 */
public class ConfigAccessor {

    private final ZalraVan plugin;
    private final String fileName;
    private final File configFile;
    private FileConfiguration fileConfiguration;

    public ConfigAccessor(ZalraVan plugin, String fileName) {
        this.plugin = plugin;
        this.fileName = fileName;
        this.configFile = new File(plugin.getDataFolder(), fileName);
    }

    public FileConfiguration getConfig() {
        if (fileConfiguration == null) {
            try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : plugin.getResource(fileName)) {
                fileConfiguration = in == null ? new YamlConfiguration() : YamlConfiguration.loadConfiguration(in);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + configFile, e);
            }
        }
        return fileConfiguration;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
