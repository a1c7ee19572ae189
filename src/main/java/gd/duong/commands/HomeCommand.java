/*
 * Handles /home so that players can save numbered home points with an optional name and then
 * teleport to, list, rename or delete them, with tab completion. Each home is stored in homes.yml
 * under homes.<uuid>.<number>, with location and name keys. homesConfig is the in-memory YAML tree
 * that every handler reads and writes, and each change is written to disk right away. A teleport
 * can be delayed by the teleport-wait-time-seconds setting. Pending teleports are tracked per
 * player in teleportTasks, and any /home call with arguments cancels the caller's pending one
 * before running.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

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
import org.bukkit.scheduler.BukkitRunnable;

public class HomeCommand implements CommandExecutor, TabCompleter {

    private final SimpleQOLCommands plugin;
    private final File homesFile;
    /**
     * In-memory copy of homes.yml; every lookup reads this tree, and changes reach disk only
     * through saveHomes.
     */
    private FileConfiguration homesConfig;

    /**
     * At most one pending delayed teleport per player; an entry is removed by the task itself when
     * it runs, or by onCommand when a new subcommand replaces it.
     */
    private final Map<UUID, BukkitRunnable> teleportTasks;

    public HomeCommand(SimpleQOLCommands plugin) {
        this.plugin = plugin;
        this.homesFile = new File(plugin.getDataFolder(), "homes.yml");
        this.teleportTasks = new HashMap<>();
        setupHomesFile();
        loadHomes();
    }

    // Creates the data folder and homes.yml when missing, then loads the file.
    private void setupHomesFile() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        if (!homesFile.exists()) {
            try {
                homesFile.createNewFile();
            } catch (IOException e) {
                // A failure is only logged; loadConfiguration on a file that is still missing
                // yields an empty configuration, so the plugin keeps running with no homes.
                plugin.getLogger().severe("Could not create homes.yml! " + e.getMessage());
            }
        }
        homesConfig = YamlConfiguration.loadConfiguration(homesFile);
    }

    /**
     * Replaces homesConfig with a fresh read from disk, dropping any in-memory change that was not
     * saved.
     */
    private void loadHomes() {
        homesConfig = YamlConfiguration.loadConfiguration(homesFile);
    }

    /**
     * Writes the whole tree; on failure it only logs, so memory keeps the change while the file
     * does not until a later save succeeds.
     */
    private void saveHomes() {
        try {
            homesConfig.save(homesFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save homes.yml! " + e.getMessage());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern match binds the sender as player; the console and command blocks only get
        // the error text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        UUID playerUuid = player.getUniqueId();

        // A bare /home lists homes like "list", but it returns before the cancel check below, so a
        // pending teleport survives it.
        if (args.length == 0) {
            handleListHomes(player, playerUuid);
            return true;
        }

        // Subcommands are matched case-insensitively, so "/home TP 1" works.
        String subCommand = args[0].toLowerCase();

        // Any subcommand, even "list" or an unknown word, cancels the caller's pending teleport
        // first; a second "/home tp 2" during a wait therefore replaces the first teleport.
        if (teleportTasks.containsKey(playerUuid)) {
            teleportTasks.get(playerUuid).cancel();
            teleportTasks.remove(playerUuid);
            player.sendMessage(ChatColor.YELLOW + "Previous teleport cancelled.");
        }

        switch (subCommand) {
            case "set":
                handleSetHome(player, playerUuid, args);
                break;
            case "tp":
                handleTeleportHome(player, playerUuid, args);
                break;
            case "delete":
                handleDeleteHome(player, playerUuid, args);
                break;
            case "list":
                handleListHomes(player, playerUuid); // Explicit list command
                break;
            case "setname":
                handleSetHomeName(player, playerUuid, args);
                break;
            default:
                player.sendMessage(ChatColor.RED + "Usage: /home <set <number> [name] | tp <number> | delete <number> | list | setname <number> <newname>>");
                break;
        }
        return true;
    }

    private void handleSetHome(Player player, UUID playerUuid, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /home set <number> [name]");
            return;
        }

        try {
            // A non-number such as "abc" lands in the catch below and prints the usage.
            int homeNumber = Integer.parseInt(args[1]);
            if (homeNumber < 1) {
                player.sendMessage(ChatColor.RED + "Home number must be 1 or greater.");
                return;
            }

            String homeName = "Home " + homeNumber;

            // Extra words become the name, joined by single spaces: "/home set 2 my base" gives
            // args [set, 2, my, base] and the name "my base".
            if (args.length >= 3) {
                StringBuilder nameBuilder = new StringBuilder();
                for (int i = 2; i < args.length; i++) {
                    nameBuilder.append(args[i]).append(" ");
                }
                homeName = nameBuilder.toString().trim();
            }

            // createSection replaces any section already at this path, so reusing a number
            // overwrites both location and name, and the name falls back to "Home N" when none is
            // given.
            ConfigurationSection playerSection = homesConfig.createSection("homes." + playerUuid.toString() + "." + homeNumber);
            playerSection.set("location", player.getLocation());
            playerSection.set("name", homeName);
            saveHomes();
            player.sendMessage(ChatColor.GREEN + "Home " + homeNumber + " ('" + homeName + "') set!");

        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Usage: /home set <number> [name]");
        }
    }

    private void handleTeleportHome(Player player, UUID playerUuid, String[] args) {
        // Exactly one argument after "tp"; anything more or less prints usage.
        if (args.length != 2) {
            player.sendMessage(ChatColor.RED + "Usage: /home tp <number>");
            return;
        }

        try {
            int homeNumber = Integer.parseInt(args[1]);
            // Unlike set, there is no lower bound here; a number such as 0 simply reports not
            // found unless it exists in the file.
            ConfigurationSection homeSection = homesConfig.getConfigurationSection("homes." + playerUuid.toString() + "." + homeNumber);
            if (homeSection != null && homeSection.contains("location")) {
                // The value is cast straight to Location, which is the type handleSetHome stored
                // there.
                Location homeLoc = (Location) homeSection.get("location");
                String homeName = homeSection.getString("name", "Home " + homeNumber);

                // Read with a fallback of 0 seconds; zero or a negative value teleports at once.
                int teleportWaitTime = plugin.getConfig().getInt("teleport-wait-time-seconds", 0);

                if (teleportWaitTime > 0) {
                    player.sendMessage(ChatColor.YELLOW + "Teleporting to home '" + homeName + "' in " + teleportWaitTime + " seconds. Do not move from your block!");

                    BukkitRunnable task = new BukkitRunnable() {
                        // Captured when the task is created; run compares only block X, Y and Z,
                        // so looking around or moving inside the same block does not cancel.
                        Location initialLocation = player.getLocation();

                        @Override
                        public void run() {
                            // A player who logged off gets neither the teleport nor a message, but
                            // the map entry is still removed below.
                            if (player.isOnline()) {
                                if (player.getLocation().getBlockX() == initialLocation.getBlockX() &&
                                        player.getLocation().getBlockY() == initialLocation.getBlockY() &&
                                        player.getLocation().getBlockZ() == initialLocation.getBlockZ()) {
                                    player.teleport(homeLoc);
                                    player.sendMessage(ChatColor.GREEN + "Teleported to home '" + homeName + "'!");
                                } else {
                                    player.sendMessage(ChatColor.RED + "Teleport cancelled because you moved!");
                                }
                            }
                            // The finished task removes its own entry so a later command does not
                            // try to cancel it.
                            teleportTasks.remove(playerUuid);
                        }
                    };
                    // Stored before scheduling so that a command issued during the wait can find
                    // and cancel it.
                    teleportTasks.put(playerUuid, task);
                    // Seconds become ticks at 20 per second, so a wait of 3 runs after 60 ticks;
                    // the position is checked only at that moment, so stepping away and back
                    // within the wait still teleports.
                    task.runTaskLater(plugin, teleportWaitTime * 20L);
                } else {
                    player.teleport(homeLoc);
                    player.sendMessage(ChatColor.GREEN + "Teleported to home '" + homeName + "'!");
                }
            } else {
                player.sendMessage(ChatColor.RED + "Home " + homeNumber + " not found!");
            }
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Usage: /home tp <number>");
        }
    }

    private void handleDeleteHome(Player player, UUID playerUuid, String[] args) {
        if (args.length != 2) {
            player.sendMessage(ChatColor.RED + "Usage: /home delete <number>");
            return;
        }

        try {
            int homeNumber = Integer.parseInt(args[1]);
            String homePath = "homes." + playerUuid.toString() + "." + homeNumber;

            if (homesConfig.contains(homePath)) {
                String homeName = homesConfig.getString(homePath + ".name", "Home " + homeNumber);
                // Setting the path to null removes the whole home section, location and name
                // together.
                homesConfig.set(homePath, null);
                saveHomes();
                player.sendMessage(ChatColor.GREEN + "Home " + homeNumber + " ('" + homeName + "') deleted!");
            } else {
                player.sendMessage(ChatColor.RED + "Home " + homeNumber + " not found!");
            }
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Usage: /home delete <number>");
        }
    }

    private void handleListHomes(Player player, UUID playerUuid) {
        ConfigurationSection playerHomesSection = homesConfig.getConfigurationSection("homes." + playerUuid.toString());

        // The section is null for a player who never set a home, and it can remain with no keys
        // after every home was deleted; both cases get the same hint.
        if (playerHomesSection == null || playerHomesSection.getKeys(false).isEmpty()) {
            player.sendMessage(ChatColor.YELLOW + "You have no homes set. Use /home set <number> [name] to set one.");
            return;
        }

        player.sendMessage(ChatColor.YELLOW + "--- Your Homes ---");
        List<String> homeEntries = new ArrayList<>();
        // Keys are strings, so they are parsed to sort numerically: "10" and "2" list as 2, then
        // 10; non-numeric keys are dropped.
        playerHomesSection.getKeys(false).stream()
                .map(s -> {
                    try { return Integer.parseInt(s); } catch (NumberFormatException e) { return null; }
                })
                .filter(num -> num != null)
                .sorted() // Sort the home numbers
                .forEach(homeNum -> {
                    String homeName = playerHomesSection.getString(homeNum + ".name", "Home " + homeNum);
                    // A missing or unreadable location is still listed, marked invalid, instead of
                    // being skipped.
                    Location loc = (Location) playerHomesSection.get(homeNum + ".location");
                    if (loc != null) {
                        // Display home number, its name, and its coordinates
                        homeEntries.add(ChatColor.AQUA + "  " + homeNum + ". " + homeName + ChatColor.GRAY +
                                " (X:" + loc.getBlockX() + ", Y:" + loc.getBlockY() + ", Z:" + loc.getBlockZ() +
                                " in " + loc.getWorld().getName() + ")");
                    } else {
                        homeEntries.add(ChatColor.AQUA + "  " + homeNum + ". " + homeName + ChatColor.GRAY + " (Location invalid)");
                    }
                });
        homeEntries.forEach(player::sendMessage);
        player.sendMessage(ChatColor.YELLOW + "--------------------");
    }

    private void handleSetHomeName(Player player, UUID playerUuid, String[] args) {
        // A new name of at least one word is required; words after the number are joined like in
        // set.
        if (args.length < 3) { // Usage: /home setname <number> <name>
            player.sendMessage(ChatColor.RED + "Usage: /home setname <number> <newname>");
            return;
        }

        try {
            int homeNumber = Integer.parseInt(args[1]);
            String homePath = "homes." + playerUuid.toString() + "." + homeNumber;

            // Only a home that has a stored location can be renamed; a section holding just a name
            // counts as not found.
            if (homesConfig.contains(homePath + ".location")) {
                StringBuilder nameBuilder = new StringBuilder();
                for (int i = 2; i < args.length; i++) {
                    nameBuilder.append(args[i]).append(" ");
                }
                String newName = nameBuilder.toString().trim();

                // Only the name key is overwritten; the stored location is left unchanged.
                homesConfig.set(homePath + ".name", newName);
                saveHomes();
                player.sendMessage(ChatColor.GREEN + "Home " + homeNumber + " renamed to '" + newName + "'!");
            } else {
                player.sendMessage(ChatColor.RED + "Home " + homeNumber + " not found!");
            }
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Usage: /home setname <number> <newname>");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!(sender instanceof Player player)) {
            return Collections.emptyList();
        }
        UUID playerUuid = player.getUniqueId();
        List<String> completions = new ArrayList<>();

        // Suggest subcommands (args[0] is the subcommand, e.g., "set", "tp")
        if (args.length == 1) {
            // Candidates are filtered case-insensitively by the typed prefix: "s" suggests set and
            // setname.
            completions.add("set");
            completions.add("tp");
            completions.add("delete");
            completions.add("list");
            completions.add("setname");
            return completions.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .sorted()
                    .collect(Collectors.toList());
        }
        // Suggest home numbers for 'tp', 'delete', 'setname' subcommands, and for the next numeric home for 'set'
        else if (args.length == 2) {
            String subCommand = args[0].toLowerCase();
            ConfigurationSection playerHomesSection = homesConfig.getConfigurationSection("homes." + playerUuid.toString());

            // Home numbers are offered as the raw key strings from the file, not parsed.
            Set<String> existingHomeNums = playerHomesSection != null ? playerHomesSection.getKeys(false) : Collections.emptySet();

            if (subCommand.equals("tp") || subCommand.equals("delete") || subCommand.equals("setname")) {
                for (String homeNumStr : existingHomeNums) {
                    // A prefix match, so typing "1" suggests 1, 10 and 11 if they exist.
                    if (homeNumStr.startsWith(args[1].toLowerCase())) {
                        completions.add(homeNumStr);
                    }
                }
            } else if (subCommand.equals("set")) {
                // Suggests the lowest unused number from 1 upward: with homes 1, 2 and 4 it offers
                // 3.
                int nextHomeNum = 1;
                while (existingHomeNums.contains(String.valueOf(nextHomeNum))) {
                    nextHomeNum++;
                }
                String nextNumStr = String.valueOf(nextHomeNum);
                if (nextNumStr.startsWith(args[1].toLowerCase())) {
                    completions.add(nextNumStr);
                }
            }
            // Sorting is by string, so among existing homes "10" comes before "2".
            return completions.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .sorted()
                    .collect(Collectors.toList());
        }
        else if (args.length == 3) {
            String subCommand = args[0].toLowerCase();
            if (subCommand.equals("set") || subCommand.equals("setname")) {
                return Collections.emptyList();
            }
        }

        return Collections.emptyList();
    }
}
