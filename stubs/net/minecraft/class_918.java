// Stand-in for Minecraft's ItemRenderer (class_918), not served by any registry.
package net.minecraft;

import omar.projects.interactivestuff.mixin.render.ItemRendererAccessor;

/** Implements the mod's accessor, as the game does once Mixin has applied it. */
public class class_918 implements ItemRendererAccessor {
    private final class_325 colors = new class_325();
    private final class_1092 models;

    public class_918(class_1092 models) {
        this.models = models;
    }

    @Override
    public class_325 interactivestuff$itemColors() {
        return colors;
    }

    /** The baked model "<ns>:item/<path>" of the stack's item, or a flat "minecraft:missing" model. */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        // World, entity and seed are ignored here and no model overrides apply, while the game's
        // getModel resolves overrides with them.
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        class_1087 model = id == null ? null
                : models.interactivestuff$models().get(new class_2960(id.method_12836(), "item/" + id.method_12832()));
        return model != null ? model : class_1087.Baked.flat(new class_2960("missing"));
    }

    /** Draws the model's quads into the stack's item layer (and glint), after the model's display transform. */
    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 buffers, int light, int overlay, class_1087 model) {
        if (stack.method_7960()) {
            return;
        }
        matrices.method_22903();
        model.method_4709().method_3503(mode).method_23075(leftHanded, matrices);
        matrices.method_22904(-0.5, -0.5, -0.5);
        class_4588 buffer = method_29711(buffers, class_4696.method_23678(stack, true), true, stack.method_7958());
        for (class_777 quad : class_1087.allQuads(model)) {
            // Asked for every quad here, while the game asks the item colours only when the quad
            // has a tint index and uses white otherwise.
            int color = colors.method_1704(stack, quad.method_3359());
            int[] data = quad.method_3357();
            for (int corner = 0; corner < 4; corner++) {
                int at = corner * 8;
                buffer.method_22918(matrices.method_23760().method_23761(), Float.intBitsToFloat(data[at]),
                                Float.intBitsToFloat(data[at + 1]), Float.intBitsToFloat(data[at + 2]))
                        .method_39415(color).method_22913(Float.intBitsToFloat(data[at + 4]), Float.intBitsToFloat(data[at + 5]))
                        .method_22922(overlay).method_22916(light)
                        .method_23763(matrices.method_23760().method_23762(), quad.method_3358().method_10148(),
                                quad.method_3358().method_10164(), quad.method_3358().method_10165())
                        .method_1344();
            }
        }
        matrices.method_22909();
    }

    /** The layer's consumer, also writing to the "glint" layer when glint is on. */
    public static class_4588 method_29711(class_4597 buffers, class_1921 layer, boolean solid, boolean glint) {
        // solid is ignored and one "glint" layer serves here, while the game picks its glint layer
        // by solid.
        return glint ? class_4588.both(buffers.getBuffer(layer), buffers.getBuffer(class_1921.of("glint"))) : buffers.getBuffer(layer);
    }

    /** The layer's consumer, also writing to the "glint_posed" layer (glint that follows the pose). */
    public static class_4588 method_30115(class_4597 buffers, class_1921 layer, class_4587.class_4665 entry) {
        return class_4588.both(buffers.getBuffer(layer), buffers.getBuffer(class_1921.of("glint_posed")));
    }
}
