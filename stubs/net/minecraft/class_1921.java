// Stand-in for Minecraft's RenderLayer (class_1921), not served by any registry: a named layer, one per name.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1921 {
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    /** Stand-in: the layer of that name. */
    public static class_1921 of(String name) {
        return LAYERS.computeIfAbsent(name, class_1921::new);
    }

    /** A translucent textured layer, depth tested. */
    public static class_1921 method_23028(class_2960 texture) {
        return of("textured[" + texture + "]");
    }

    /** A translucent textured layer drawn through what is in front. */
    public static class_1921 method_23030(class_2960 texture) {
        return of("textured_see_through[" + texture + "]");
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
