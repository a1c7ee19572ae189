// Stand-in of the Bukkit server API.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    public static PluginManager getPluginManager() { return Console.server.pluginManager; }
    public static Collection<Player> getOnlinePlayers() { return Console.server.players.values(); }
    public static Player getPlayerExact(String name) { return Console.server.players.get(name); }

    public static void broadcastMessage(String message) { getOnlinePlayers().forEach(player -> player.sendMessage(message)); }

    /**
     * Owner and title are ignored in this stub, unlike Bukkit, which uses both.
     */
    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, InventoryType.CHEST);
    }
}
