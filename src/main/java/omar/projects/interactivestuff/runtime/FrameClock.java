/*
 * Turns nanosecond timestamps into frame deltas in 60 fps units, so a 33.3 ms gap gives 2.0. The
 * first call after construction or reset assumes 1/60 s, and gaps are clamped to 50 ms (3.0).
 * While paused it returns 0 but still records the time and counts the frame.
 */
package omar.projects.interactivestuff.runtime;

public final class FrameClock {
    private long previous = Long.MIN_VALUE;
    private long frame;

    public float advance(long nowNanos, boolean paused) {
        var elapsed = previous == Long.MIN_VALUE ? 16_666_667L : Math.max(0L, nowNanos - previous);
        previous = nowNanos;
        frame++;
        return paused ? 0.0f : (float) (Math.min(50_000_000L, elapsed) * 60.0 / 1_000_000_000.0);
    }

    public long frame() {
        return frame;
    }

    public void reset() {
        previous = Long.MIN_VALUE;
    }
}
