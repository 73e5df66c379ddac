/*
 * Pairs a fixed sound id with a pitch and volume; the sound is looked up again by id on every
 * getSoundEvent call.
 */
package omar.projects.interactivestuff.objects;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

import omar.projects.interactivestuff.compat.MinecraftRegistries;

/**
 * A sound played for an interaction, with the pitch and volume it is played at.
 */
public final class InteractionMaterial {
    public final String soundId;
    /**
     * pitch and volume are public and not final, so callers can change them after construction.
     */
    public float pitch, volume;

    public InteractionMaterial(String soundId, float pitch, float volume) {
        this.soundId = soundId;
        this.pitch = pitch;
        this.volume = volume;
    }

    /** The registered sound, or null when the id names no sound. */
    public class_3414 getSoundEvent() {
        return MinecraftRegistries.sound(new class_2960(soundId));
    }
}
