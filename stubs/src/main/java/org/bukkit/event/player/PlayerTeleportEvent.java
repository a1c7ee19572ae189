// Stand-in of the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
    private final Location from;

    /**
     * Holds no destination, unlike Bukkit.
     */
    public PlayerTeleportEvent(Player player, Location from) { super(player); this.from = from; }

    public Location getFrom() { return from; }
}
