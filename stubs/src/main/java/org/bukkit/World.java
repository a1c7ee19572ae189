// Stand-in of the Bukkit server API: the one world, with its spawn.
package org.bukkit;

public class World {
    private final Location spawn = new Location(this, 0.5, 64, 0.5);

    public String getName() { return "world"; }
    public Location getSpawnLocation() { return spawn; }
}
