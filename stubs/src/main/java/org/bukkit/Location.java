// Stand-in of the Bukkit server API.
package org.bukkit;

import java.util.Map;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    @Override public String toString() { return world.getName() + " " + x + " " + y + " " + z; }

    /**
     * Yaw and pitch are left out here, unlike Bukkit's Location, which serializes both.
     */
    public Map<String, Object> serialize() {
        return Map.of("==", getClass().getName(), "world", world.getName(), "x", x, "y", y, "z", z);
    }

    // The one world holds every stored location.
    public static Location deserialize(Map<?, ?> map) {
        return new Location(Console.server.world, (Double) map.get("x"), (Double) map.get("y"), (Double) map.get("z"));
    }
}
