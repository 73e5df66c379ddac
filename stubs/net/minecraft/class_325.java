// Stand-in for Minecraft's ItemColors (class_325), not served by any registry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_325 {
    private final Map<class_1792, Integer> colors = new HashMap<>();

    /** Stand-in: the colour every tinted quad of that item gets. */
    public void set(class_1792 item, int color) {
        colors.put(item, color);
    }

    /** The tint colour; -1 (white) for an untinted quad or an item without a colour. */
    public int method_1704(class_1799 stack, int tintIndex) {
        return tintIndex < 0 ? -1 : colors.getOrDefault(stack.method_7909(), -1);
    }
}
