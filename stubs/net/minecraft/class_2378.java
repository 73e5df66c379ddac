// Stand-in for Minecraft's Registry (class_2378), not served by any registry: a two-way map of ids and entries.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new TreeMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /** Stand-in: adds an entry (the game registers the vanilla ones). */
    public synchronized <V extends T> V register(class_2960 id, V value) {
        T previous = byId.put(id, value);
        if (previous != null) {
            ids.remove(previous);
        }
        ids.put(value, id);
        return value;
    }

    public synchronized boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** The entry, or null when the id is not registered. */
    public synchronized T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** The id of an entry, or null when it is not registered. */
    public synchronized class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public synchronized Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(new TreeSet<>(byId.keySet()));
    }
}
