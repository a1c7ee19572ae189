/*
 * Sets, deletes, lists and teleports to named warps with /warp. Warp locations live under the
 * warps section of a configuration loaded once from warps.yml. Every set or delete edits that
 * in-memory copy and saves the file at once. Set and delete need the warpcommand.admin permission;
 * listing and teleporting do not.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /warp. Warps are saved at once to warps.yml under warps.<name>, lower-cased.
 */
public class WarpCommand implements CommandExecutor, TabCompleter {

    private final SimpleQOLCommands plugin;
    private final File warpsFile;
    private final FileConfiguration warpsConfig;

    public WarpCommand(SimpleQOLCommands plugin) {
        this.plugin = plugin;
        this.warpsFile = new File(plugin.getDataFolder(), "warps.yml");
        this.warpsConfig = YamlConfiguration.loadConfiguration(warpsFile);
    }

    private Set<String> getWarpNames() {
        ConfigurationSection warpsSection = warpsConfig.getConfigurationSection("warps");
        // getKeys(false) gives only the direct children, and the TreeSet sorts them for listing
        // and completion.
        return new TreeSet<>(warpsSection != null ? warpsSection.getKeys(false) : Set.of());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        // No arguments means list.
        String subCommand = args.length == 0 ? "list" : args[0].toLowerCase();
        // With two arguments the name is the second one; otherwise it is the subcommand word
        // itself, so '/warp Home' looks up 'home'.
        String name = args.length == 2 ? args[1].toLowerCase() : subCommand;

        if (subCommand.equals("list")) {
            Set<String> names = getWarpNames();
            player.sendMessage(ChatColor.YELLOW + (names.isEmpty() ? "No warps are set." : "Warps: " + String.join(", ", names)));
        } else if (!subCommand.equals("set") && !subCommand.equals("delete")) {
            // Two arguments reach this branch too, so '/warp foo bar' reports 'bar' not found. A
            // value at the path that is not a Location also counts as missing.
            if (args.length == 1 && warpsConfig.get("warps." + name) instanceof Location warp) {
                player.teleport(warp);
                player.sendMessage(ChatColor.GREEN + "Teleported to warp '" + name + "'!");
            } else {
                player.sendMessage(ChatColor.RED + "Warp '" + name + "' not found!");
            }
        } else if (!player.hasPermission("warpcommand.admin")) {
            player.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        } else if (args.length != 2) {
            player.sendMessage(ChatColor.RED + "Usage: /warp " + subCommand + " <name>");
        } else if (subCommand.equals("delete") && !warpsConfig.contains("warps." + name)) {
            player.sendMessage(ChatColor.RED + "Warp '" + name + "' not found!");
        } else {
            // Setting null removes the key, which is how delete works.
            warpsConfig.set("warps." + name, subCommand.equals("set") ? player.getLocation() : null);
            try {
                // A failed save is only logged: the change still holds in memory, and the player
                // is still told it succeeded.
                warpsConfig.save(warpsFile);
            } catch (IOException e) {
                plugin.getLogger().severe("Could not save warps.yml! " + e.getMessage());
            }
            player.sendMessage(ChatColor.GREEN + "Warp '" + name + (subCommand.equals("set") ? "' set!" : "' deleted!"));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        Stream<String> completions = args.length == 1 ? Stream.concat(Stream.of("set", "delete", "list"), getWarpNames().stream())
                : args.length == 2 && args[0].equalsIgnoreCase("delete") ? getWarpNames().stream() : Stream.empty();
        // Prefix match on the lower-cased last word. Names are stored lower-cased, so '/warp
        // delete H' still offers 'home'.
        return completions.filter(s -> s.startsWith(args[args.length - 1].toLowerCase())).toList();
    }
}
