/*
 * Checks QuadSelection.resolve, which clamps a requested start and end into a range within a size,
 * with the start never after the end.
 */
package omar.projects.interactivestuff.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class QuadSelectionTest {
    /**
     * An end of 0 stands for the size, giving (2, 10). A start past the end drops to the end, -4
     * and 99 clamp to 0 and 10, and an end of -1 pulls the start down to 0.
     */
    @Test
    void resolveClampsToSizeAndKeepsStartBeforeEnd() {
        assertEquals(new QuadSelection(3, 3), QuadSelection.resolve(5, 3, 10));
        assertEquals(new QuadSelection(2, 10), QuadSelection.resolve(2, 0, 10));
        assertEquals(new QuadSelection(4, 4), QuadSelection.resolve(7, 0, 4));
        assertEquals(new QuadSelection(0, 10), QuadSelection.resolve(-4, 99, 10));
        assertEquals(new QuadSelection(0, 0), QuadSelection.resolve(3, -1, 10));
    }
}
