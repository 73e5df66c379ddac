// Stand-in for Minecraft's Transformation (class_804), not served by any registry: one display transform.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_804 {
    public static final class_804 IDENTITY = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));
    private final Vector3f rotation;
    private final Vector3f translation;
    private final Vector3f scale;

    /** Rotation in degrees (x, y, z), translation in model units, scale factors. */
    public class_804(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.rotation = new Vector3f(rotation);
        this.translation = new Vector3f(translation);
        this.scale = new Vector3f(scale);
    }

    /** Translates, rotates and scales the matrices; the left hand mirrors x of the move and y, z of the turn. */
    public void method_23075(boolean leftHanded, class_4587 matrices) {
        if (this == IDENTITY) {
            return;
        }
        float side = leftHanded ? -1 : 1;
        matrices.method_22904(side * translation.x, translation.y, translation.z);
        matrices.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x),
                (float) Math.toRadians(side * rotation.y), (float) Math.toRadians(side * rotation.z)));
        matrices.method_22905(scale.x, scale.y, scale.z);
    }
}
