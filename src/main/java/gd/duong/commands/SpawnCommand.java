/*
 * Teleports a player to the spawn location of the world the player is in now, and rejects any
 * arguments with a usage line.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /spawn, to the spawn of the player's world.
 */
public class SpawnCommand implements CommandExecutor {

    public SpawnCommand(SimpleQOLCommands plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        // Returning true here keeps Bukkit from also sending the plugin.yml usage text.
        if (args.length != 0) {
            player.sendMessage(ChatColor.RED + "Usage: /spawn");
            return true;
        }
        player.teleport(player.getWorld().getSpawnLocation());
        player.sendMessage(ChatColor.GREEN + "Teleported to spawn!");
        return true;
    }
}
