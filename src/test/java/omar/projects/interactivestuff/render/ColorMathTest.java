/*
 * Checks that ColorMath.multiply multiplies two ARGB ints channel by channel with 255 standing for
 * 1: alpha 0xFF times 0x80 gives 0x80, green 0x80 times 0x80 gives 0x40, and an all-0xFF color
 * leaves the other one unchanged.
 */
package omar.projects.interactivestuff.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorMathTest {
    @Test
    void multipliesEachChannelWith255AsOne() {
        assertEquals(0x80804000, ColorMath.multiply(0xFF808010, 0x80FF8000));
        assertEquals(0xDEADBEEF, ColorMath.multiply(0xFFFFFFFF, 0xDEADBEEF));
        assertEquals(0xDEADBEEF, ColorMath.multiply(0xDEADBEEF, 0xFFFFFFFF));
    }
}
