/*
 * Connects the hand render hooks to scripts, particles and debug markers. beginFrame must run
 * first in each frame: it advances the render clock, turns its normalized delta into tick units
 * for the particles, and clears the pivot markers. renderItem then runs once per held item: it
 * calls that item's onItemUpdate scripts inside a registry scope, draws the models they
 * registered, binds their particle emitters to anchors and captures pivots. endFrame submits the
 * collected particles after all items are drawn.
 */
package omar.projects.interactivestuff.handlers;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_918;

import omar.projects.interactivestuff.particles.ParticleSystem;
import omar.projects.interactivestuff.render.MinecraftItemRenderer;
import omar.projects.interactivestuff.render.MinecraftParticleRenderer;
import omar.projects.interactivestuff.render.ModelDebugMarkers;
import omar.projects.interactivestuff.scripts.ScriptInterpreter;
import omar.projects.interactivestuff.scripts.Utilities.ItemModelRenderRegistry;
import omar.projects.interactivestuff.scripts.Utilities.RenderTickHandler;
import omar.projects.interactivestuff.scripts.objects.Script;
import omar.projects.interactivestuff.scripts.variables.ItemModel;

/**
 * Entry points for the render mixins: the hands' frame (begin and end) and each held item drawn in between.
 */
public final class RenderHandler {

    /** RenderTickHandler measures frames at 60 Hz, and a 20 Hz tick spans 3 of them. */
    private static final double FRAMES_PER_TICK = 3.0;

    private RenderHandler() {
    }

    /** Called at the start of the hands' frame, before any held item is drawn. */
    public static void beginFrame() {
        RenderTickHandler.beginFrame(class_310.method_1551().method_1493());
        // Dividing by 3 turns frames into ticks, e.g. a normalized delta of 1.5 frames hands 0.5
        // of a tick to the particle system.
        ParticleSystem.INSTANCE.beginFrame(RenderTickHandler.normalizedDelta / FRAMES_PER_TICK);
        // Pivots are captured again by every item drawn this frame.
        ModelDebugMarkers.clear();
    }

    /**
     * Runs the item's onItemUpdate scripts and draws the models they render.
     *
     * @return true when a script model was drawn, so the vanilla item must be skipped
     */
    public static boolean renderItem(class_918 itemRenderer, class_1309 entity, class_1799 stack, class_811 mode,
                                     class_4587 matrices, class_4597 buffers, int light) {
        // Items without a holder (dropped items, item frames) are left to the game.
        if (entity == null || stack.method_7960())
            return false;
        String itemId = itemId(stack);
        // Only scripts registered for this item id are returned; an item with none is drawn by the
        // game unchanged.
        List<Script> scripts = ScriptInterpreter.runtime().itemCallbacks(itemId);
        if (scripts.isEmpty())
            return false;

        // Identity, not equality: the off hand may hold an equal stack.
        boolean mainHand = entity.method_6047() == stack;
        boolean drawn = false;
        // The scope collects the models, particle bindings and pivots that scripts register while
        // it is open, for this mode and hand; try-with-resources closes it even if a script or a
        // submit throws.
        try (ItemModelRenderRegistry.Scope scope = ItemModelRenderRegistry.begin(mode, mainHand)) {
            for (Script script : scripts) {
                // A script that failed earlier in this pass no longer has its callback.
                if (script.hasCallback(Script.FunctionType.ON_ITEM_UPDATE))
                    script.callTask("onItemUpdate", itemId);
            }
            // Drawing starts only after every script has run, so the models registered by all
            // scripts for this item are drawn together.
            for (ItemModel model : scope.models()) {
                MinecraftItemRenderer.submit(model, itemRenderer, entity, mode, matrices, buffers, light);
                // submit skips models whose stack is empty, so only the others count as drawn.
                class_1799 finalStack = model.getFinalStack();
                drawn |= finalStack != null && !finalStack.method_7960();
            }
            for (ItemModelRenderRegistry.ParticleBinding binding : scope.particles()) {
                ItemModel model = binding.item();
                // A binding without an item model is skipped, and its emitter is not bound in this
                // frame.
                if (model == null)
                    continue;
                // The anchor is computed through a supplier given to scope.anchor, using the same
                // matrices the models were drawn with.
                ParticleSystem.INSTANCE.bind(binding.emitter(), mainHand, itemId,
                        scope.anchor(model, () -> MinecraftItemRenderer.anchor(model, itemRenderer, entity, mode, matrices)),
                        light);
            }
            // Pivots are captured with the matrices as they stand after the models were submitted.
            for (ItemModel pivot : scope.pivots())
                ModelDebugMarkers.capture(pivot, matrices);
        }
        // Stays false when every model had a null or empty final stack, so the vanilla item is
        // still drawn.
        return drawn;
    }

    /** Called at the end of the hands' frame, after the held items were drawn. */
    public static void endFrame(class_4597.class_4598 immediate) {
        // Runs once per frame, so the particles bound for both hands are submitted in one call.
        MinecraftParticleRenderer.submit(immediate);
    }

    /** The registry id of the stack's item, e.g. "minecraft:stick". */
    static String itemId(class_1799 stack) {
        // BackgroundLoopHandler.holds compares against this same string when it checks what a hand
        // still holds.
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }
}
