// Stand-in for Minecraft's NbtList (class_2499), not served by any registry.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    /**
     * Public constructor here; in Fabric API, events come from EventFactory.createArrayBacked
     * instead.
     */
    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Accepts any element type; the game's list holds one tag type and rejects others.
     */
    @Override
    public void add(int index, class_2520 element) {
        items.add(index, element);
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        items.forEach(item -> copy.add(item.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return items.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]"));
    }
}
