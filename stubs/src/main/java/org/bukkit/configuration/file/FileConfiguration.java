// Stand-in of the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;

public abstract class FileConfiguration extends ConfigurationSection {
    private FileConfiguration defaults;
    private boolean copyDefaults;

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public void addDefault(String path, Object value) {
        defaults = defaults != null ? defaults : new YamlConfiguration();
        defaults.set(path, value);
    }

    // The options are kept on the configuration itself.
    public FileConfiguration options() { return this; }
    public FileConfiguration copyDefaults(boolean value) { copyDefaults = value; return this; }
    // Comments are not kept (SnakeYAML drops them), so there is no header to copy.
    public FileConfiguration copyHeader(boolean value) { return this; }

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            defaults.getKeys(false).stream().filter(key -> !contains(key)).forEach(key -> set(key, defaults.get(key)));
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values));
    }
}
