// Stand-in of the Bukkit server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.stream.IntStream;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final ItemStack[] items;
    private final InventoryType type;

    public Inventory(int size, InventoryType type) { this.items = new ItemStack[size]; this.type = type; }

    public int getSize() { return items.length; }
    public InventoryType getType() { return type; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear() { Arrays.fill(items, null); }
    public int firstEmpty() { return Arrays.asList(items).indexOf(null); }
    public ItemStack[] getStorageContents() { return items.clone(); }
    /**
     * Shorter arrays throw and longer ones are cut, whereas Bukkit clears the rest and rejects
     * longer ones.
     */
    public void setStorageContents(ItemStack[] contents) { System.arraycopy(contents, 0, items, 0, items.length); }

    @Override
    public String toString() {
        return IntStream.range(0, items.length).filter(slot -> items[slot] != null).mapToObj(slot -> slot + "=" + items[slot]).toList().toString();
    }
}
