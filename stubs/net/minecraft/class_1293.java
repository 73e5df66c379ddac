// Stand-in for Minecraft's StatusEffectInstance (class_1293), not served by any registry.
package net.minecraft;

public record class_1293(class_1294 effect, int amplifier) {
    public int method_5578() {
        return amplifier;
    }
}
