/*
 * Lets a player ask to teleport to another with /tpa <name>, and the target answer with /tpa
 * accept or deny. Pending requests live in a map from target UUID to requester. Answering removes
 * the entry, and the quit handler clears entries where the quitting player is on either side. Tab
 * completion offers the two answers plus the names of other online players.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles /tpa. Requests are kept by the target's UUID, so a newer one replaces the last.
 */
public class TpaCommand implements CommandExecutor, TabCompleter, Listener {

    /**
     * The value is the requester's Player object, not its UUID.
     */
    private final Map<UUID, Player> requests = new HashMap<>();

    public TpaCommand(SimpleQOLCommands plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(ChatColor.RED + "Usage: /tpa <player> | accept | deny");
            return true;
        }
        // These two words are checked before any name, so a player named accept or deny cannot be
        // sent a request.
        if (args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("deny")) {
            // Removing first consumes the request, whatever the answer.
            Player requester = requests.remove(player.getUniqueId());
            if (requester == null) {
                player.sendMessage(ChatColor.RED + "You have no pending teleport request.");
            } else if (args[0].equalsIgnoreCase("deny")) {
                player.sendMessage(ChatColor.YELLOW + "Teleport request denied.");
                requester.sendMessage(ChatColor.RED + player.getName() + " denied your teleport request.");
            } else if (requester.isOnline()) {
                requester.teleport(player.getLocation());
                requester.sendMessage(ChatColor.GREEN + "Teleported to " + player.getName() + "!");
                player.sendMessage(ChatColor.GREEN + requester.getName() + " has been teleported to you.");
            }
            return true;
        }

        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online.");
        } else if (target == player) {
            player.sendMessage(ChatColor.RED + "You cannot send a teleport request to yourself.");
        } else {
            requests.put(target.getUniqueId(), player);
            player.sendMessage(ChatColor.GREEN + "Teleport request sent to " + target.getName() + ".");
            target.sendMessage(ChatColor.YELLOW + player.getName() + " wants to teleport to you: /tpa accept or /tpa deny.");
        }
        return true;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        requests.remove(player.getUniqueId());
        // Also drops requests this player sent, so no stored requester outlives its session.
        requests.values().removeIf(player::equals);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Matching is a case-insensitive prefix: '/tpa A' offers accept plus online names starting
        // with a. With more than one argument, nothing is offered.
        return Stream.concat(Stream.of("accept", "deny"), Bukkit.getOnlinePlayers().stream().filter(online -> online != sender).map(Player::getName))
                .filter(s -> args.length == 1 && s.toLowerCase().startsWith(args[0].toLowerCase()))
                .toList();
    }
}
