/*
 * Gathers pivot markers for rendered item models into one shared list, which snapshot copies and
 * clear empties. Each pivot is carried through a model matrix and kept only when the result is
 * finite.
 */
package omar.projects.interactivestuff.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_4587;

import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.particles.ParticleSystem;
import omar.projects.interactivestuff.scripts.variables.ItemModel;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Collects world markers at the pivots of rendered item models. */
public final class ModelDebugMarkers {

    /**
     * Shared by both capture paths, snapshot and clear without any locking.
     */
    private static final List<ParticleSystem.DrawParticle> PIVOTS = new ArrayList<>();

    private ModelDebugMarkers() {
    }

    public static void clear() {
        PIVOTS.clear();
    }

    /** Must receive the current model matrix. */
    public static void capture(ItemModel model, class_4587 matrices) {
        // Nothing is recorded unless pivot markers are enabled.
        if (!ConfigHandler.INSTANCE.pivotMarkers)
            return;
        boolean matrixMode = ConfigHandler.INSTANCE.resourcePackMatrixEditing;
        matrices.method_22903();
        try {
            // In matrix-editing mode the parent chain is applied here, and the model's own
            // translation is added to the pivot in the private capture.
            if (matrixMode)
                model.applyParentChain(matrices);
            capture(model, ParticleView.capture(matrices.method_23760().method_23761()), matrixMode);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Captures the model's pivot, moved by its own translation, relative to an already resolved parent anchor.
     */
    public static void capture(ItemModel model, Matrix4f parentAnchor) {
        // Always adds the model's translation to the pivot, as in matrix-editing mode.
        capture(model, parentAnchor, true);
    }

    private static void capture(ItemModel model, Matrix4f parentAnchor, boolean matrixMode) {
        Vector3f pivot = new Vector3f(
                (float) model.getPivotX(),
                (float) model.getPivotY(),
                (float) model.getPivotZ());
        if (matrixMode)
            pivot.add((float) model.getTranslateX(), (float) model.getTranslateY(), (float) model.getTranslateZ());
        parentAnchor.transformPosition(pivot);
        // Non-finite results, such as those from a degenerate matrix, are dropped and not drawn.
        if (pivot.isFinite())
            PIVOTS.add(ParticleSystem.DrawParticle.pivotAt(pivot, model.isMainHand()));
    }

    public static List<ParticleSystem.DrawParticle> snapshot() {
        // Returns an immutable copy, so callers can iterate over it while capture keeps adding.
        return List.copyOf(PIVOTS);
    }
}
