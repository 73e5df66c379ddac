/*
 * Writes one vertex through a single call chain on class_4588: the pose's matrix with x, y and z,
 * then the packed color, u/v, light and a closing call. It keeps no state between calls.
 */
package omar.projects.interactivestuff.render;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

public final class ParticleVertex {
    private ParticleVertex() {
    }

    public static void write(
            class_4588 vertices,
            class_4587.class_4665 pose,
            float x,
            float y,
            float z,
            int color,
            float u,
            float v,
            int light
    ) {
        vertices.method_22918(pose.method_23761(), x, y, z)
                .method_39415(color)
                .method_22913(u, v)
                .method_22916(light)
                .method_1344();
    }
}
