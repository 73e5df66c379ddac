// Stand-in for Minecraft's SharedConstants (class_155), not served by any registry.
package net.minecraft;

public final class class_155 {
    /** Stand-in for the game version. */
    public record Version(String name) {
        public String method_48019() {
            return name;
        }
    }

    private class_155() {
    }

    public static Version method_16673() {
        return new Version("1.20.1");
    }
}
