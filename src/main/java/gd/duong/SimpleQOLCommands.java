/*
 * Plugin entry point: when enabled it fills in missing config defaults, builds one handler for
 * each command, binds the handlers to their command names, and registers the handlers that also
 * react to server events. When disabled it lets the trash, fly and nightvision handlers stop their
 * scheduled work and persist their state. A map of home locations, keyed by player UUID and then
 * home number, is created empty on enable and handed out through getPlayerHomesData.
 */
package gd.duong;

import gd.duong.commands.BackCommand;
import gd.duong.commands.FlyCommand;
import gd.duong.commands.HatCommand;
import gd.duong.commands.HomeCommand;
import gd.duong.commands.NightvisionCommand;
import gd.duong.commands.SpawnCommand;
import gd.duong.commands.StackCommand;
import gd.duong.commands.TpaCommand;
import gd.duong.commands.TrashCommand;
import gd.duong.commands.WarpCommand;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimpleQOLCommands extends JavaPlugin {

    /**
     * Keyed by player UUID and then by home number; it stays null until onEnable runs.
     */
    private Map<UUID, Map<Integer, Location>> playerHomesData;
    private Logger logger;
    /**
     * Unlike the other handlers, these three are kept as fields because onDisable has to reach
     * them again to call onPluginDisable.
     */
    private TrashCommand trashCommand;
    private FlyCommand flyCommand;
    private NightvisionCommand nightvisionCommand;

    @Override
    public void onEnable() {
        logger = getLogger();
        logger.info("SimpleQOLCommands has been enabled!");

        // saveDefaultConfig writes the bundled config.yml only when no file exists yet; addDefault
        // plus copyDefaults(true) then add any missing keys on saveConfig without overwriting
        // values the server owner already set.
        saveDefaultConfig();
        FileConfiguration config = getConfig();
        config.addDefault("trash-clear-interval-minutes", 1.5);
        config.addDefault("trash-clear-notification-type", "CHAT");
        config.addDefault("fly-disable-fall-damage-on-toggle-off", true);
        config.addDefault("fly-persist-on-logout", true);
        config.options().copyDefaults(true);
        config.options().copyHeader(true);
        saveConfig();

        playerHomesData = new HashMap<>();

        // Handlers are built only after the defaults are in place, because TrashCommand's
        // constructor already reads trash-clear-interval-minutes to schedule its timer.
        SpawnCommand spawnCommand = new SpawnCommand(this);
        TpaCommand tpaCommand = new TpaCommand(this);
        HomeCommand homeCommand = new HomeCommand(this);
        BackCommand backCommand = new BackCommand(this);
        WarpCommand warpCommand = new WarpCommand(this);
        trashCommand = new TrashCommand(this);
        HatCommand hatCommand = new HatCommand(this);
        flyCommand = new FlyCommand(this);
        nightvisionCommand = new NightvisionCommand(this);
        StackCommand stackCommand = new StackCommand(this);

        // Each name must be declared in plugin.yml, because getCommand returns null for an
        // undeclared command and setExecutor would then throw during enable.
        getCommand("spawn").setExecutor(spawnCommand);
        getCommand("tpa").setExecutor(tpaCommand);
        getCommand("tpa").setTabCompleter(tpaCommand);
        getCommand("home").setExecutor(homeCommand);
        getCommand("home").setTabCompleter(homeCommand);
        getCommand("back").setExecutor(backCommand);
        getCommand("warp").setExecutor(warpCommand);
        getCommand("warp").setTabCompleter(warpCommand);
        getCommand("trash").setExecutor(trashCommand);
        // trash and trashall share one executor, which tells them apart by command name.
        getCommand("trashall").setExecutor(trashCommand);
        getCommand("hat").setExecutor(hatCommand);
        getCommand("fly").setExecutor(flyCommand);
        getCommand("nightvision").setExecutor(nightvisionCommand);
        getCommand("stack").setExecutor(stackCommand);

        // Only these five handlers receive events; the rest act only as command executors or tab
        // completers.
        Bukkit.getPluginManager().registerEvents(tpaCommand, this);
        Bukkit.getPluginManager().registerEvents(backCommand, this);
        Bukkit.getPluginManager().registerEvents(trashCommand, this);
        Bukkit.getPluginManager().registerEvents(flyCommand, this);
        Bukkit.getPluginManager().registerEvents(nightvisionCommand, this);
    }

    @Override
    public void onDisable() {
        logger.info("SimpleQOLCommands has been disabled!");
        // The null checks cover a failed or partial onEnable, where these fields were never
        // assigned.
        if (trashCommand != null) {
            trashCommand.onPluginDisable();
        }
        if (flyCommand != null) {
            flyCommand.onPluginDisable();
        }
        if (nightvisionCommand != null) {
            nightvisionCommand.onPluginDisable();
        }
    }

    /**
     * Returns the live map rather than a copy, so any change a caller makes is seen by every other
     * holder.
     */
    public Map<UUID, Map<Integer, Location>> getPlayerHomesData() {
        return playerHomesData;
    }
}
