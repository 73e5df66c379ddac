/*
 * Checks the ParticleSystem.INSTANCE singleton. Every test is reset first because particles,
 * counters, visibility and the number of created emitters live in that shared instance. A frame
 * runs beginFrame(partial), then bind for each emitter to be active, then tick; the snapshot reads
 * what is drawn. step() runs one full frame and tick in a chosen mode and returns the live
 * particle count.
 */
package omar.projects.interactivestuff.particles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import omar.projects.interactivestuff.particles.ParticleSystem.DrawParticle;
import omar.projects.interactivestuff.scripts.variables.ParticleEmitter;

class ParticleSystemTest {
    final ParticleSystem ps = ParticleSystem.INSTANCE;
    final Matrix4f anchor = new Matrix4f();

    @BeforeEach
    void reset() {
        ps.reset();
    }

    static ParticleEmitter emitter(double rate) {
        var emitter = new ParticleEmitter("a:b");
        emitter.setRate(rate);
        return emitter;
    }

    void bind(ParticleEmitter emitter) {
        // Binds as held, with item "minecraft:stick", the shared anchor matrix and light 0. The
        // anchor is mutated in some tests to see when its value is captured.
        ps.bind(emitter, true, "minecraft:stick", anchor, 0);
    }

    // B bound, U unbound, T third person, H not held
    int step(ParticleEmitter emitter, char mode, int limit) {
        ps.beginFrame(1);
        if (mode != 'U') bind(emitter);
        // Passes enabled, density 1, the limit, first person unless mode is 'T', and a held check
        // that fails only for mode 'H'.
        ps.tick(true, 1, limit, mode != 'T', (main, item) -> mode != 'H');
        return ps.getCount();
    }

    @Test
    void fractionalRateCarriesOver() {
        var emitter = emitter(.3);
        int[] counts = new int[7];
        for (int i = 0; i < 7; i++) counts[i] = step(emitter, 'B', 100);
        // A rate of .3 per tick carries its fraction over: .3, .6, .9, then 1.2 gives the first
        // particle on tick 4, and 2.1 gives the second on tick 7.
        assertArrayEquals(new int[]{0, 0, 0, 1, 1, 1, 2}, counts);
    }

    @Test
    void channelIsActiveOnlyWhenBoundRecentlyInFirstPersonAndHeld() {
        var emitter = emitter(.9);
        int[] counts = new int[7];
        for (int i = 0; i < 7; i++) counts[i] = step(emitter, "BUUBTBH".charAt(i), 100);
        // Across these seven frames only one particle is ever born, on the unbound tick right
        // after the first bind; later unbound, third-person, rebound and not-held ticks add none.
        assertArrayEquals(new int[]{0, 1, 1, 1, 1, 1, 1}, counts);
    }

    @Test
    void limitDropsBirthsAndRetiresExcess() {
        var emitter = emitter(5);
        assertEquals(3, step(emitter, 'B', 3));
        // With rate 5 and limit 3, three are born and two are dropped; on the next tick all five
        // births are dropped, taking the total to 7.
        assertEquals(2, ps.getDroppedCount());
        assertEquals(3, step(emitter, 'B', 3));
        assertEquals(7, ps.getDroppedCount());
        // Lowering the limit to 1 leaves one particle, and the dropped count again rises by 5.
        assertEquals(1, step(emitter, 'B', 1));
        assertEquals(12, ps.getDroppedCount());
        // A negative limit allows no particles at all.
        assertEquals(0, step(emitter, 'B', -5));
        ps.reset();
        var first = emitter(2);
        var second = emitter(2);
        ps.beginFrame(1);
        bind(first);
        bind(second);
        // With room for three, the emitter bound first gets both of its particles and the second
        // gets one, so binding order decides who is dropped.
        ps.tick(true, 1, 3, true);
        assertEquals(2, first.getCount());
        assertEquals(1, second.getCount());
        assertEquals(1, ps.getDroppedCount());
    }

    @Test
    void densityIsClampedStopAndDisabledTickHonoured() {
        var emitter = emitter(1);
        ps.beginFrame(1);
        bind(emitter);
        ps.tick(true, 9, 100, true);
        // A density of 9 with rate 1 yields only 2 particles, so the density is clamped.
        assertEquals(2, ps.getCount());
        emitter.stop();
        ps.tick(true, 1, 100, true);
        // After stop, no new particles are born, but existing ones are kept.
        assertEquals(2, ps.getCount());
        ps.tick(false, 1, 100, true);
        // A disabled tick removes every particle.
        assertEquals(0, ps.getCount());
    }

    @Test
    void bindSnapshotsRateAndAnchor() {
        var emitter = emitter(0);
        ps.beginFrame(1);
        bind(emitter);
        // The rate is captured at bind, so raising it afterwards spawns nothing until the next
        // bind.
        emitter.setRate(1);
        ps.tick(true, 1, 100, true);
        assertEquals(0, ps.getCount());
        anchor.translation(1, 2, 3);
        ps.beginFrame(1);
        bind(emitter);
        anchor.translation(9, 9, 9);
        // Moving the anchor and changing the color after bind also have no effect; the particle
        // sits at the anchor as bound and keeps the default color -1.
        emitter.setColor(0, 0, 0);
        ps.tick(true, 1, 100, true);
        DrawParticle particle = ps.snapshot(false).get(0);
        assertTrue(particle.position().equals(new Vector3f(1, 2, 3), 1e-6f));
        assertEquals(-1, particle.color());
    }

    @Test
    void inactivityAndItemChangeFinishOrClear() {
        var emitter = emitter(1);
        emitter.setSpace("item");
        anchor.translation(1, 0, 0);
        // In item space the first particle is born at anchor x 1; after a third-person tick and a
        // move to x 5, a second one is born there.
        step(emitter, 'B', 100);
        step(emitter, 'T', 100);
        anchor.translation(5, 0, 0);
        step(emitter, 'B', 100);
        // Binding with a different item does not clear anything by default, and each particle
        // keeps the anchor it was born with.
        ps.bind(emitter, true, "minecraft:apple", new Matrix4f().translation(9, 0, 0), 0);
        var drawn = ps.snapshot(false);
        assertEquals(1, drawn.get(0).position().x, 1e-6);
        assertEquals(5, drawn.get(1).position().x, 1e-6);
        emitter.setClearOnItemChange(true);
        // With clear-on-item-change set, binding the stick after the apple clears all particles.
        bind(emitter);
        assertEquals(0, ps.getCount());
        step(emitter, 'B', 100);
        assertEquals(2, step(emitter, 'B', 100));
        // The counts show two births over two bound ticks, then none left after a third-person
        // tick.
        assertEquals(0, step(emitter, 'T', 100));
    }

    @Test
    void snapshotPacksArgbAndSkipsInvisible() {
        var emitter = emitter(1);
        emitter.setOpacity(.5);
        emitter.setColor(255, 0, 128);
        emitter.setRotation(370);
        ps.beginFrame(1);
        ps.bind(emitter, true, "minecraft:stick", anchor, 7);
        ps.tick(true, 1, 100, true);
        DrawParticle particle = ps.snapshot(false).get(0);
        // Opacity .5 becomes alpha 0x80, packed ahead of red 255, green 0 and blue 128.
        assertEquals(0x80FF0080, particle.color());
        // Rotation 370 wraps to 10 degrees.
        assertEquals(10, particle.rotation(), 1e-4);
        assertEquals(7, particle.light());
        // At .001 opacity the new particle still counts but is left out of the snapshot, leaving
        // only the first one.
        emitter.setOpacity(.001);
        step(emitter, 'B', 100);
        assertEquals(2, ps.getCount());
        assertEquals(1, ps.snapshot(false).size());
        // A tick with its last argument false makes the snapshot empty; resetRestoresVisibility
        // shows that reset undoes this.
        ps.tick(true, 1, 100, false);
        assertTrue(ps.snapshot(false).isEmpty());
    }

    @Test
    void interpolationAccumulatesToOneAndResetsOnTick() {
        var emitter = emitter(1);
        step(emitter, 'B', 100);
        emitter.setRate(0);
        step(emitter, 'B', 100);
        double[] ages = new double[5];
        for (int i = 0; i < 5; i++) {
            if (i == 4) ps.tick(true, 1, 100, true);
            // Each beginFrame adds its partial tick to the age: .4, then .8, capped at 1. A
            // negative value changes nothing. After the tick on the last pass the extra age
            // restarts from 1, so .4 more gives 1.4.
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
        // Particles are sorted by z, so the near one at -5 comes first.
        assertEquals(-5, ps.snapshot(false).get(0).position().z, 1e-6);
        // After the tick no channel counts as bound, so snapshot(true) adds no markers.
        assertEquals(0, ps.snapshot(true).stream().filter(DrawParticle::marker).count());
        bind(far);
        var all = ps.snapshot(true);
        // Rebinding one emitter adds exactly one marker, and the sort by z still puts the near
        // particle first.
        assertEquals(1, all.stream().filter(DrawParticle::marker).count());
        assertEquals(-5, all.get(0).position().z, 1e-6);
    }

    @Test
    void atMost256EmittersUntilReset() {
        // Creating an emitter counts against a cap of 256 that only reset lowers again.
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
        // After reset the snapshot is visible again and includes the marker for the bound emitter.
        assertEquals(1, ps.snapshot(true).size());
    }
}
