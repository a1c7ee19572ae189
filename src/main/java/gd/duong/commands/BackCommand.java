/*
 * Keeps, per player UUID, the last location a player teleported away from or died at, and /back
 * teleports the player there. The two event handlers only write to an in-memory map and the
 * command only reads it. Nothing survives a plugin restart, and a player has no /back target until
 * one of those events has happened.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Handles /back, to where the player last teleported from or died.
 */
public class BackCommand implements CommandExecutor, Listener {

    private final Map<UUID, Location> lastLocations = new HashMap<>();

    public BackCommand(SimpleQOLCommands plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        Location back = lastLocations.get(player.getUniqueId());
        if (back == null) {
            player.sendMessage(ChatColor.RED + "You have no previous location to go back to.");
        } else {
            player.teleport(back);
            player.sendMessage(ChatColor.GREEN + "Teleported back!");
        }
        return true;
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // Bukkit's player.teleport fires this event too, so the /back teleport itself stores the
        // spot it left, and a second /back returns there.
        lastLocations.put(event.getPlayer().getUniqueId(), event.getFrom());
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        lastLocations.put(event.getEntity().getUniqueId(), event.getEntity().getLocation());
    }
}
