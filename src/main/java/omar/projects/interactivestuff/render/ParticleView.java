/*
 * capture runs ParticleCameraCapture.update() first, then returns a new matrix copied from
 * RenderSystem's model-view stack and multiplied by model, leaving the stack itself unchanged.
 * pose returns a fresh class_4587 on each call.
 */
package omar.projects.interactivestuff.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class ParticleView {
    private ParticleView() {
    }

    public static Matrix4f capture(Matrix4fc model) {
        ParticleCameraCapture.update();
        return new Matrix4f(RenderSystem.getModelViewStack().method_23760().method_23761()).mul(model);
    }

    public static class_4587 pose() {
        return new class_4587();
    }
}
