// Stand-in for Minecraft's InputUtil (class_3675), not served by any registry.
package net.minecraft;

public final class class_3675 {
    /** A key. */
    public record class_306(int code) {
        public int method_1444() {
            return code;
        }
    }

    /** The unknown (unbound) key. */
    public static final class_306 field_16237 = new class_306(-1);

    private class_3675() {
    }
}
