// Stand-in of the Bukkit server API.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name, usage;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String name, String usage) { this.name = name; this.usage = usage; }

    public String getName() { return name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }

    // When the executor returns false, the sender gets the usage from plugin.yml.
    public void execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit's PluginCommand, this stub tests no command permission before the executor
        // runs.
        if (executor == null || !executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter == null ? List.of() : tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
