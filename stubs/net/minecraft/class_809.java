// Stand-in for Minecraft's ModelTransformation (class_809), not served by any registry: a transform per display mode.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public final class class_809 {
    public static final class_809 NONE = new class_809(Map.of());
    private final Map<class_811, class_804> transforms;

    public class_809(Map<class_811, class_804> transforms) {
        this.transforms = transforms.isEmpty() ? Map.of() : new EnumMap<>(transforms);
    }

    /** The transform of that mode, identity when none is set. */
    public class_804 method_3503(class_811 mode) {
        return transforms.getOrDefault(mode, class_804.IDENTITY);
    }
}
