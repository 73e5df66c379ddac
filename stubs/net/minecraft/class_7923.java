// Stand-in for Minecraft's Registries (class_7923), not served by any registry.
package net.minecraft;

public final class class_7923 {
    /**
     * These start empty here and hold only what is registered into them, unlike the game's, which
     * hold every vanilla entry.
     */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_3414> field_41172 = new class_2378<>();

    private class_7923() {
    }
}
