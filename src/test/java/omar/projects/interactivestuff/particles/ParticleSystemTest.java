package omar.projects.interactivestuff.particles;

import static org.junit.jupiter.api.Assertions.*;

import omar.projects.interactivestuff.particles.ParticleSystem.DrawParticle;
import omar.projects.interactivestuff.scripts.variables.ParticleEmitter;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParticleSystemTest {
    final ParticleSystem ps = ParticleSystem.INSTANCE;
    final Matrix4f anchor = new Matrix4f();

    @BeforeEach
    void reset() {
        ps.reset();
    }

    static ParticleEmitter emitter(double rate) {
        var e = new ParticleEmitter("a:b");
        e.setRate(rate);
        return e;
    }

    void bind(ParticleEmitter e) {
        ps.bind(e, true, "minecraft:stick", anchor, 0);
    }

    // B bound, U unbound, T third person, H not held
    int step(ParticleEmitter e, char mode, int limit) {
        ps.beginFrame(1);
        if (mode != 'U') bind(e);
        ps.tick(true, 1, limit, mode != 'T', (main, item) -> mode != 'H');
        return ps.getCount();
    }

    @Test
    void fractionalRateCarriesOver() {
        var e = emitter(.3);
        int[] counts = new int[7];
        for (int i = 0; i < 7; i++) counts[i] = step(e, 'B', 100);
        assertArrayEquals(new int[]{0, 0, 0, 1, 1, 1, 2}, counts);
    }

    @Test
    void channelIsActiveOnlyWhenBoundRecentlyInFirstPersonAndHeld() {
        var e = emitter(.9);
        int[] counts = new int[7];
        for (int i = 0; i < 7; i++) counts[i] = step(e, "BUUBTBH".charAt(i), 100);
        assertArrayEquals(new int[]{0, 1, 1, 1, 1, 1, 1}, counts);
    }

    @Test
    void limitDropsBirthsAndRetiresExcess() {
        var e = emitter(5);
        assertEquals(3, step(e, 'B', 3));
        assertEquals(2, ps.getDroppedCount());
        assertEquals(3, step(e, 'B', 3));
        assertEquals(7, ps.getDroppedCount());
        assertEquals(1, step(e, 'B', 1));
        assertEquals(12, ps.getDroppedCount());
        assertEquals(0, step(e, 'B', -5));
        ps.reset();
        var a = emitter(2);
        var b = emitter(2);
        ps.beginFrame(1);
        bind(a);
        bind(b);
        ps.tick(true, 1, 3, true);
        assertEquals(2, a.getCount());
        assertEquals(1, b.getCount());
        assertEquals(1, ps.getDroppedCount());
    }

    @Test
    void densityIsClampedStopAndDisabledTickHonoured() {
        var e = emitter(1);
        ps.beginFrame(1);
        bind(e);
        ps.tick(true, 9, 100, true);
        assertEquals(2, ps.getCount());
        e.stop();
        ps.tick(true, 1, 100, true);
        assertEquals(2, ps.getCount());
        ps.tick(false, 1, 100, true);
        assertEquals(0, ps.getCount());
    }

    @Test
    void bindSnapshotsRateAndAnchor() {
        var e = emitter(0);
        ps.beginFrame(1);
        bind(e);
        e.setRate(1);
        ps.tick(true, 1, 100, true);
        assertEquals(0, ps.getCount());
        anchor.translation(1, 2, 3);
        ps.beginFrame(1);
        bind(e);
        anchor.translation(9, 9, 9);
        e.setColor(0, 0, 0);
        ps.tick(true, 1, 100, true);
        DrawParticle d = ps.snapshot(false).get(0);
        assertTrue(d.position().equals(new Vector3f(1, 2, 3), 1e-6f));
        assertEquals(-1, d.color());
    }

    @Test
    void inactivityAndItemChangeFinishOrClear() {
        var e = emitter(1);
        e.setSpace("item");
        anchor.translation(1, 0, 0);
        step(e, 'B', 100);
        step(e, 'T', 100);
        anchor.translation(5, 0, 0);
        step(e, 'B', 100);
        ps.bind(e, true, "minecraft:apple", new Matrix4f().translation(9, 0, 0), 0);
        var drawn = ps.snapshot(false);
        assertEquals(1, drawn.get(0).position().x, 1e-6);
        assertEquals(5, drawn.get(1).position().x, 1e-6);
        e.setClearOnItemChange(true);
        bind(e);
        assertEquals(0, ps.getCount());
        step(e, 'B', 100);
        assertEquals(2, step(e, 'B', 100));
        assertEquals(0, step(e, 'T', 100));
    }

    @Test
    void snapshotPacksArgbAndSkipsInvisible() {
        var e = emitter(1);
        e.setOpacity(.5);
        e.setColor(255, 0, 128);
        e.setRotation(370);
        ps.beginFrame(1);
        ps.bind(e, true, "minecraft:stick", anchor, 7);
        ps.tick(true, 1, 100, true);
        DrawParticle d = ps.snapshot(false).get(0);
        assertEquals(0x80FF0080, d.color());
        assertEquals(10, d.rotation(), 1e-4);
        assertEquals(7, d.light());
        e.setOpacity(.001);
        step(e, 'B', 100);
        assertEquals(2, ps.getCount());
        assertEquals(1, ps.snapshot(false).size());
        ps.tick(true, 1, 100, false);
        assertTrue(ps.snapshot(false).isEmpty());
    }

    @Test
    void interpolationAccumulatesToOneAndResetsOnTick() {
        var e = emitter(1);
        step(e, 'B', 100);
        e.setRate(0);
        step(e, 'B', 100);
        double[] ages = new double[5];
        for (int i = 0; i < 5; i++) {
            if (i == 4) ps.tick(true, 1, 100, true);
            ps.beginFrame(i == 3 ? -1 : .4);
            ages[i] = ps.snapshot(false).get(0).age();
        }
        assertArrayEquals(new double[]{.4, .8, 1, 1, 1.4}, ages, 1e-9);
    }

    @Test
    void markersOnlyForChannelsBoundThisTickAndSortedByZ() {
        var far = emitter(1);
        far.setPosition(0, 0, 5);
        var near = emitter(1);
        near.setPosition(0, 0, -5);
        ps.beginFrame(1);
        bind(far);
        bind(near);
        ps.tick(true, 1, 100, true);
        assertEquals(-5, ps.snapshot(false).get(0).position().z, 1e-6);
        assertEquals(0, ps.snapshot(true).stream().filter(DrawParticle::marker).count());
        bind(far);
        var all = ps.snapshot(true);
        assertEquals(1, all.stream().filter(DrawParticle::marker).count());
        assertEquals(-5, all.get(0).position().z, 1e-6);
    }

    @Test
    void atMost256EmittersUntilReset() {
        for (int i = 0; i < 256; i++) new ParticleEmitter("a:b");
        assertThrows(IllegalArgumentException.class, () -> new ParticleEmitter("a:b"));
        ps.reset();
        assertDoesNotThrow(() -> new ParticleEmitter("a:b"));
    }

    @Test
    void resetRestoresVisibility() {
        ps.tick(true, 1, 100, false);
        ps.reset();
        bind(emitter(0));
        assertEquals(1, ps.snapshot(true).size());
    }
}
