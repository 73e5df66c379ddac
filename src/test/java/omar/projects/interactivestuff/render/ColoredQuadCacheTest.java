/*
 * Checks ColoredQuadCache.get, which turns a quad list into a Geometry whose quads have their tint
 * indices remapped to color slots. Results are cached by the identity of the quads in the list,
 * not by the list object, and at most 128 entries are kept, evicting the least recently used.
 */
package omar.projects.interactivestuff.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2350;
import net.minecraft.class_777;
import org.junit.jupiter.api.Test;

class ColoredQuadCacheTest {
    final ColoredQuadCache cache = new ColoredQuadCache();

    static class_777 quad(int tint) {
        // Each quad gets its own zeroed 32-int vertex array, so two quads are never the same
        // object even when their contents are equal.
        return new class_777(new int[32], tint, class_2350.UP, null, true);
    }

    @Test
    void remapsTintsToSlotsKeyedByQuadIdentity() {
        class_777 plain = quad(-1), tinted = quad(2);
        List<class_777> source = new ArrayList<>(List.of(plain, tinted));
        ColoredQuadCache.Geometry geometry = cache.get(source);
        // Untinted -1 maps to slot 0 and tint 2 to slot 3, one more than the tint, with 4 slots in
        // all.
        assertEquals(List.of(0, 3), geometry.quads().stream().map(class_777::method_3359).toList());
        assertEquals(4, geometry.slots());
        // The cached quads carry their own vertex arrays, separate from the source quads'.
        assertNotSame(plain.method_3357(), geometry.quads().get(0).method_3357());
        // Changing the source list after the call does not touch the cache: a new list with the
        // same quad objects hits the cached Geometry, while an equal but distinct quad misses.
        source.set(0, tinted);
        assertSame(geometry, cache.get(List.of(plain, tinted)));
        assertNotSame(geometry, cache.get(List.of(quad(-1), tinted)));
    }

    @Test
    void evictsTheLeastRecentlyUsedPast128() {
        List<List<class_777>> sources = new ArrayList<>();
        for (int i = 0; i < 129; i++)
            sources.add(List.of(quad(0)));
        ColoredQuadCache.Geometry first = cache.get(sources.get(0)), second = cache.get(sources.get(1));
        for (int i = 2; i < 128; i++)
            cache.get(sources.get(i));
        // Touching source 0 again makes source 1 the least recently used, so adding a 129th entry
        // evicts source 1 instead.
        cache.get(sources.get(0));
        cache.get(sources.get(128));
        assertSame(first, cache.get(sources.get(0)));
        assertNotSame(second, cache.get(sources.get(1)));
    }
}
