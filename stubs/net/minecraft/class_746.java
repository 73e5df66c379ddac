// Stand-in for Minecraft's ClientPlayerEntity (class_746), not served by any registry.
package net.minecraft;

public class class_746 extends class_1657 {
    /** Nausea strength. */
    public float field_44911;

    public class_746(class_638 world) {
        super(world);
    }
}
