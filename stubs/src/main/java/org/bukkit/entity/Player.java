// Stand-in of the Bukkit server API.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.*;
import org.bukkit.potion.*;

public class Player implements Entity, CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private boolean allowFlight, flying;
    // Set by the console.
    public Location location = Console.server.world.getSpawnLocation();
    public Inventory openInventory;

    public Player(String name) { this.name = name; }
    public String getName() { return name; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public boolean isOnline() { return Bukkit.getPlayerExact(name) == this; }
    /**
     * Ignores the permission: only operators pass, while Bukkit also honours permissions granted
     * to other players.
     */
    @Override public boolean hasPermission(String permission) { return Console.server.ops.contains(name); }
    @Override public void sendMessage(String message) { Console.server.print("[" + name + "] " + message); }
    public void sendActionBar(String message) { Console.server.print("[" + name + " actionbar] " + message); }

    public void sendTitle(String title, String subtitle, int in, int stay, int out) { Console.server.print("[" + name + " title] " + title + " / " + subtitle); }

    /**
     * The event carries no destination, so handlers cannot redirect the teleport as they can in
     * Bukkit.
     */
    public boolean teleport(Location to) {
        boolean cancelled = Bukkit.getPluginManager().callEvent(new PlayerTeleportEvent(this, location)).isCancelled();
        location = cancelled ? location : to;
        return !cancelled;
    }

    public PlayerInventory getInventory() { return inventory; }
    public void openInventory(Inventory inventory) { openInventory = inventory; }
    public boolean getAllowFlight() { return allowFlight; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override
    public String toString() {
        return name + " at " + location + ", flight allowed " + allowFlight + ", flying " + flying + ", effects " + effects.keySet()
                + ", hand " + inventory.getItemInMainHand() + ", helmet " + inventory.getHelmet() + ", inventory " + inventory;
    }
}
