// Stand-in for Minecraft's ClientWorld (class_638), not served by any registry.
package net.minecraft;

public class class_638 extends class_1937 {
    /** Stand-in for the dimension effects: only the cloud height. */
    public static final class Effects {
        /**
         * Fixed at 192 here in every world, while the game's nether effects have no cloud height
         * (NaN).
         */
        public float cloudHeight = 192;

        public float method_28108() {
            return cloudHeight;
        }
    }

    private final Effects effects = new Effects();

    public Effects method_28103() {
        return effects;
    }
}
