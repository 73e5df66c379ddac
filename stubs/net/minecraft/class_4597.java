// Stand-in for Minecraft's VertexConsumerProvider (class_4597), not served by any registry.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** The immediate provider: records the vertices per layer; method_22993 flushes the pending ones as drawn. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, List<class_4588.Vertex>> pending = new LinkedHashMap<>();
        private final Map<class_1921, List<class_4588.Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588(List.of(pending.computeIfAbsent(layer, ignored -> new ArrayList<>())));
        }

        public void method_22993() {
            pending.forEach((layer, vertices) -> drawn.computeIfAbsent(layer, ignored -> new ArrayList<>()).addAll(vertices));
            pending.clear();
        }

        /** Stand-in: the vertices drawn so far, per layer in first-draw order. */
        public Map<class_1921, List<class_4588.Vertex>> drawn() {
            return drawn;
        }
    }
}
