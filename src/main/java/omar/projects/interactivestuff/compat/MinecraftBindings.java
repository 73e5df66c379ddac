/*
 * Second static facade over game types. Most members are one-line forwards, and a few supply
 * defaults when the game has nothing: a null game mode or blocking item, zero luck or haste, and
 * an absorption figure derived from an effect amplifier. registerModels hands off to LegacyModels
 * and is what the client entry point calls during start-up.
 */
package omar.projects.interactivestuff.compat;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.class_811;

import omar.projects.interactivestuff.mixin.player.LivingEntityAccessor;
import omar.projects.interactivestuff.render.LegacyModels;

public final class MinecraftBindings {
    private MinecraftBindings() {}

    public static void registerModels() {
        LegacyModels.register();
    }

    public static boolean leftHand(class_811 mode) {
        // True for exactly two of the class_811 constants; every other mode returns false.
        return mode == class_811.field_4321 || mode == class_811.field_4323;
    }

    public static class_1934 gameMode(class_746 player) {
        // The player argument is unused. The mode comes from the global client instance and is
        // null while that field is unset.
        class_636 mode = class_310.method_1551().field_1761;
        return mode == null ? null : mode.method_2920();
    }

    public static class_1799 blockingItem(class_1309 entity) {
        // Returns null rather than an item when method_6039 is false, so callers must check for
        // null.
        return entity.method_6039() ? entity.method_6030() : null;
    }

    public static class_1799 weaponItem(class_1309 entity) {
        return entity.method_6047();
    }

    public static float nausea(class_746 player) {
        return player.field_44911;
    }

    public static boolean inLiquid(class_746 player) {
        return player.method_5816() || player.method_5771();
    }

    public static boolean limitedCrafting(class_746 player) {
        return player.method_37908().method_8450().method_8355(class_1928.field_19407);
    }

    public static boolean landedInLiquid(class_1309 entity) {
        // Same two checks as inLiquid, but accepted for any class_1309 entity rather than only the
        // local player.
        return entity.method_5816() || entity.method_5771();
    }

    public static float ageScale(class_1309 entity) {
        return entity.method_17825();
    }

    public static boolean affectedByFluids(class_1309 entity) {
        // The cast requires the entity to implement the LivingEntityAccessor mixin interface.
        return ((LivingEntityAccessor) entity).interactivestuff$affectedByFluids();
    }

    public static float luck(class_1309 entity) {
        class_1324 attribute = entity.method_5996(class_5134.field_23726);
        // A missing attribute counts as 0 luck instead of throwing.
        return attribute == null ? 0 : (float) attribute.method_6194();
    }

    public static float maxAbsorption(class_1309 entity) {
        class_1293 effect = entity.method_6112(class_1294.field_5898);
        // Never below the current absorption. Example: amplifier 1 gives 4 * (1 + 1) = 8, so a
        // current absorption of 6 returns 8.
        return Math.max(entity.method_6067(), effect == null ? 0 : 4 * (effect.method_5578() + 1));
    }

    public static int haste(class_746 player) {
        // Amplifiers start at 0, so the level is amplifier + 1. Amplifier 1 gives 2, and no effect
        // gives 0.
        class_1293 effect = player.method_6112(class_1294.field_5917);
        return effect == null ? 0 : effect.method_5578() + 1;
    }

    public static void playInteractionSound(class_310 client, class_3414 sound, float volume, float pitch) {
        class_746 self = client.field_1724;
        // Plays at the client's own player position in the client's world, so both client fields
        // must be non-null when this is called.
        client.field_1687.method_8486(self.method_23317(), self.method_23318(), self.method_23321(),
                sound, class_3419.field_15245, volume, pitch, false);
    }

    public static boolean skylight(class_2680 state, class_1937 level, class_2338 position) {
        return state.method_26167(level, position);
    }

    public static boolean solidRender(class_2680 state, class_1937 level, class_2338 position) {
        return state.method_26216(level, position);
    }
}
