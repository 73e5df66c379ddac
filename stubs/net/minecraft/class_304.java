// Stand-in for Minecraft's KeyBinding (class_304), not served by any registry.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    /** Stand-in: every key binding made, in order. */
    public static final List<class_304> ALL = new CopyOnWriteArrayList<>();
    private final String name;
    private int presses;

    /**
     * The key code and category are ignored here, while Minecraft keeps them for binding and for
     * the controls list.
     */
    public class_304(String name, int code, String category) {
        this.name = name;
        ALL.add(this);
    }

    /** Consumes one queued press; false when none is left. */
    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    /** Stand-in: queues one press, as the keyboard would. */
    public void press() {
        presses++;
    }

    /** Stand-in: the binding of that translation key, or null. */
    public static class_304 byName(String name) {
        return ALL.stream().filter(binding -> binding.name.equals(name)).findFirst().orElse(null);
    }
}
