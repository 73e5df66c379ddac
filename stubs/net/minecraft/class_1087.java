// Stand-in for Minecraft's BakedModel (class_1087), not served by any registry.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public interface class_1087 {
    /** The quads facing that side (culled with it), or with a null side those never culled. */
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);

    boolean method_4713();

    class_809 method_4709();

    /** Stand-in: a baked model made of fixed quads. */
    record Baked(class_2960 id, Map<class_2350, List<class_777>> faces, List<class_777> unculled) implements class_1087 {
        @Override
        public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
            return face == null ? unculled : faces.getOrDefault(face, List.of());
        }

        @Override
        public boolean method_4713() {
            return false;
        }

        @Override
        public class_809 method_4709() {
            return class_809.NONE;
        }

        /** A unit cube: one quad per side, tint index 0, white. */
        public static Baked cube(class_2960 id) {
            Map<class_2350, List<class_777>> faces = new EnumMap<>(class_2350.class);
            for (class_2350 side : class_2350.values()) {
                faces.put(side, List.of(quad(id, side, side.method_10148() + side.method_10164() + side.method_10165() > 0 ? 1 : 0, 0)));
            }
            return new Baked(id, faces, List.of());
        }

        /** A flat item: a front and a back quad, not culled and untinted. */
        public static Baked flat(class_2960 id) {
            return new Baked(id, Map.of(), List.of(quad(id, class_2350.SOUTH, 8.5f / 16, -1), quad(id, class_2350.NORTH, 7.5f / 16, -1)));
        }

        /** A square at `depth` along the side's axis, spanning 0..1 on the two other axes. */
        private static class_777 quad(class_2960 id, class_2350 side, float depth, int tint) {
            int axis = side.method_10148() != 0 ? 0 : side.method_10164() != 0 ? 1 : 2;
            int[] data = new int[32];
            float[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
            for (int corner = 0; corner < 4; corner++) {
                float[] position = new float[3];
                position[axis] = depth;
                position[(axis + 1) % 3] = corners[corner][0];
                position[(axis + 2) % 3] = corners[corner][1];
                data[corner * 8] = Float.floatToRawIntBits(position[0]);
                data[corner * 8 + 1] = Float.floatToRawIntBits(position[1]);
                data[corner * 8 + 2] = Float.floatToRawIntBits(position[2]);
                data[corner * 8 + 3] = -1;
                // UVs stay 0..1 over the quad, and the light and normal ints stay 0; the game's
                // quads carry the sprite's atlas UVs.
                data[corner * 8 + 4] = Float.floatToRawIntBits(corners[corner][0]);
                data[corner * 8 + 5] = Float.floatToRawIntBits(corners[corner][1]);
            }
            return new class_777(data, tint, side, new class_1058(id), true);
        }
    }

    /** Stand-in: every quad of a model, sides in order then the unculled ones. */
    static List<class_777> allQuads(class_1087 model) {
        List<class_777> quads = new ArrayList<>();
        for (class_2350 side : class_2350.values()) {
            quads.addAll(model.method_4707(null, side, class_5819.method_43047()));
        }
        quads.addAll(model.method_4707(null, null, class_5819.method_43047()));
        return quads;
    }
}
