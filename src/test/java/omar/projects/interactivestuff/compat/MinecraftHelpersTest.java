package omar.projects.interactivestuff.compat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.class_1109;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_811;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omar.projects.interactivestuff.TestPacks;
import omar.projects.interactivestuff.handlers.config.SettingsAccess;
import omar.projects.interactivestuff.objects.InteractionMaterial;

class MinecraftHelpersTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets an untouched world and
     * player.
     */
    final class_638 world = new class_638();
    final class_746 player = new class_746(world);

    @Test
    void accessProbesPermissionJumpingAndClouds() {
        // A null player and a default player both read 0, and a stored level of 9 reads back as 4.
        assertEquals(0, MinecraftAccess.permissionLevel(null));
        assertEquals(0, MinecraftAccess.permissionLevel(player));
        player.permissionLevel = 2;
        assertEquals(2, MinecraftAccess.permissionLevel(player));
        player.permissionLevel = 9;
        assertEquals(4, MinecraftAccess.permissionLevel(player));
        player.jumping = true;
        assertTrue(MinecraftAccess.isJumping(player));
        boolean[] inClouds = new boolean[4];
        // The heights bracket the cloud band: 190.1 is below it, 190.3 and 196 are inside, and
        // 196.1 is above. The expected array below follows this order.
        double[] feet = {190.1, 190.3, 196, 196.1};
        for (int i = 0; i < 4; i++) {
            player.y = feet[i];
            inClouds[i] = MinecraftAccess.isInClouds(player);
        }
        assertArrayEquals(new boolean[]{false, true, true, false}, inClouds);
        // A NaN cloud height means the player is never in clouds, whatever the height.
        world.method_28103().cloudHeight = Float.NaN;
        assertFalse(MinecraftAccess.isInClouds(player));
    }

    @Test
    void bindingsReadEffectsAttributesAndHands() {
        assertEquals(0, MinecraftBindings.maxAbsorption(player));
        assertEquals(0, MinecraftBindings.haste(player));
        assertEquals(0, MinecraftBindings.luck(player));
        // The first effect at amplifier 1 is expected to give a maximum absorption of 8, and the
        // second at amplifier 0 a haste of 1.
        player.effects.put(class_1294.field_5898, new class_1293(class_1294.field_5898, 1));
        player.effects.put(class_1294.field_5917, new class_1293(class_1294.field_5917, 0));
        player.attributes.put(class_5134.field_23726, new class_1324(1.5));
        assertEquals(8, MinecraftBindings.maxAbsorption(player));
        assertEquals(1, MinecraftBindings.haste(player));
        assertEquals(1.5f, MinecraftBindings.luck(player));
        player.absorption = 10;
        // Once the current absorption of 10 exceeds 8, maxAbsorption returns the current value
        // instead.
        assertEquals(10, MinecraftBindings.maxAbsorption(player));
        player.activeItem = new class_1799(new class_1792());
        // The active item only counts while the blocking flag is set, and then the very same stack
        // instance is returned.
        assertNull(MinecraftBindings.blockingItem(player));
        player.blocking = true;
        assertSame(player.activeItem, MinecraftBindings.blockingItem(player));
        // field_4321 and field_4323 count as left-hand contexts, and field_4322 does not.
        assertTrue(MinecraftBindings.leftHand(class_811.field_4321) && MinecraftBindings.leftHand(class_811.field_4323));
        assertFalse(MinecraftBindings.leftHand(class_811.field_4322));
    }

    @Test
    void registriesAndSoundPreview(@TempDir Path root) {
        TestPacks.start(root);
        class_2960 unknown = new class_2960("unknown");
        assertNull(MinecraftRegistries.item(unknown));
        assertNull(MinecraftRegistries.block(unknown));
        assertNull(MinecraftRegistries.sound(unknown));
        // holderName returns the id of the holder as text, and an empty string when the id is
        // null.
        assertEquals("a:b", MinecraftRegistries.holderName(new class_6880<>(1, new class_2960("a:b"))));
        assertEquals("", MinecraftRegistries.holderName(new class_6880<>(1, null)));
        SettingsAccess.preview(new InteractionMaterial("ui.button.click", 1.5f, .5f));
        class_3414 click = MinecraftRegistries.sound(new class_2960("ui.button.click"));
        assertNotNull(click);
        // The last played sound must carry the same volume and pitch, in the same order, as the
        // previewed material.
        var played = class_310.method_1551().soundManager.played;
        assertEquals(new class_1109(click, 1.5f, .5f), played.get(played.size() - 1));
    }
}
