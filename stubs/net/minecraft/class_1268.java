// Stand-in for Minecraft's Hand (class_1268), not served by any registry.
package net.minecraft;

public enum class_1268 {
    /** Main hand. */
    field_5808,
    /** Off hand. */
    field_5810
}
