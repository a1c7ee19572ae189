// Stand-in of the Bukkit server API: a plug-in with its plugin.yml, plugins/<name>/ and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final Map<String, Command> commands = new java.util.HashMap<>();
    private final File dataFolder = new File("plugins", (String) description.get("name"));
    private final File configFile = new File(dataFolder, "config.yml");
    private final Logger logger = Logger.getLogger(dataFolder.getName());
    private FileConfiguration config;

    /**
     * A plugin.yml without a commands section throws here, while Bukkit accepts it.
     */
    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, entry) ->
                commands.put(name, new Command(name, entry.get("usage"))));
    }

    public void onEnable() { }
    public void onDisable() { }
    public Logger getLogger() { return logger; }
    public File getDataFolder() { return dataFolder; }
    public Command getCommand(String name) { return commands.get(name); }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            dataFolder.mkdirs();
            try {
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            } catch (IOException e) {
                logger.severe("Could not save config.yml! " + e.getMessage());
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile);
            // A plug-in without a bundled config.yml fails here, whereas Bukkit then just sets no
            // defaults.
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"))));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.severe("Could not save config.yml! " + e.getMessage());
        }
    }
}
