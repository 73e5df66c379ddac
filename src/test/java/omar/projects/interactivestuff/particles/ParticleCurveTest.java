package omar.projects.interactivestuff.particles;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParticleCurveTest {
    static final String[] FAMILIES = {"linear", "step", "quad", "cubic", "quart", "quint", "sine", "expo",
            "circ", "back", "bounce", "elastic"};
    static final double[] IN_AT_HALF = {.5, 0, .25, .125, .0625, .03125, 1 - Math.cos(Math.PI / 4), .03125,
            1 - Math.sqrt(.75), -.0876975, .234375, -.015625};

    static double ease(String easing, double t) {
        return ParticleCurve.between(0, 1, easing).sample(t);
    }

    @Test
    void easingsMirrorAndKeepEndpoints() {
        for (int i = 0; i < FAMILIES.length; i++) {
            String f = FAMILIES[i];
            assertEquals(IN_AT_HALF[i], ease(f, .5), 1e-6, f);
            assertEquals(1 - ease(f, .7), ease("ease-out-" + f, .3), 1e-9, f);
            assertEquals(ease(f, .6) / 2, ease("easeInOut" + f, .3), 1e-9, f);
            assertEquals(1 - ease(f, .6) / 2, ease("inout" + f, .7), 1e-9, f);
            for (String prefix : f.equals("step") ? new String[0] : new String[]{"", "in", "out", "inout"}) {
                assertEquals(0, ease(prefix + f, 1e-9), 1e-3, prefix + f);
                assertEquals(1, ease(prefix + f, 1 - 1e-9), 1e-3, prefix + f);
            }
        }
        assertEquals(.875, ease("Ease_In_Out_QUAD", .75), 1e-9);
        assertEquals(0, ease("step", .999));
        assertEquals(1, ease("step", 1));
    }

    @Test
    void keyframesSampleSegmentsWithRightKeyEasing() {
        var base = ParticleCurve.between(2, 10, "linear");
        var curve = base.key(.5, 4, "linear");
        assertEquals(3, curve.sample(.25), 1e-9);
        assertEquals(4, curve.sample(.5), 1e-9);
        assertEquals(7, curve.sample(.75), 1e-9);
        assertEquals(2, curve.sample(-3));
        assertEquals(10, curve.sample(3));
        assertEquals(6, base.sample(.5), 1e-9);
        var eased = base.key(.5, 4, "quad");
        assertEquals(2.5, eased.sample(.25), 1e-9);
        assertEquals(7, eased.sample(.75), 1e-9);
        assertEquals(5, base.key(0, 5, "quad").sample(0));
    }

    @Test
    void rejectsBadInput() {
        var c = ParticleCurve.constant(1);
        for (String easing : new String[]{"wobble", "in", "ease", "outinquad", null})
            assertThrows(IllegalArgumentException.class, () -> ParticleCurve.between(0, 1, easing), easing);
        for (double p : new double[]{-.01, 1.01, Double.NaN, Double.POSITIVE_INFINITY})
            assertThrows(IllegalArgumentException.class, () -> c.key(p, 1, "linear"));
        for (double v : new double[]{Double.NaN, Double.NEGATIVE_INFINITY, 1e39, -1e39}) {
            assertThrows(IllegalArgumentException.class, () -> ParticleCurve.finite(v));
            assertThrows(IllegalArgumentException.class, () -> ParticleCurve.between(0, v, "linear"));
            assertThrows(IllegalArgumentException.class, () -> c.key(.5, v, "linear"));
        }
        assertEquals(3e38, ParticleCurve.finite(3e38));
        assertDoesNotThrow(() -> c.key(0, 1, "linear").key(1, 1, "linear"));
    }
}
