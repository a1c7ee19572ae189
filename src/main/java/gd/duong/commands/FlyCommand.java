/*
 * Toggles a player's flight with /fly and keeps the UUIDs of players with flight on in a set. The
 * set is loaded from fly.yml at construction and written back only by onPluginDisable. Turning
 * flight off can mark the player so that the next fall damage is cancelled. The join handler
 * restores flight for stored UUIDs, and the quit handler drops them when config turns logout
 * persistence off.
 */
package gd.duong.commands;

import gd.duong.SimpleQOLCommands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles /fly. Who has flight on is kept in fly.yml and gets it on joining.
 */
public class FlyCommand implements CommandExecutor, Listener {

    private final SimpleQOLCommands plugin;
    private final File flyFile;
    private final Set<String> flyingPlayers;
    /**
     * UUIDs whose next fall damage is cancelled; this set is kept only in memory and is never
     * written to fly.yml.
     */
    private final Set<String> fallProtectedPlayers = new HashSet<>();

    public FlyCommand(SimpleQOLCommands plugin) {
        this.plugin = plugin;
        this.flyFile = new File(plugin.getDataFolder(), "fly.yml");
        // A missing fly.yml or a missing players key loads as an empty list, so the first start
        // begins with nobody flying.
        this.flyingPlayers = new HashSet<>(YamlConfiguration.loadConfiguration(flyFile).getStringList("players"));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        String uuid = player.getUniqueId().toString();
        // The toggle follows the player's current flight permission, not the set, so a player who
        // was given flight by other means is switched off here.
        if (player.getAllowFlight()) {
            player.setAllowFlight(false);
            flyingPlayers.remove(uuid);
            // Fall protection is on unless config sets this key to false.
            if (plugin.getConfig().getBoolean("fly-disable-fall-damage-on-toggle-off", true)) {
                fallProtectedPlayers.add(uuid);
            }
            player.sendMessage(ChatColor.YELLOW + "Flight disabled.");
        } else {
            player.setAllowFlight(true);
            player.setFlying(true);
            flyingPlayers.add(uuid);
            player.sendMessage(ChatColor.GREEN + "Flight enabled.");
        }
        return true;
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        // Only the first fall after flight was turned off is cancelled.
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL && event.getEntity() instanceof Player player
                && fallProtectedPlayers.remove(player.getUniqueId().toString())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Joining turns flight off, so it is given back here.
        Player player = event.getPlayer();
        if (flyingPlayers.contains(player.getUniqueId().toString())) {
            player.setAllowFlight(true);
            player.setFlying(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // With persistence off, the UUID is dropped at logout, so the next join gives no flight.
        if (!plugin.getConfig().getBoolean("fly-persist-on-logout", true)) {
            flyingPlayers.remove(event.getPlayer().getUniqueId().toString());
        }
    }

    /**
     * Must be called when the plugin stops. It is the only place the set reaches fly.yml, and it
     * overwrites the file with the whole set.
     */
    public void onPluginDisable() {
        FileConfiguration flyConfig = new YamlConfiguration();
        flyConfig.set("players", new ArrayList<>(flyingPlayers));
        try {
            flyConfig.save(flyFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save fly.yml! " + e.getMessage());
        }
    }
}
