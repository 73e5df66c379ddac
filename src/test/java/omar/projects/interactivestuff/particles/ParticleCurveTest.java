/*
 * Checks ParticleCurve: how easing names are parsed and evaluated, how keyframes split a curve
 * into segments, and which inputs are rejected. ease() samples a curve that runs from 0 to 1, so
 * its result is the raw easing value. The mirror checks tie each family's in-form to its out and
 * in-out forms: out(t) is 1 - in(1 - t), the first half of in-out is in(2t)/2, and the second half
 * is 1 - in(2 - 2t)/2. For example, quad's in(.5) is .25, so inout quad at .75 is 1 - .25/2 =
 * .875.
 */
package omar.projects.interactivestuff.particles;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ParticleCurveTest {
    static final String[] FAMILIES = {"linear", "step", "quad", "cubic", "quart", "quint", "sine", "expo",
            "circ", "back", "bounce", "elastic"};
    /**
     * Expected in-easing value at progress .5 for each family, in the same index order as
     * FAMILIES.
     */
    static final double[] IN_AT_HALF = {.5, 0, .25, .125, .0625, .03125, 1 - Math.cos(Math.PI / 4), .03125,
            1 - Math.sqrt(.75), -.0876975, .234375, -.015625};

    static double ease(String easing, double progress) {
        return ParticleCurve.between(0, 1, easing).sample(progress);
    }

    @Test
    void easingsMirrorAndKeepEndpoints() {
        for (int i = 0; i < FAMILIES.length; i++) {
            String family = FAMILIES[i];
            assertEquals(IN_AT_HALF[i], ease(family, .5), 1e-6, family);
            assertEquals(1 - ease(family, .7), ease("ease-out-" + family, .3), 1e-9, family);
            assertEquals(ease(family, .6) / 2, ease("easeInOut" + family, .3), 1e-9, family);
            assertEquals(1 - ease(family, .6) / 2, ease("inout" + family, .7), 1e-9, family);
            // Step jumps only at exactly 1, so its near-endpoint check would fail on the in-out
            // forms and it is skipped.
            for (String prefix : family.equals("step") ? new String[0] : new String[]{"", "in", "out", "inout"}) {
                assertEquals(0, ease(prefix + family, 1e-9), 1e-3, prefix + family);
                assertEquals(1, ease(prefix + family, 1 - 1e-9), 1e-3, prefix + family);
            }
        }
        // Case, underscores and the "ease" prefix are ignored when the name is parsed.
        assertEquals(.875, ease("Ease_In_Out_QUAD", .75), 1e-9);
        assertEquals(0, ease("step", .999));
        assertEquals(1, ease("step", 1));
    }

    @Test
    void keyframesSampleSegmentsWithRightKeyEasing() {
        var base = ParticleCurve.between(2, 10, "linear");
        var curve = base.key(.5, 4, "linear");
        // The key at .5 with value 4 splits the linear curve into 2..4 and 4..10, so .25 gives 3
        // and .75 gives 7.
        assertEquals(3, curve.sample(.25), 1e-9);
        assertEquals(4, curve.sample(.5), 1e-9);
        assertEquals(7, curve.sample(.75), 1e-9);
        // Progress outside 0..1 is clamped to the end values, not extrapolated.
        assertEquals(2, curve.sample(-3));
        assertEquals(10, curve.sample(3));
        // key returns a new curve: base still runs straight from 2 to 10, so .5 gives 6.
        assertEquals(6, base.sample(.5), 1e-9);
        var eased = base.key(.5, 4, "quad");
        // A key's easing shapes the segment that ends at it: at .25 the local progress is .5, quad
        // gives .25, and 2 + .25 * 2 = 2.5. The segment after it stays linear, so .75 still gives
        // 7.
        assertEquals(2.5, eased.sample(.25), 1e-9);
        assertEquals(7, eased.sample(.75), 1e-9);
        // A key at progress 0 replaces the start value.
        assertEquals(5, base.key(0, 5, "quad").sample(0));
    }

    @Test
    void rejectsBadInput() {
        var curve = ParticleCurve.constant(1);
        // Rejected: unknown families, bare prefixes, prefixes in the wrong order, and null.
        for (String easing : new String[]{"wobble", "in", "ease", "outinquad", null})
            assertThrows(IllegalArgumentException.class, () -> ParticleCurve.between(0, 1, easing), easing);
        for (double progress : new double[]{-.01, 1.01, Double.NaN, Double.POSITIVE_INFINITY})
            assertThrows(IllegalArgumentException.class, () -> curve.key(progress, 1, "linear"));
        // Values must be finite and within float range: 1e39 is rejected and 3e38 is accepted.
        for (double value : new double[]{Double.NaN, Double.NEGATIVE_INFINITY, 1e39, -1e39}) {
            assertThrows(IllegalArgumentException.class, () -> ParticleCurve.finite(value));
            assertThrows(IllegalArgumentException.class, () -> ParticleCurve.between(0, value, "linear"));
            assertThrows(IllegalArgumentException.class, () -> curve.key(.5, value, "linear"));
        }
        assertEquals(3e38, ParticleCurve.finite(3e38));
        // Keys exactly at 0 and 1 are allowed, so the end values can be replaced.
        assertDoesNotThrow(() -> curve.key(0, 1, "linear").key(1, 1, "linear"));
    }
}
