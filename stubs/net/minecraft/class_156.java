// Stand-in for Minecraft's Util (class_156), not served by any registry.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    /** Stand-in for the operating system: records what it was asked to open and opens nothing. */
    public static final class OperatingSystem {
        public final List<File> opened = new ArrayList<>();

        public void method_672(File file) {
            opened.add(file);
        }
    }

    private static final OperatingSystem SYSTEM = new OperatingSystem();

    private class_156() {
    }

    public static OperatingSystem method_668() {
        return SYSTEM;
    }
}
