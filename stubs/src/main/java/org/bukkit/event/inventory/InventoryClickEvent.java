// Stand-in of the Bukkit server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Bukkit's, this event carries no slot or clicked item.
 */
public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory top, clicked;
    private final ClickType click;

    public InventoryClickEvent(Player whoClicked, Inventory top, Inventory clicked, ClickType click) {
        this.whoClicked = whoClicked; this.top = top; this.clicked = clicked; this.click = click;
    }

    public Player getWhoClicked() { return whoClicked; }
    public Inventory getInventory() { return top; }
    public Inventory getClickedInventory() { return clicked; }
    public ClickType getClick() { return click; }
}
