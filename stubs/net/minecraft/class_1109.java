// Stand-in for Minecraft's PositionedSoundInstance (class_1109), not served by any registry.
package net.minecraft;

public record class_1109(class_3414 sound, float pitch, float volume) {
    /** A non-positional (master) sound. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }
}
