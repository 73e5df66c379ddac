/*
 * Looks up items, blocks and sounds in the game's built-in registries by identifier. Membership is
 * checked first, so an unknown identifier returns null instead of whatever the registry would
 * return for a missing key. holderName turns a registry holder into its key's string form.
 */
package omar.projects.interactivestuff.compat;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class MinecraftRegistries {
    private MinecraftRegistries() {}

    public static class_1792 item(class_2960 id) {
        return class_7923.field_41178.method_10250(id)
                ? class_7923.field_41178.method_10223(id) : null;
    }

    public static class_2248 block(class_2960 id) {
        return class_7923.field_41175.method_10250(id)
                ? class_7923.field_41175.method_10223(id) : null;
    }

    public static class_3414 sound(class_2960 id) {
        return class_7923.field_41172.method_10250(id)
                ? class_7923.field_41172.method_10223(id) : null;
    }

    public static String holderName(class_6880<?> holder) {
        // A holder without a key yields the empty string, never null.
        return holder.method_40230()
                .map(key -> key.method_29177().toString())
                .orElse("");
    }
}
