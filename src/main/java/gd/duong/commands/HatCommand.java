/*
 * Swaps the player's main-hand stack with the helmet slot and refuses when the hand is empty; the
 * whole stack moves, whatever its amount.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Handles /hat: the held stack goes on the head, a worn helmet into the hand.
 */
public class HatCommand implements CommandExecutor {

    public HatCommand(SimpleQOLCommands plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        PlayerInventory inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand();
        // An empty hand reads as AIR, and wearing it would only move the current helmet into the
        // hand.
        if (hand.getType() == Material.AIR) {
            player.sendMessage(ChatColor.RED + "You must hold an item to wear it as a hat.");
            return true;
        }
        // Read before setHelmet overwrites the slot; with no helmet worn, the hand ends up empty
        // after the swap.
        ItemStack helmet = inventory.getHelmet();
        inventory.setHelmet(hand);
        inventory.setItemInMainHand(helmet);
        player.sendMessage(ChatColor.GREEN + "Enjoy your new hat!");
        return true;
    }
}
