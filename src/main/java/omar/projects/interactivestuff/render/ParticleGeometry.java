/*
 * Emits textured quads for one particle into a vertex sink. draw picks a shape from the marker
 * type, and quad and diamond build local XY corners around the particle. vertex then rotates each
 * corner, offsets it by the particle position and hands it to ParticleVertex. Depth stays at the
 * particle's z, so every shape lies flat in the XY plane of the given pose.
 */
package omar.projects.interactivestuff.render;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import omar.projects.interactivestuff.particles.ParticleSystem;

public final class ParticleGeometry {
    private static final float[] DIAMOND_X = { 0.0f, 1.0f, 0.0f, -1.0f };
    private static final float[] DIAMOND_Y = { -1.0f, 0.0f, 1.0f, 0.0f };

    private ParticleGeometry() {
    }

    public static void draw(ParticleSystem.DrawParticle particle, class_4587.class_4665 pose, class_4588 vertices) {
        // Pivot markers get a diamond ring plus a small centre square of size/6. Other markers get
        // a cross of two bars, so size 12 gives a 12×2 bar and a 2×12 bar. Plain particles get one
        // size×size square.
        if (particle.markerKind() == ParticleSystem.Marker.PIVOT) {
            diamond(particle, pose, vertices);
            quad(particle, pose, vertices, particle.size() / 6.0f, particle.size() / 6.0f);
        } else if (particle.marker()) {
            quad(particle, pose, vertices, particle.size(), particle.size() / 6.0f);
            quad(particle, pose, vertices, particle.size() / 6.0f, particle.size());
        } else {
            quad(particle, pose, vertices, particle.size(), particle.size());
        }
    }

    private static void diamond(ParticleSystem.DrawParticle particle, class_4587.class_4665 pose, class_4588 vertices) {
        // Outer corners sit at radius size/2 and inner ones at 0.55 of that, so each pass adds one
        // quad band of the ring; size 10 puts outer (5,0) against inner (2.75,0). Cosine 1 and
        // sine 0 keep the diamond unrotated.
        var radius = particle.size() / 2.0f;
        for (var edge = 0; edge < 4; edge++) {
            var next = (edge + 1) % 4;
            var x = DIAMOND_X[edge] * radius;
            var y = DIAMOND_Y[edge] * radius;
            var nextX = DIAMOND_X[next] * radius;
            var nextY = DIAMOND_Y[next] * radius;
            vertex(particle, pose, vertices, x, y, 1.0f, 0.0f, 0.0f, 1.0f);
            vertex(particle, pose, vertices, nextX, nextY, 1.0f, 0.0f, 1.0f, 1.0f);
            vertex(particle, pose, vertices, nextX * 0.55f, nextY * 0.55f, 1.0f, 0.0f, 1.0f, 0.0f);
            vertex(particle, pose, vertices, x * 0.55f, y * 0.55f, 1.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    private static void quad(ParticleSystem.DrawParticle particle, class_4587.class_4665 pose, class_4588 vertices, float width, float height) {
        // Rotation is in degrees around the particle centre; 90 gives cosine 0 and sine 1, which
        // turns local corner (1,0) into offset (0,1).
        var angle = Math.toRadians(particle.rotation());
        var cosine = (float) Math.cos(angle);
        var sine = (float) Math.sin(angle);
        vertex(particle, pose, vertices, -width / 2.0f, -height / 2.0f, cosine, sine, 0.0f, 1.0f);
        vertex(particle, pose, vertices, width / 2.0f, -height / 2.0f, cosine, sine, 1.0f, 1.0f);
        vertex(particle, pose, vertices, width / 2.0f, height / 2.0f, cosine, sine, 1.0f, 0.0f);
        vertex(particle, pose, vertices, -width / 2.0f, height / 2.0f, cosine, sine, 0.0f, 0.0f);
    }

    private static void vertex(
            ParticleSystem.DrawParticle particle,
            class_4587.class_4665 pose,
            class_4588 vertices,
            float x,
            float y,
            float cosine,
            float sine,
            float u,
            float v
    ) {
        var position = particle.position();
        ParticleVertex.write(
                vertices,
                pose,
                position.x + x * cosine - y * sine,
                position.y + x * sine + y * cosine,
                position.z,
                particle.color(),
                u,
                v,
                particle.light()
        );
    }
}
