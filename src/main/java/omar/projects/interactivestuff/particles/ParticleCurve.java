/*
 * Maps lifetime progress in [0, 1] to a value through keyframes kept sorted by progress. Each
 * value is interpolated between the two surrounding keys, using the easing stored on the
 * right-hand key. A curve never changes after it is built: key() copies the map and returns a new
 * curve, so several styles can share one curve. Easing names are normalized when they are stored,
 * and ease() later splits them into an optional in, out or inout prefix and a family name.
 */
package omar.projects.interactivestuff.particles;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Lightweight lifetime-progress curve shared by size, alpha, rotation, and color channels. */
public final class ParticleCurve {
    private final TreeMap<Double, Key> keys;

    private record Key(double value, String easing) {}

    private ParticleCurve(TreeMap<Double, Key> keys) {
        this.keys = keys;
    }

    public static ParticleCurve constant(double value) {
        return between(value, value, "linear");
    }

    public static ParticleCurve between(double start, double end, String easing) {
        TreeMap<Double, Key> keys = new TreeMap<>();
        // The easing on the start key is never read, because sample() takes easing only from the
        // right-hand key of a segment.
        keys.put(0.0, new Key(finite(start), "linear"));
        keys.put(1.0, new Key(finite(end), normalize(easing)));
        return new ParticleCurve(keys);
    }

    /** The easing for the segment leading into this keyframe. */
    public ParticleCurve key(double progress, double value, String easing) {
        if (!Double.isFinite(progress) || progress < 0 || progress > 1)
            throw new IllegalArgumentException("Particle keyframe progress must be between 0 and 1");
        TreeMap<Double, Key> updated = new TreeMap<>(keys);
        // A key at a progress that already exists replaces the old key.
        updated.put(progress, new Key(finite(value), normalize(easing)));
        return new ParticleCurve(updated);
    }

    public double sample(double progress) {
        double t = Math.max(0, Math.min(1, progress));
        Map.Entry<Double, Key> left = keys.floorEntry(t);
        Map.Entry<Double, Key> right = keys.ceilingEntry(t);
        if (left == null) return keys.firstEntry().getValue().value;
        // When the progress lands exactly on a key, that key's value is returned with no easing
        // applied.
        if (right == null || left.getKey().equals(right.getKey())) return left.getValue().value;
        double amount = ease(right.getValue().easing,
                (t - left.getKey()) / (right.getKey() - left.getKey()));
        return left.getValue().value + (right.getValue().value - left.getValue().value) * amount;
    }

    public static double finite(double value) {
        // This also rejects doubles that become infinite when cast to float, such as 1e39.
        if (!Double.isFinite(value) || !Float.isFinite((float) value))
            throw new IllegalArgumentException("Particle values must fit in a finite rendering coordinate");
        return value;
    }

    private static String normalize(String name) {
        if (name == null) throw new IllegalArgumentException("Particle easing cannot be null");
        // For example, "EASE_IN_OUT_QUAD" becomes "easeinoutquad", then "inoutquad" once "ease" is
        // stripped; the family check strips "inout" and is left with "quad".
        String result = name.toLowerCase(Locale.ROOT).replace("_", "").replace("-", "");
        if (result.startsWith("ease")) result = result.substring(4);
        String family = result.replaceFirst("^(inout|out|in)", "");
        if (!Set.of("linear", "step", "quad", "cubic", "quart", "quint", "sine", "expo", "circ",
                "back", "bounce", "elastic").contains(family))
            throw new IllegalArgumentException("Unknown particle easing: " + name);
        return result;
    }

    private static double ease(String name, double t) {
        // The ends pass through unchanged, so every easing maps 0 to 0 and 1 to 1.
        if (t <= 0 || t >= 1) return t;
        if (name.startsWith("inout")) {
            String family = name.substring(5);
            // The first half applies the in curve to a doubled t and the second half mirrors it;
            // quad at t = 0.25 gives in(0.5) / 2 = 0.125.
            return t < .5 ? in(family, t * 2) / 2 : 1 - in(family, 2 - t * 2) / 2;
        }
        // Out reflects the in curve: quad at t = 0.5 gives 1 − 0.25 = 0.75.
        if (name.startsWith("out")) return 1 - in(name.substring(3), 1 - t);
        return in(name.startsWith("in") ? name.substring(2) : name, t);
    }

    private static double in(String family, double t) {
        return switch (family) {
            // Here t is always below 1 because ease() returns early at the ends, so a step segment
            // holds the left value and jumps only at its right key.
            case "step" -> t < 1 ? 0 : 1;
            case "quad" -> t * t;
            case "cubic" -> t * t * t;
            case "quart" -> Math.pow(t, 4);
            case "quint" -> Math.pow(t, 5);
            case "sine" -> 1 - Math.cos(t * Math.PI / 2);
            case "expo" -> t == 0 ? 0 : Math.pow(2, 10 * t - 10);
            case "circ" -> 1 - Math.sqrt(Math.max(0, 1 - t * t));
            case "back" -> 2.70158 * t * t * t - 1.70158 * t * t;
            case "elastic" -> t == 0 || t == 1 ? t : -Math.pow(2, 10 * t - 10)
                    * Math.sin((t * 10 - 10.75) * 2 * Math.PI / 3);
            case "bounce" -> 1 - bounce(1 - t);
            default -> t;
        };
    }

    private static double bounce(double t) {
        if (t < 1 / 2.75) return 7.5625 * t * t;
        // The compound assignment shifts t before the right-hand operand reads it, so the shifted
        // value is the one that gets squared.
        if (t < 2 / 2.75) return 7.5625 * (t -= 1.5 / 2.75) * t + .75;
        if (t < 2.5 / 2.75) return 7.5625 * (t -= 2.25 / 2.75) * t + .9375;
        return 7.5625 * (t -= 2.625 / 2.75) * t + .984375;
    }
}
