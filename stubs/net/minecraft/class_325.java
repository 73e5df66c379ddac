// Stand-in for Minecraft's ItemColors (class_325), not served by any registry.
package net.minecraft;

public class class_325 {
    /** The tint colour: -1 (white), as no item has a colour provider in the stand-in. */
    public int method_1704(class_1799 stack, int tintIndex) {
        return -1;
    }
}
