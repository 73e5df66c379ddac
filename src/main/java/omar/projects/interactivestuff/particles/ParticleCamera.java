/*
 * Holds a camera position and a unit rotation and converts points between the camera's own space
 * and world space. toWorld rotates and then translates, while toView translates back and then
 * applies the inverse rotation, so the two undo each other. Instances cannot change after
 * construction.
 */
package omar.projects.interactivestuff.particles;

import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3d;

/** Coordinate space used by an emitter's frame when it samples particle positions. */
public final class ParticleCamera {
    /** Camera at the origin with no rotation. */
    public static final ParticleCamera IDENTITY = new ParticleCamera(0, 0, 0, new Quaternionf());

    private final double x, y, z;
    /**
     * toView is the conjugate of the normalized toWorld rotation, which for a unit quaternion is
     * its inverse.
     */
    private final Quaterniond toWorld, toView;

    public ParticleCamera(double x, double y, double z, Quaternionfc orientation) {
        // Non-finite inputs are rejected, and so is a near-zero quaternion, because it cannot be
        // normalized into a rotation.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || !Float.isFinite(orientation.x())
                || !Float.isFinite(orientation.y()) || !Float.isFinite(orientation.z()) || !Float.isFinite(orientation.w())
                || orientation.lengthSquared() < 1.0E-12) throw new IllegalArgumentException("Invalid particle camera");
        this.x = x;
        this.y = y;
        this.z = z;
        toWorld = new Quaterniond(orientation).normalize();
        toView = new Quaterniond(toWorld).conjugate();
    }

    public Vector3d toWorld(double x, double y, double z) {
        // Rotation comes before translation: with no rotation and the camera at (1, 2, 3), the
        // point (0, 0, 1) maps to (1, 2, 4).
        return toWorld.transform(new Vector3d(x, y, z)).add(this.x, this.y, this.z);
    }

    /** Rotates a direction into world coordinates without translating it. */
    public Vector3d directionToWorld(double x, double y, double z) {
        return toWorld.transform(new Vector3d(x, y, z));
    }

    public Vector3d toView(double x, double y, double z) {
        return toView.transform(new Vector3d(x - this.x, y - this.y, z - this.z));
    }
}
