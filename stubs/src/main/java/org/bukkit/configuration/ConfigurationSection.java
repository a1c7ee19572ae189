// Stand-in of the Bukkit server API: nested maps by dotted paths; items and places as == maps.
package org.bukkit.configuration;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit, get never falls back to the defaults, so a key present only there reads as
 * missing.
 */
@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        Object value = dot < 0 ? values.get(path) : get(path.substring(0, dot)) instanceof ConfigurationSection child ? child.get(path.substring(dot + 1)) : null;
        if (!(value instanceof Map<?, ?> map)) {
            return value;
        } else if (map.containsKey("==")) {
            return map.get("==").equals("org.bukkit.Location") ? Location.deserialize(map) : ItemStack.deserialize(map);
        }
        ConfigurationSection section = new ConfigurationSection();
        section.values = (Map<String, Object>) map;
        return section;
    }

    /**
     * Locations and items are stored as maps and rebuilt on each get, so editing a returned item
     * changes nothing stored, unlike Bukkit.
     */
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        ConfigurationSection parent = dot < 0 ? this : getConfigurationSection(path.substring(0, dot));
        if (value == null) {
            if (parent != null) {
                parent.values.remove(path.substring(dot + 1));
            }
            return;
        }
        (parent != null ? parent : createSection(path.substring(0, dot))).values.put(path.substring(dot + 1),
                value instanceof Location location ? location.serialize() : value instanceof ItemStack item ? item.serialize() : value);
    }

    public ConfigurationSection createSection(String path) {
        set(path, new LinkedHashMap<>());
        return getConfigurationSection(path);
    }

    // The plug-in only asks for a section's own keys.
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }
    public boolean contains(String path) { return get(path) != null; }
    public boolean isConfigurationSection(String path) { return getConfigurationSection(path) != null; }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }
    public String getString(String path, String def) { return get(path) != null ? get(path).toString() : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack item ? item : null; }
    public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }
}
