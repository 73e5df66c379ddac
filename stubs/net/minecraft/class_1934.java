// Stand-in for Minecraft's GameMode (class_1934), not served by any registry.
package net.minecraft;

public enum class_1934 {
    SURVIVAL
}
