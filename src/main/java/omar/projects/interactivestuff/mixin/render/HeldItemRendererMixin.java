/*
 * Injects at the start and at the end of the first-person hands render method, so RenderHandler
 * gets beginFrame before any held item is drawn and endFrame, with that method's immediate vertex
 * consumers, after all of them. The held items drawn between the two calls pass through
 * ItemRendererMixin, so this pair brackets every renderItem call of the pass.
 */
package omar.projects.interactivestuff.mixin.render;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import omar.projects.interactivestuff.handlers.RenderHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Opens and closes the mod's frame around the first-person hands pass.
 */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
    @Inject(method = "method_22976", at = @At("HEAD"))
    private void interactivestuff$beginFrame(float tickDelta, class_4587 matrices,
                                             class_4597.class_4598 vertexConsumers, class_746 player,
                                             int light, CallbackInfo ci) {
        // Runs before any item of the pass, so the frame clock and the pivot markers are reset
        // before renderItem uses them.
        RenderHandler.beginFrame();
    }

    /** TAIL runs after the hands have been drawn, so the particles go on top of them. */
    @Inject(method = "method_22976", at = @At("TAIL"))
    private void interactivestuff$endFrame(float tickDelta, class_4587 matrices,
                                           class_4597.class_4598 vertexConsumers, class_746 player,
                                           int light, CallbackInfo ci) {
        RenderHandler.endFrame(vertexConsumers);
    }
}
