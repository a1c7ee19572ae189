// Stand-in of the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private ItemStack helmet;

    public PlayerInventory() { super(36, InventoryType.PLAYER); }
    /**
     * The hand is always slot 0, not the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return getItem(0) != null ? getItem(0) : new ItemStack(Material.AIR, 0); }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
    public ItemStack getHelmet() { return helmet; }
    public void setHelmet(ItemStack item) { helmet = item; }
}
