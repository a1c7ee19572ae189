/*
 * Merges like stacks in the player's storage slots. Each slot is filled from later slots up to the
 * item's max stack size, and the result is written back in one call.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /stack: merges partial stacks of like items into the earlier slots.
 */
public class StackCommand implements CommandExecutor {

    public StackCommand(SimpleQOLCommands plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        ItemStack[] contents = player.getInventory().getStorageContents();
        for (int i = 0; i < contents.length; i++) {
            // An empty or already full target skips the inner loop, so items with a max stack size
            // of 1 are never touched.
            ItemStack target = contents[i];
            // Later stacks of the same item fill this one: 40 and 40 become 64 and 16.
            for (int j = i + 1; target != null && j < contents.length && target.getAmount() < target.getMaxStackSize(); j++) {
                // isSimilar ignores amount and is false for an empty slot. With 60 in the target
                // and 3 here, 3 move, this slot reaches 0 and is cleared.
                if (target.isSimilar(contents[j])) {
                    int moved = Math.min(contents[j].getAmount(), target.getMaxStackSize() - target.getAmount());
                    target.setAmount(target.getAmount() + moved);
                    contents[j].setAmount(contents[j].getAmount() - moved);
                    if (contents[j].getAmount() == 0) {
                        contents[j] = null;
                    }
                }
            }
        }
        // Cleared slots exist only in the array, so writing it back is what empties them in the
        // inventory.
        player.getInventory().setStorageContents(contents);
        player.sendMessage(ChatColor.GREEN + "Your items have been stacked.");
        return true;
    }
}
