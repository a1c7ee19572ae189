// Stand-in of the Bukkit server API.
package org.bukkit.potion;

public enum PotionEffectType { NIGHT_VISION }
