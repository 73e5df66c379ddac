// Stand-in for Minecraft's StatusEffects (class_1294), not served by any registry: the entries are the effects.
package net.minecraft;

public record class_1294(String name) {
    /** Absorption. */
    public static final class_1294 field_5898 = new class_1294("absorption");
    /** Haste. */
    public static final class_1294 field_5917 = new class_1294("haste");
}
