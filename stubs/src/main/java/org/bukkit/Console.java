// Stand-in of the Bukkit server API: a console that loads a plug-in jar and takes typed lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Console implements CommandSender {
    public static Console server;
    public final World world = new World();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final Set<String> ops = new HashSet<>();
    public long currentTick;
    final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private JavaPlugin plugin;

    public Console(PrintStream out) { this.out = out; server = this; }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out);
        console.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"); ) {
            console.run(line);
        }
        console.disable();
    }

    public void enable(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, String> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public void disable() { plugin.onDisable(); }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], player = new Player(words[1]));
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                close(player);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
            }
            case "op" -> ops.add(words[1]);
            case "tab" -> print(String.valueOf(command(player, line.substring(line.indexOf('/') + 1), true)));
            case "move" -> player.location = new Location(world, Double.valueOf(words[2]), Double.valueOf(words[3]), Double.valueOf(words[4]));
            case "look" -> print(player.toString());
            case "give" -> player.getInventory().setItem(player.getInventory().firstEmpty(), new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
            case "click" -> click(player, Integer.parseInt(words[2]), line.endsWith(" shift"));
            case "close" -> close(player);
            // Only the message uses the typed amount, since the event gets no damage value and no
            // health changes, unlike Bukkit's EntityDamageEvent, which carries the damage.
            case "fall" -> print(words[1] + (pluginManager.callEvent(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL)).isCancelled()
                    ? " took no fall damage" : " took " + words[2] + " fall damage"));
            case "die" -> {
                pluginManager.callEvent(new PlayerDeathEvent(player));
                // A dead player is moved to spawn at once and no PlayerRespawnEvent fires, unlike
                // Bukkit, where respawn waits for the client and fires that event.
                player.location = world.getSpawnLocation();
            }
            case "tick" -> tick(Long.parseLong(words[1]));
            default -> command(words[0].startsWith("/") ? this : players.get(words[0]), line.substring(line.indexOf('/') + 1).trim(), false);
        }
    }

    // Runs a typed command, or with tab, returns what Tab offers for its last word.
    private List<String> command(CommandSender sender, String text, boolean tab) {
        String[] words = text.split(" ", -1), args = Arrays.copyOfRange(words, 1, words.length);
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || sender == null) {
            print("Unknown: " + text);
        } else if (tab) {
            return command.tabComplete(sender, words[0], args);
        } else {
            command.execute(sender, words[0], args);
        }
        return null;
    }

    // Slots count through the open inventory, if any, then the player's. A shift-click that no
    // handler cancelled moves the stack to the other one.
    private void click(Player player, int slot, boolean shift) {
        Inventory own = player.getInventory(), top = player.openInventory != null ? player.openInventory : own;
        Inventory clicked = slot < top.getSize() ? top : own, other = clicked == top ? own : top;
        int index = clicked == top ? slot : slot - top.getSize();
        ItemStack item = clicked.getItem(index);
        InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, shift ? ClickType.SHIFT_LEFT : ClickType.LEFT);
        // A shift-click here only puts the whole stack into the first empty slot, while Minecraft
        // first tops up matching stacks.
        if (!pluginManager.callEvent(event).isCancelled() && shift && item != null && other != clicked && other.firstEmpty() >= 0) {
            other.setItem(other.firstEmpty(), item);
            clicked.setItem(index, null);
        }
    }

    private void close(Player player) {
        if (player.openInventory != null) {
            pluginManager.callEvent(new InventoryCloseEvent(player.openInventory));
            player.openInventory = null;
        }
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                if (task.nextTick == currentTick && tasks.contains(task)) {
                    task.nextTick += task.period;
                    if (task.period == 0) {
                        tasks.remove(task);
                    }
                    task.run();
                }
            }
        }
    }

    public void print(String text) { out.println(text.replaceAll("\u00a7.", "")); }
    @Override public void sendMessage(String message) { print("[console] " + message); }
    @Override public boolean hasPermission(String permission) { return true; }
}
