// Stand-in for Minecraft's TextRenderer (class_327), not served by any registry: every character is 6 pixels wide.
package net.minecraft;

/**
 * Empty here, unlike Minecraft's renderer, which measures and draws glyphs itself.
 */
public class class_327 {
}
