/*
 * Checks ModelTargeting's static helpers: per-key quaternion smoothing, the lift remembered for
 * smoothed keys, the ground clearance of a rotated box, and the rotation that aims a model at a
 * target. ModelTargeting keeps per-key state across calls, so each test starts from clear() and
 * uses fresh Object keys. Quaternions are compared through same, with 1e-5 allowed per component.
 */
package omar.projects.interactivestuff.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModelTargetingTest {
    /**
     * A quarter turn about Y; smoothing results are measured as fractions of the way from identity
     * to this.
     */
    static final Quaternionf TURN = new Quaternionf().rotationY((float) Math.PI / 2);
    static final Quaternionf IDENTITY = new Quaternionf();

    /**
     * Slerps from identity toward TURN, so toward(.5) is an eighth turn and toward(1) is TURN
     * itself.
     */
    static Quaternionf toward(float amount) {
        return new Quaternionf().slerp(TURN, amount);
    }

    static void same(Quaternionf expected, Quaternionf actual) {
        assertTrue(expected.equals(actual, 1e-5f), () -> expected + " != " + actual);
    }

    @BeforeEach
    void clear() {
        // Without this, state left by an earlier test could change the first step of the next one.
        ModelTargeting.clear();
    }

    /**
     * Frame 10 moves halfway. A repeat call in frame 10 returns the same half step whatever its
     * fifth argument, and zeroing the returned quaternion does not touch what is stored. Frame 11
     * moves half the rest, from .5 to .75. Jumping to 13, or going back to 12, starts over from
     * identity at half. On fresh keys, a sixth argument of .5 with a fifth of 1 still gives half,
     * while a sixth of 0 or a fourth of -1 gives no turn.
     */
    @Test
    void smoothsOncePerFrameAndRestartsAfterGaps() {
        Object key = new Object();
        same(toward(.5f), ModelTargeting.smooth(key, TURN, 10, 1, .5, 1));
        ModelTargeting.smooth(key, TURN, 10, 1, .5, 1).identity();
        same(toward(.5f), ModelTargeting.smooth(key, TURN, 10, 1, 1, 1));
        same(toward(.75f), ModelTargeting.smooth(key, TURN, 11, 1, .5, 1));
        same(toward(.5f), ModelTargeting.smooth(key, TURN, 13, 1, .5, 1));
        same(toward(.5f), ModelTargeting.smooth(key, TURN, 12, 1, .5, 1));
        same(toward(.5f), ModelTargeting.smooth(new Object(), TURN, 1, 1, 1, .5));
        same(IDENTITY, ModelTargeting.smooth(new Object(), TURN, 1, 1, 1, 0));
        same(IDENTITY, ModelTargeting.smooth(new Object(), TURN, 1, -1, .5, 1));
    }

    /**
     * A lift for a key that smooth has never seen is dropped, so previousLift reads 0; after one
     * smooth call the lift of 2 is kept.
     */
    @Test
    void liftIsStoredOnlyForSmoothedKeys() {
        Object key = new Object();
        ModelTargeting.rememberLift(key, 2);
        assertEquals(0, ModelTargeting.previousLift(key));
        ModelTargeting.smooth(key, TURN, 1, 1, .5, 1);
        ModelTargeting.rememberLift(key, 2);
        assertEquals(2, ModelTargeting.previousLift(key));
    }

    /**
     * The box's lowest corner sits at y -.25, so at the origin it needs .25. With .5 as the fifth
     * argument it needs nothing, and a first field of .5 adds to the .25 for .75.
     */
    @Test
    void clearanceUsesLowestRotatedCorner() {
        var box = new ModelTargeting.Clearance(0, -1, -.25, -1, 1, 1, 1);
        assertEquals(.25, ModelTargeting.clearance(IDENTITY, 0, 0, 0, 0, box), 1e-6);
        assertEquals(0, ModelTargeting.clearance(IDENTITY, 0, 0, 0, .5, box));
        assertEquals(.75, ModelTargeting.clearance(IDENTITY, 0, 0, 0, 0,
                new ModelTargeting.Clearance(.5, -1, -.25, -1, 1, 1, 1)), 1e-6);
        // A quarter roll about Z moves the rod's ends from x -1 and 1 to y -1 and 1; with .5 as
        // the third argument the expected clearance is .5.
        var rod = new ModelTargeting.Clearance(0, -1, 0, 0, 1, 0, 0);
        var roll = new Quaternionf().rotationZ((float) Math.PI / 2);
        assertEquals(.5, ModelTargeting.clearance(roll, 0, .5, 0, 0, rod), 1e-6);
        assertThrows(IllegalArgumentException.class, () -> new ModelTargeting.Clearance(Double.NaN, 0, 0, 0, 1, 1, 1));
        assertThrows(IllegalArgumentException.class, () -> new ModelTargeting.Clearance(0, 0, 0, 0, 1, -1, 1));
    }

    /**
     * Local +Z is aimed at the target. A near-zero scale or a tiny target gives identity. A target
     * on +X gives a quarter turn about Y, and a matrix already turned that way sees the target
     * straight ahead, so the result is identity again.
     */
    @Test
    void rotationAimsInLocalSpace() {
        var targetAlongX = new Vector3d(1, 0, 0);
        same(IDENTITY, ModelTargeting.rotation(new Matrix4f().scaling(1e-5f), targetAlongX));
        same(IDENTITY, ModelTargeting.rotation(new Matrix4f(), new Vector3d(1e-7, 0, 0)));
        same(new Quaternionf().rotationY((float) Math.PI / 2), ModelTargeting.rotation(new Matrix4f(), targetAlongX));
        same(IDENTITY, ModelTargeting.rotation(new Matrix4f().rotationY((float) Math.PI / 2), targetAlongX));
        Vector3f aim = ModelTargeting.rotation(new Matrix4f(), new Vector3d(1, 1, 2)).transform(new Vector3f(0, 0, 1));
        assertTrue(aim.equals(new Vector3f(1, 1, 2).normalize(), 1e-5f), aim::toString);
    }
}
