/*
 * Static facade of wrappers that each forward to a single game method or field, so callers
 * elsewhere use descriptive names instead of the numbered class_ and method_ names. isInClouds and
 * permissionLevel are the members with branching of their own. The class holds no state and cannot
 * be instantiated.
 */
package omar.projects.interactivestuff.compat;

import java.nio.file.Path;

import net.minecraft.class_1163;
import net.minecraft.class_155;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

import omar.projects.interactivestuff.mixin.player.LivingEntityAccessor;

public final class MinecraftAccess {
    private MinecraftAccess() {}

    public static String gameVersion() {
        return class_155.method_16673().method_48019();
    }

    public static void openDirectory(Path directory) {
        class_156.method_668().method_672(directory.toFile());
    }

    public static void chat(class_746 player, class_2561 message) {
        player.method_7353(message, false);
    }

    public static long dayTime(class_1937 level) {
        return level.method_8532();
    }

    public static int foliageTint(class_1937 level, class_2338 position) {
        return class_1163.method_4966(level, position);
    }

    public static int grassTint(class_1937 level, class_2338 position) {
        return class_1163.method_4962(level, position);
    }

    public static int dryFoliageTint(class_1937 level, class_2338 position) {
        return class_1163.method_4966(level, position);
    }

    public static int waterTint(class_1937 level, class_2338 position) {
        return class_1163.method_4961(level, position);
    }

    public static boolean isDay(class_1937 level) {
        return level.method_8530();
    }

    public static class_1799 activeItem(class_746 player) {
        return player.method_6030();
    }

    public static void openScreen(class_310 client, class_437 screen) {
        client.method_1507(screen);
    }

    public static boolean isFlyingVehicle(class_746 player) {
        return false;
    }

    public static boolean isJumping(class_746 player) {
        // Reads through the LivingEntityAccessor mixin interface, which the cast requires the
        // player object to implement.
        return ((LivingEntityAccessor) player).interactivestuff$isJumping();
    }

    // True while the player's body overlaps the 4-block-thick cloud layer.
    public static boolean isInClouds(class_746 player) {
        // Only levels of type class_638 carry the value read below, so any other level gives
        // false.
        if (!(player.method_37908() instanceof class_638 level)) {
            return false;
        }
        // A NaN value means there is no layer and gives false. Example: with 192, a player at 191
        // with extent 1.8 spans 191 to 192.8, which reaches 192 and stays at or below 196, so the
        // result is true. At 190 the span ends at 191.8 and the result is false.
        float height = level.method_28103().method_28108();
        return !Float.isNaN(height)
                && player.method_23318() + player.method_17682() >= height
                && player.method_23318() <= height + 4;
    }

    public static class_437 screen(class_310 client) {
        return client.field_1755;
    }

    public static class_4184 camera(class_310 client) {
        return client.field_1773.method_19418();
    }

    public static class_243 cameraPosition(class_4184 camera) {
        return camera.method_19326();
    }

    // Highest permission level the player holds, 0 when none.
    public static int permissionLevel(class_746 player) {
        if (player == null) {
            return 0;
        }
        // Checks descend from 4, so the first level that passes is the highest. Example: a player
        // passing only levels 1 and 2 fails 4 and 3, then returns 2.
        for (int level = 4; level > 0; level--) {
            if (player.method_5687(level)) {
                return level;
            }
        }
        return 0;
    }
}
