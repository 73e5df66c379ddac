// Stand-in for Minecraft's BlockPos (class_2338), not served by any registry.
package net.minecraft;

public record class_2338(int x, int y, int z) {
}
