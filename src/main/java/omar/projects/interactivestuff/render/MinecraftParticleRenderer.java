package omar.projects.interactivestuff.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.particles.ParticleSystem;

import org.joml.Matrix4f;

/** Draws the particle billboards and pivot markers in first person. */
public final class MinecraftParticleRenderer {
    private MinecraftParticleRenderer() {
    }

    public static void clearCaches() {
        ParticleTextures.clear();
        ModelDebugMarkers.clear();
    }

    /**
     * Draws the current particles and pivot markers, flushing the buffer source before and after so they are
     * drawn as a separate batch.
     */
    public static void submit(class_4597.class_4598 bufferSource) {
        class_310 client = class_310.method_1551();
        ConfigHandler config = ConfigHandler.INSTANCE;
        // Draws nothing without a player or outside first person.
        if (client.field_1724 == null || !client.field_1690.method_31044().method_31034())
            return;

        // The camera is set before the particle snapshot, so the particles use this frame's
        // camera.
        ParticleCameraCapture.update();
        class_4587 matrices = new class_4587();
        // Multiplying by the inverse of the current model-view matrix cancels it for the particle
        // geometry.
        Matrix4f viewInverse = new Matrix4f(RenderSystem.getModelViewStack().method_23760().method_23761()).invert();
        RenderTransforms.multiply(matrices, viewInverse);

        ArrayList<ParticleSystem.DrawParticle> draws = new ArrayList<>();
        if (config.enableParticles)
            draws.addAll(ParticleSystem.INSTANCE.snapshot(config.particleEmitterMarkers));
        if (config.pivotMarkers)
            draws.addAll(ModelDebugMarkers.snapshot());
        // Returning here skips both flushes when there is nothing to draw.
        if (draws.isEmpty())
            return;

        // Flush pending geometry first, then flush the particles themselves once all are queued.
        bufferSource.method_22993();
        for (ParticleSystem.DrawParticle draw : draws) {
            class_2960 texture = draw.marker() ? ParticleTextures.MARKER : ParticleTextures.texture(draw);
            // depthTest picks between the two layers for each particle.
            class_1921 layer = draw.depthTest(config.debugMarkersThroughItems)
                    ? class_1921.method_23028(texture)
                    : class_1921.method_23030(texture);
            ParticleGeometry.draw(draw, matrices.method_23760(), bufferSource.getBuffer(layer));
        }
        bufferSource.method_22993();
    }
}
