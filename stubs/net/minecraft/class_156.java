// Stand-in for Minecraft's Util (class_156), not served by any registry.
package net.minecraft;

import java.io.File;

public final class class_156 {
    /** Stand-in for the operating system: opens nothing. */
    public static final class OperatingSystem {
        /**
         * Does nothing; the game asks the desktop to open the file.
         */
        public void method_672(File file) {
        }
    }

    private static final OperatingSystem SYSTEM = new OperatingSystem();

    private class_156() {
    }

    public static OperatingSystem method_668() {
        return SYSTEM;
    }
}
