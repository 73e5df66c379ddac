// Stand-in for Minecraft's Element (class_364), not served by any registry: focus and typed characters.
package net.minecraft;

public interface class_364 {
    void method_25365(boolean focused);

    boolean method_25370();

    /** A typed character; false when not taken. */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
