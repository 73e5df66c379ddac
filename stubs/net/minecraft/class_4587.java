// Stand-in for Minecraft's MatrixStack (class_4587), not served by any registry: a stack of JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /** One entry: the position matrix and the normal matrix. */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return position;
        }

        public Matrix3f method_23762() {
            return normal;
        }
    }

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22904(double x, double y, double z) {
        stack.getLast().position.translate((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        stack.getLast().position.scale(x, y, z);
        if (x != 0 && y != 0 && z != 0) {
            // Plain reciprocals here, so scale(2, 2, 2) halves the normals; the game leaves them
            // unchanged for equal positive factors.
            stack.getLast().normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    public void method_22907(Quaternionf rotation) {
        stack.getLast().position.rotate(rotation);
        stack.getLast().normal.rotate(rotation);
    }

    public void method_34425(Matrix4f matrix) {
        stack.getLast().position.mul(matrix);
        Matrix3f normal = new Matrix3f(matrix);
        if (normal.determinant() != 0) {
            stack.getLast().normal.mul(normal.invert().transpose());
        }
    }

    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void method_22909() {
        // Throws here; the game's MatrixStack removes the last entry unchecked.
        if (stack.size() == 1) {
            throw new IllegalStateException("Matrix stack underflow");
        }
        stack.removeLast();
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }
}
