// Stand-in for Minecraft's World (class_1937), not served by any registry.
package net.minecraft;

public class class_1937 {
    public long timeOfDay = 1000;
    public final class_1928 gameRules = new class_1928();

    public long method_8532() {
        return timeOfDay;
    }

    public boolean method_8530() {
        return timeOfDay % 24000 < 13000;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    /**
     * Plays nothing here; the game's client world plays the sound at that spot.
     */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch,
                            boolean useDistance) {
    }
}
