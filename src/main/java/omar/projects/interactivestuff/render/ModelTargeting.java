package omar.projects.interactivestuff.render;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix4d;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * Per-key aim state and math for model trackers. Targets are plain vectors in item model coordinates.
 */
public final class ModelTargeting {

    /**
     * Access order makes the first key the least recently used one, which is the one evicted past
     * 256 entries. get in previousLift also refreshes the order.
     */
    private static final Map<Object, AimState> STATES = new LinkedHashMap<>(16, 0.75F, true);

    /** Axis-aligned rest bounds in item model coordinates and the surface height they must stay above. */
    public record Clearance(double surface, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        /**
         * Rejects NaN, infinite and inverted bounds. Equal min and max values are allowed.
         */
        public Clearance {
            for (double value : new double[]{surface, minX, minY, minZ, maxX, maxY, maxZ})
                if (!Double.isFinite(value))
                    throw new IllegalArgumentException("Clearance bounds must be finite");
            if (minX > maxX || minY > maxY || minZ > maxZ)
                throw new IllegalArgumentException("Invalid clearance bounds");
        }
    }

    private static final class AimState {
        final Quaternionf rotation = new Quaternionf();
        /**
         * Long.MIN_VALUE marks state that has never been smoothed.
         */
        long frame = Long.MIN_VALUE;
        double lift;
    }

    private ModelTargeting() {
    }

    /**
     * Smooths the stored orientation once per frame toward {@code desired}, scaled by {@code weight}. Missing or
     * discontinuous frames restart from the identity rotation.
     */
    public static Quaternionf smooth(Object key, Quaternionf desired, long frame, double seconds, double speed, double weight) {
        AimState state = STATES.computeIfAbsent(key, ignored -> new AimState());
        // Only the first call for a frame advances the rotation. Later calls in the same frame
        // return the stored value.
        if (state.frame != frame) {
            // Resets on first use, when the frame goes backwards, or when frames were skipped.
            if (state.frame == Long.MIN_VALUE || frame < state.frame || frame - state.frame > 1)
                state.rotation.identity();

            // Exponential smoothing. Quaternion slerp avoids Euler wrapping.
            double alpha = 1.0 - Math.pow(1.0 - speed, Math.max(0.0, Math.min(15.0, seconds)));
            // The weight blends from the identity: 0 aims nowhere and 1 aims fully at desired.
            Quaternionf partial = new Quaternionf().slerp(desired, (float) weight);
            state.rotation.slerp(partial, (float) alpha).normalize();
            state.frame = frame;
        }
        // The entry used just now is the most recent, so it is never the one evicted.
        if (STATES.size() > 256)
            STATES.remove(STATES.keySet().iterator().next());
        // A copy is returned so callers cannot change the stored rotation.
        return new Quaternionf(state.rotation);
    }

    public static double previousLift(Object key) {
        AimState state = STATES.get(key);
        return state == null ? 0.0 : state.lift;
    }

    /**
     * Only keys that smooth has already created store a lift.
     */
    public static void rememberLift(Object key, double lift) {
        AimState state = STATES.get(key);
        if (state != null)
            state.lift = lift;
    }

    public static void clear() {
        STATES.clear();
    }

    /**
     * Returns how far the lowest corner of the bounds, rotated around the pivot and moved by {@code translateY},
     * lies below the clearance surface, or zero if it does not.
     */
    public static double clearance(Quaternionf orientation, double pivotX, double pivotY, double pivotZ,
                                   double translateY, Clearance clearance) {
        // All eight corners are checked. With surface 0 and the lowest corner at -0.25, the result
        // is 0.25.
        double lowestY = Double.POSITIVE_INFINITY;
        for (double x : new double[]{clearance.minX, clearance.maxX}) {
            for (double y : new double[]{clearance.minY, clearance.maxY}) {
                for (double z : new double[]{clearance.minZ, clearance.maxZ}) {
                    Vector3f point = new Vector3f((float) (x - pivotX), (float) (y - pivotY), (float) (z - pivotZ));
                    orientation.transform(point);
                    lowestY = Math.min(lowestY, point.y + pivotY + translateY);
                }
            }
        }
        return Math.max(0.0, clearance.surface - lowestY);
    }

    /**
     * Returns the yaw/pitch rotation that points toward {@code target} in the local space of {@code worldTransform},
     * or the identity if the transform is singular or the target lies at the local origin.
     */
    public static Quaternionf rotation(Matrix4fc worldTransform, Vector3d target) {
        Matrix4d inverse = new Matrix4d(worldTransform);
        double determinant = inverse.determinant();
        // A determinant near zero is treated as singular rather than inverted.
        if (!Double.isFinite(determinant) || Math.abs(determinant) < 1.0E-12)
            return new Quaternionf();
        inverse.invert();
        Vector3d local = inverse.transformPosition(new Vector3d(target));
        if (!local.isFinite() || local.lengthSquared() < 1.0E-12)
            return new Quaternionf();
        // Local (0, 0, 1) gives yaw 0 and pitch 0. Local (1, 0, 0) gives a yaw of pi/2, and a
        // target above gives a negative pitch.
        float yaw = (float) Math.atan2(local.x, local.z);
        float pitch = (float) -Math.atan2(local.y, Math.hypot(local.x, local.z));
        // Yaw is applied first, then pitch in the yawed frame.
        return new Quaternionf().rotationY(yaw).rotateX(pitch);
    }
}
