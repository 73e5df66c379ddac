// Stand-in for Minecraft's Block (class_2248), not served by any registry.
package net.minecraft;

public class class_2248 {
}
