package omar.projects.interactivestuff.mixin.player;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reads LivingEntity state that the game keeps protected.
 */
@Mixin(class_1309.class)
public interface LivingEntityAccessor {
    /** The jumping field, true while the jump input is held. */
    @Accessor("field_6282")
    boolean interactivestuff$isJumping();

    /** Whether fluids push and slow the entity; false for a flying player. */
    @Invoker("method_29920")
    boolean interactivestuff$affectedByFluids();
}
