// Stand-in for Minecraft's VertexConsumer (class_4588), not served by any registry: records finished vertices.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
    /** One recorded vertex: transformed position, ARGB colour, uv, overlay, light, transformed normal. */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float normalX, float normalY, float normalZ) {
    }

    private final List<List<Vertex>> targets;
    private final Vector3f position = new Vector3f();
    private final Vector3f normal = new Vector3f();
    private int color = -1;
    private float u;
    private float v;
    private int overlay;
    private int light;

    /** Stand-in: a consumer that adds each finished vertex to every target list. */
    public class_4588(List<List<Vertex>> targets) {
        this.targets = targets;
    }

    /** Stand-in: one consumer writing to both (e.g. an item layer and its glint). */
    public static class_4588 both(class_4588 first, class_4588 second) {
        List<List<Vertex>> targets = new ArrayList<>(first.targets);
        targets.addAll(second.targets);
        return new class_4588(targets);
    }

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, position);
        return this;
    }

    public class_4588 method_39415(int argb) {
        color = argb;
        return this;
    }

    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        color = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
        return this;
    }

    private static int channel(float value) {
        // Clamps to 0..1 and rounds, so 0.5 gives 128, while the game's VertexConsumer casts the
        // value times 255 with no clamp, giving 127.
        return Math.round(Math.max(0, Math.min(1, value)) * 255);
    }

    public class_4588 method_22913(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_4588 method_22922(int overlay) {
        this.overlay = overlay;
        return this;
    }

    public class_4588 method_22916(int light) {
        this.light = light;
        return this;
    }

    public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
        matrix.transform(x, y, z, normal);
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        }
        return this;
    }

    /** Ends the vertex. */
    public void method_1344() {
        Vertex vertex = new Vertex(position.x, position.y, position.z, color, u, v, overlay, light, normal.x, normal.y, normal.z);
        targets.forEach(target -> target.add(vertex));
        color = -1;
        u = v = 0;
        overlay = light = 0;
        normal.zero();
    }
}
