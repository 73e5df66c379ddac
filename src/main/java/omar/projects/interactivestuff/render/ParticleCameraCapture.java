package omar.projects.interactivestuff.render;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import omar.projects.interactivestuff.particles.ParticleCamera;
import omar.projects.interactivestuff.particles.ParticleSystem;

import org.joml.Quaternionf;

/** Captures the active Minecraft camera and converts it to the particle camera. */
public final class ParticleCameraCapture {
    private ParticleCameraCapture() {
    }

    public static ParticleCamera capture() {
        return capture(class_310.method_1551().field_1773.method_19418());
    }

    /**
     * Takes the camera explicitly so a camera other than the client's can be converted.
     */
    static ParticleCamera capture(class_4184 camera) {
        class_243 position = camera.method_19326();
        // Turn the camera rotation half a turn around Y for the particle view.
        Quaternionf particleRotation = new Quaternionf(camera.method_23767()).rotateY((float) Math.PI);
        return new ParticleCamera(position.field_1352, position.field_1351, position.field_1350, particleRotation);
    }

    /**
     * Replaces the particle camera on every call.
     */
    public static void update() {
        ParticleSystem.INSTANCE.setCamera(capture());
    }
}
