/*
 * Builds recolorable copies of quad lists and memoizes them. Each copy moves every quad's tint
 * index up by one into a color slot and counts how many slots the list needs. Results are keyed by
 * the identity of the source quads, so a list holding the same quad objects returns the same
 * Geometry.
 */
package omar.projects.interactivestuff.render;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_777;

/**
 * Caches copies of quad lists, keyed by the identity of the source quads, with tint indexes remapped to color slots.
 * The least recently used entry is dropped once the cache grows past its limit.
 */
final class ColoredQuadCache {
    private static final int MAX_MODELS = 128;

    /**
     * Access-ordered map, so iteration starts at the least recently read entry; the eviction in
     * get relies on this order.
     */
    private final Map<Key, Geometry> entries = new LinkedHashMap<>(32, 0.75F, true);

    Geometry get(List<class_777> source) {
        Key sourceKey = new Key(source);
        Geometry cached = entries.get(sourceKey);
        if (cached != null)
            return cached;

        List<class_777> colored = new ArrayList<>(source.size());
        int colorSlots = 1;
        for (class_777 quad : source) {
            int tint = quad.method_3359();
            // An untinted quad (tint -1) maps to slot 0 and tint 0 maps to slot 1; a quad with
            // tint 2 gives slot 3 and raises colorSlots to 4.
            int slot = Math.max(0, tint + 1);
            colorSlots = Math.max(colorSlots, slot + 1);
            // The vertex array is cloned, so edits to a copy do not reach the source quad.
            colored.add(new class_777(quad.method_3357().clone(), slot, quad.method_3358(), quad.method_35788(), quad.method_24874()));
        }
        Geometry geometry = new Geometry(List.copyOf(colored), colorSlots);
        // The stored key holds a copy of the list, so later changes to the caller's list cannot
        // alter a key already in the map.
        entries.put(new Key(List.copyOf(source)), geometry);
        if (entries.size() > MAX_MODELS)
            entries.remove(entries.keySet().iterator().next());
        return geometry;
    }

    void clear() {
        entries.clear();
    }

    record Geometry(List<class_777> quads, int slots) {
    }

    private static final class Key {
        private final List<class_777> source;
        private final int hash;

        Key(List<class_777> source) {
            this.source = source;
            int value = 1;
            for (class_777 quad : source)
                value = 31 * value + System.identityHashCode(quad);
            hash = value;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Key other) || other.source.size() != source.size())
                return false;
            for (int i = 0; i < source.size(); i++) {
                if (source.get(i) != other.source.get(i))
                    return false;
            }
            return true;
        }
    }
}
