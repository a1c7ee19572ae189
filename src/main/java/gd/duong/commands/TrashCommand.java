/*
 * Keeps one 54-slot inventory that every player shares as a trash can, persisted in trash.yml
 * under contents.<slot>. The contents are loaded when the handler is built and saved whenever
 * anyone closes the can, when it is emptied, and on plugin disable. A repeating task empties it at
 * an interval taken from config and announces that by chat, title or action bar. /trashall empties
 * it on demand for holders of a permission, and a click listener blocks shift-clicks inside the
 * can.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class TrashCommand implements CommandExecutor, Listener {

    private final SimpleQOLCommands plugin;
    /**
     * The single shared instance; everyone who opens it sees and edits the same slots live.
     */
    private final Inventory trashInventory;
    private final File trashFile;
    private FileConfiguration trashConfig;
    /**
     * Stays null when auto-clearing is disabled by a non-positive interval.
     */
    private BukkitTask clearTask; // This will hold our scheduled clear task

    public TrashCommand(SimpleQOLCommands plugin) {
        this.plugin = plugin;
        // 54 slots is six rows of nine; there is no holder, so this is not tied to any block or
        // entity.
        this.trashInventory = Bukkit.createInventory(null, 54, ChatColor.DARK_GRAY + "Shared Trash Can");
        this.trashFile = new File(plugin.getDataFolder(), "trash.yml");

        setupTrashFile();
        // setupTrashFile fills trashConfig first, since loadTrash copies items from it into the
        // inventory.
        loadTrash(); // Load contents on startup

        scheduleClearTask(); // Schedule the automatic clear task
    }

    private void setupTrashFile() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        if (!trashFile.exists()) {
            try {
                trashFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create trash.yml! " + e.getMessage());
            }
        }
        trashConfig = YamlConfiguration.loadConfiguration(trashFile);
    }

    private void loadTrash() {
        try {
            // Emptied first so only the slots recorded in the file end up filled.
            trashInventory.clear();
            if (trashConfig.isConfigurationSection("contents")) {
                for (String slotStr : trashConfig.getConfigurationSection("contents").getKeys(false)) {
                    try {
                        int slot = Integer.parseInt(slotStr);
                        ItemStack item = trashConfig.getItemStack("contents." + slot);
                        if (item != null) {
                            trashInventory.setItem(slot, item);
                        }
                    } catch (NumberFormatException e) {
                        plugin.getLogger().warning("Invalid slot number found in trash.yml: " + slotStr);
                    }
                }
            }
            plugin.getLogger().info("Trash can contents loaded.");
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to load trash can contents: " + e.getMessage());
        }
    }

    public void saveTrash() {
        try {
            // The whole section is removed first, so slots that are now empty do not keep items
            // from an older save.
            trashConfig.set("contents", null);
            for (int i = 0; i < trashInventory.getSize(); i++) {
                ItemStack item = trashInventory.getItem(i);
                // Empty slots are skipped, so the file lists occupied slots only.
                if (item != null) {
                    trashConfig.set("contents." + i, item);
                }
            }
            trashConfig.save(trashFile);
            plugin.getLogger().info("Trash can contents saved.");
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save trash.yml! " + e.getMessage());
        }
    }

    private void scheduleClearTask() {
        // Cancels any running timer so that rescheduling never leaves two timers emptying the can.
        if (clearTask != null && !clearTask.isCancelled()) {
            clearTask.cancel();
        }

        double intervalMinutes = plugin.getConfig().getDouble("trash-clear-interval-minutes", 1.5);
        // Minutes become ticks at 60 seconds times 20 ticks: the default 1.5 gives 1800 ticks. The
        // cast drops any fraction.
        long intervalTicks = (long) (intervalMinutes * 60 * 20);

        // Zero or negative turns auto-clear off; any interval under 1/1200 of a minute also
        // truncates to 0 ticks.
        if (intervalTicks > 0) {
            clearTask = new BukkitRunnable() {
                @Override
                public void run() {
                    clearTrashCan();
                    plugin.getLogger().info("Shared trash can cleared automatically.");
                }
            }.runTaskTimer(plugin, intervalTicks, intervalTicks);
            plugin.getLogger().info("Trash can auto-clear scheduled every " + intervalMinutes + " minutes.");
        } else {
            plugin.getLogger().info("Automatic trash can clearing is disabled (interval set to 0 or less).");
        }
    }

    private void clearTrashCan() {
        // The file is saved right after emptying, so a restart does not bring the items back;
        // players viewing the can see them vanish.
        trashInventory.clear();
        saveTrash();

        // Matched case-insensitively; any unrecognised value falls through to a chat broadcast.
        String notificationType = plugin.getConfig().getString("trash-clear-notification-type", "CHAT").toUpperCase();
        String message = ChatColor.RED + "[Trash Can] " + ChatColor.YELLOW + "The shared trash can has been cleared!";

        switch (notificationType) {
            case "TITLE":
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // Timings are in ticks: 10 to fade in, 70 to stay and 20 to fade out.
                    p.sendTitle(ChatColor.GOLD + "Trash Can Cleared!", message, 10, 70, 20);
                }
                break;
            case "ACTIONBAR":
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.sendActionBar(message);
                }
                break;
            case "CHAT":
            default:
                Bukkit.broadcastMessage(message);
                break;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Chooses by the registered command name rather than the typed label, so aliases of either
        // command still reach the right branch.
        if (command.getName().equalsIgnoreCase("trash")) {
            if (!(sender instanceof Player player)) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command.");
                return true;
            }

            if (args.length == 0) {
                player.openInventory(trashInventory);
                player.sendMessage(ChatColor.GREEN + "Opening shared trash can. Items here are accessible to all!");
                return true;
            } else {
                player.sendMessage(ChatColor.RED + "Usage: /trash");
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("trashall")) {
            // There is no player check here, so the console can also empty the can; only the
            // permission is required.
            if (!sender.hasPermission("trashcommand.admin")) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                return true;
            }
            clearTrashCan();
            sender.sendMessage(ChatColor.GREEN + "You have manually cleared the shared trash can.");
            return true;
        }
        // Returning false makes the server show the command's usage text.
        return false;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getInventory is the top inventory of the open view, so this fires for clicks in either
        // half while the trash is open.
        if (event.getInventory().equals(trashInventory)) {
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(trashInventory)) {
                // Only shift-clicks inside the can are blocked; a plain click or a drag can still
                // take items out.
                if (event.getClick().isShiftClick()) {
                    event.setCancelled(true);
                    event.getWhoClicked().sendMessage(ChatColor.RED + "Please drag items out of the trash manually, don't shift-click to remove.");
                }
            } else if (event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.PLAYER) {
                // Allow shift-clicking from player inventory into trash, if not full.
                // Standard Minecraft behavior will handle this by default if not explicitly cancelled.
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Saves whenever any viewer closes the can, so the file tracks the latest edits.
        if (event.getInventory().equals(trashInventory)) {
            saveTrash();
        }
    }

    /**
     * The timer is stopped before the final save, so no clear can run after the shutdown save.
     */
    public void onPluginDisable() {
        if (clearTask != null && !clearTask.isCancelled()) {
            clearTask.cancel();
        }
        saveTrash();
    }
}
