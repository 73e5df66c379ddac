package omar.projects.interactivestuff.scripts.Utilities;

import omar.projects.interactivestuff.runtime.FrameClock;

/**
 * Advances the frame clock for scripts and exposes the normalized delta of the current frame.
 */
public final class RenderTickHandler {

    private static final FrameClock CLOCK = new FrameClock();

    /**
     * Holds 1.0 until the first frame is timed, and again after reset.
     */
    public static float normalizedDelta = 1.0f;

    private RenderTickHandler() {
    }

    public static void beginFrame(boolean paused) {
        // Call once per frame. Each call replaces the delta that scripts read.
        normalizedDelta = CLOCK.advance(System.nanoTime(), paused);
    }

    public static long getFrameId() {
        return CLOCK.frame();
    }

    public static void reset() {
        CLOCK.reset();
        normalizedDelta = 1.0f;
    }
}
