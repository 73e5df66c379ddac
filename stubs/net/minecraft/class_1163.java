// Stand-in for Minecraft's BiomeColors (class_1163), not served by any registry: fixed plains-like colours.
package net.minecraft;

/**
 * All three ignore world and pos, where the game blends the biomes around pos.
 */
public final class class_1163 {
    private class_1163() {
    }

    public static int method_4962(class_1937 world, class_2338 pos) {
        return 0x91BD59;
    }

    public static int method_4966(class_1937 world, class_2338 pos) {
        return 0x77AB2F;
    }

    public static int method_4961(class_1937 world, class_2338 pos) {
        return 0x3F76E4;
    }
}
