// Stand-in for Minecraft's EntityAttributeInstance (class_1324), not served by any registry.
package net.minecraft;

/**
 * method_6194 returns the stored value as is; the game computes it from a base value and
 * modifiers.
 */
public final class class_1324 {
    public double value;

    public class_1324(double value) {
        this.value = value;
    }

    public double method_6194() {
        return value;
    }
}
