// Stand-in of the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.Console;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    // Read by the console; a period of 0 runs once.
    public long nextTick, period;
    private boolean cancelled;

    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) { return runTaskTimer(plugin, delay, 0); }

    /**
     * Scheduling twice adds it again; Bukkit throws when already scheduled.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.nextTick = Console.server.currentTick + delay;
        this.period = period;
        Console.server.tasks.add(this);
        return this;
    }

    @Override public void cancel() { cancelled = true; Console.server.tasks.remove(this); }

    @Override public boolean isCancelled() { return cancelled; }
}
