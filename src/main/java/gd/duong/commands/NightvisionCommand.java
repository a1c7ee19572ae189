/*
 * Toggles an endless, particle-free night vision effect with /nightvision and tracks the UUIDs
 * that have it on in a set loaded from nightvision.yml at construction. The join handler reapplies
 * the effect for stored UUIDs. onPluginDisable is the only place the set is written back, and it
 * replaces the file's player list.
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
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Handles /nightvision. Who has it on is kept in nightvision.yml and gets it on joining.
 */
public class NightvisionCommand implements CommandExecutor, Listener {

    private final SimpleQOLCommands plugin;
    private final File nightvisionFile;
    private final Set<String> nightvisionPlayers;

    public NightvisionCommand(SimpleQOLCommands plugin) {
        this.plugin = plugin;
        this.nightvisionFile = new File(plugin.getDataFolder(), "nightvision.yml");
        // A missing file or key gives an empty set.
        this.nightvisionPlayers = new HashSet<>(YamlConfiguration.loadConfiguration(nightvisionFile).getStringList("players"));
    }

    private void giveNightvision(Player player) {
        // Amplifier 0 is level I; the two false flags make the effect non-ambient and hide its
        // particles.
        player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, PotionEffect.INFINITE_DURATION, 0, false, false));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        // Set membership decides the toggle, not the active effect. If the effect was lost some
        // other way, the next /nightvision still counts as turning it off, and it takes a second
        // use to turn it on again.
        if (nightvisionPlayers.remove(player.getUniqueId().toString())) {
            player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            player.sendMessage(ChatColor.YELLOW + "Night vision disabled.");
        } else {
            nightvisionPlayers.add(player.getUniqueId().toString());
            giveNightvision(player);
            player.sendMessage(ChatColor.GREEN + "Night vision enabled.");
        }
        return true;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (nightvisionPlayers.contains(event.getPlayer().getUniqueId().toString())) {
            giveNightvision(event.getPlayer());
        }
    }

    /**
     * Must run when the plugin stops for toggles to survive a restart.
     */
    public void onPluginDisable() {
        FileConfiguration nightvisionConfig = new YamlConfiguration();
        nightvisionConfig.set("players", new ArrayList<>(nightvisionPlayers));
        try {
            nightvisionConfig.save(nightvisionFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save nightvision.yml! " + e.getMessage());
        }
    }
}
