/*
 * Static helpers that pass a JOML matrix or quaternion straight to one method on a class_4587.
 * They keep no state and add no checks.
 */
package omar.projects.interactivestuff.render;

import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class RenderTransforms {
    private RenderTransforms() {
    }

    public static void multiply(class_4587 matrices, Matrix4f transform) {
        matrices.method_34425(transform);
    }

    public static void rotate(class_4587 matrices, Quaternionf rotation) {
        matrices.method_22907(rotation);
    }
}
