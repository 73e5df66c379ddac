/*
 * Intercepts the item renderer's draw of an entity-held item at its start and passes that call's
 * entity, stack, mode, matrices, vertex consumers and light to RenderHandler.renderItem. When
 * renderItem reports that a script model was drawn, the call is cancelled so the original item is
 * not drawn as well; otherwise the game's code continues as normal.
 */
package omar.projects.interactivestuff.mixin.render;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import omar.projects.interactivestuff.handlers.RenderHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets scripts replace an item held by an entity. The vanilla item is skipped when a script model was drawn.
 */
@Mixin(class_918.class)
public abstract class ItemRendererMixin {
    @Inject(method = "method_23177", at = @At("HEAD"), cancellable = true)
    private void interactivestuff$renderItem(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
                                             class_4587 matrices, class_4597 vertexConsumers, class_1937 world,
                                             int light, int overlay, int seed, CallbackInfo ci) {
        // The cast through Object lets the mixin hand itself over as the item renderer type.
        if (RenderHandler.renderItem((class_918) (Object) this, entity, stack, mode, matrices, vertexConsumers, light))
            ci.cancel();
    }
}
