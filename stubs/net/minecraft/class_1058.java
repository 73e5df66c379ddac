// Stand-in for Minecraft's Sprite (class_1058), not served by any registry: just the texture id.
package net.minecraft;

public record class_1058(class_2960 id) {
}
