// Stand-in of the Bukkit server API.
package org.bukkit.potion;

public class PotionEffect {
    public static final int INFINITE_DURATION = -1;
    private final PotionEffectType type;

    /**
     * Duration, amplifier and flags are ignored.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) { this.type = type; }
    public PotionEffectType getType() { return type; }
}
