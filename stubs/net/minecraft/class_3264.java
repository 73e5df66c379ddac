// Stand-in for Minecraft's ResourceType (class_3264), not served by any registry.
package net.minecraft;

/**
 * Only client assets here; Minecraft also has a server data type.
 */
public enum class_3264 {
    /** Client resources (assets). */
    field_14188
}
