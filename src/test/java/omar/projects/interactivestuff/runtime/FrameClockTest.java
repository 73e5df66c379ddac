/*
 * Checks that FrameClock.advance turns nanosecond timestamps into elapsed 60 Hz frames, capped at
 * 3.
 */
package omar.projects.interactivestuff.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FrameClockTest {
    /**
     * The first call gives 1 and 8,333,333 ns gives half a frame. Backwards time or a true flag
     * gives 0. Seven calls leave frame() at 7, so reset keeps the count.
     */
    @Test
    void measuresCappedSixtyHertzFrames() {
        var clock = new FrameClock();
        assertEquals(1.0f, clock.advance(5_000_000_000L, false), 1e-6);
        assertEquals(0.5f, clock.advance(5_008_333_333L, false), 1e-4);
        assertEquals(3.0f, clock.advance(5_058_333_333L, false), 1e-4);
        assertEquals(3.0f, clock.advance(6_000_000_000L, false), 1e-6);
        assertEquals(0.0f, clock.advance(4_000_000_000L, false));
        assertEquals(0.0f, clock.advance(4_016_666_667L, true));
        clock.reset();
        assertEquals(1.0f, clock.advance(9_000_000_000L, false), 1e-6);
        assertEquals(7, clock.frame());
    }
}
