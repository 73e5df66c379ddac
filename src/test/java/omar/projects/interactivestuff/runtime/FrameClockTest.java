package omar.projects.interactivestuff.runtime;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FrameClockTest {
    @Test
    void measuresCappedSixtyHertzFrames() {
        var c = new FrameClock();
        assertEquals(1.0f, c.advance(5_000_000_000L, false), 1e-6);
        assertEquals(0.5f, c.advance(5_008_333_333L, false), 1e-4);
        assertEquals(3.0f, c.advance(5_058_333_333L, false), 1e-4);
        assertEquals(3.0f, c.advance(6_000_000_000L, false), 1e-6);
        assertEquals(0.0f, c.advance(4_000_000_000L, false));
        assertEquals(0.0f, c.advance(4_016_666_667L, true));
        c.reset();
        assertEquals(1.0f, c.advance(9_000_000_000L, false), 1e-6);
        assertEquals(7, c.frame());
    }
}
