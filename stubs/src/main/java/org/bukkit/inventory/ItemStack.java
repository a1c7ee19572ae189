// Stand-in of the Bukkit server API.
package org.bukkit.inventory;

import java.util.Map;
import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    // Items here carry no meta, so stacks of one type are alike.
    public boolean isSimilar(ItemStack other) { return other != null && other.type == type; }
    @Override public String toString() { return type + " x" + amount; }

    public Map<String, Object> serialize() {
        return Map.of("==", getClass().getName(), "type", type.name(), "amount", amount);
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        // A missing amount fails here, whereas Bukkit reads it as one.
        return new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
    }
}
