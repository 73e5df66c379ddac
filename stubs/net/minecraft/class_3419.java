// Stand-in for Minecraft's SoundCategory (class_3419), not served by any registry.
package net.minecraft;

/**
 * Only one value here, unlike Minecraft's full set of sound categories.
 */
public enum class_3419 {
    field_15245
}
