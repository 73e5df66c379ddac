/*
 * Draws a scripted item model for a holder in a display context, using the baked model chosen by
 * LegacyModels.resolve. Built-in models, and items with no partial quad range, recolor or glint
 * override, are handed whole to the vanilla item renderer after the script transform. Otherwise
 * every quad is gathered and emitted by hand. Quads inside the selection get the script transform
 * and color; the rest keep the model's own placement, or are skipped when the selection is
 * exclusive. anchor repeats the same transform chain to produce a matrix for attaching effects.
 */
package omar.projects.interactivestuff.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4696;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_811;
import net.minecraft.class_918;

import omar.projects.interactivestuff.compat.MinecraftBindings;
import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.mixin.render.ItemRendererAccessor;
import omar.projects.interactivestuff.scripts.variables.ItemModel;

import org.joml.Matrix4f;

public final class MinecraftItemRenderer {

    private MinecraftItemRenderer() {
    }

    public static void clearCaches() {
    }

    public static void submit(ItemModel item, class_918 itemRenderer, class_1309 holder,
                              class_811 mode, class_4587 matrices, class_4597 bufferSource,
                              int light) {
        class_1799 stack = item.getFinalStack();
        if (stack == null || stack.method_7960())
            return;
        // The seed varies with the holder's entity id, the display context and the item's own
        // seed.
        class_1087 model = LegacyModels.resolve(stack, itemRenderer, holder, mode,
                holder.method_5628() + mode.ordinal() + item.getUniqueSeed());
        // A negative light on the item means the light passed in is used.
        int effectiveLight = item.getLight() < 0 ? light : item.getLight();

        // Recoloring needs both the config switch and color changes on the item.
        boolean recolorQuads = ConfigHandler.INSTANCE.resourcePackColorChanging && item.hasColorChanges();
        boolean needsPartialDraw = item.isPartialSelection() || recolorQuads || item.getGlint() >= 0;

        // Built-in models and unchanged items go through Minecraft's own item renderer. Quads are only drawn by hand
        // when a partial draw range, another color or a glint override is needed.
        matrices.method_22903();
        try {
            if (model.method_4713() || !needsPartialDraw) {
                item.apply(matrices);
                itemRenderer.method_23179(stack, mode, MinecraftBindings.leftHand(mode),
                        matrices, bufferSource, effectiveLight, class_4608.field_21444, model);
                return;
            }

        } finally {
            // Popped on both paths, so the manual drawing below starts again from the caller's
            // matrix state.
            matrices.method_22909();
        }

        // Gather the quads of every side plus the unculled ones, each with the same fixed seed.
        List<class_777> combinedQuads = new ArrayList<>();
        class_5819 random = class_5819.method_43047();
        for (class_2350 direction : class_2350.values()) {
            // Reseeding before every face query makes the random quad choice repeat from frame to
            // frame, which keeps quad indices stable for selections.
            random.method_43052(42L);
            combinedQuads.addAll(model.method_4707(null, direction, random));
        }
        random.method_43052(42L);
        combinedQuads.addAll(model.method_4707(null, null, random));
        // Without a partial selection every quad counts as selected.
        QuadSelection selection = item.isPartialSelection()
                ? QuadSelection.resolve(item.getQuadStart(), item.getQuadEnd(), combinedQuads.size())
                : new QuadSelection(0, combinedQuads.size());

        class_1921 quadType = class_4696.method_23678(stack, true);
        // A negative glint follows the stack's own glint, zero turns it off and a positive value
        // turns it on; value 2 takes a different glint buffer built from the current pose instead.
        boolean foil = item.getGlint() < 0 ? stack.method_7958() : item.getGlint() > 0;
        class_4588 buffer = item.getGlint() == 2 ? class_918.method_30115(bufferSource, quadType, matrices.method_23760()) : class_918.method_29711(bufferSource, quadType, true, foil);

        for (int index = 0; index < combinedQuads.size(); index++) {
            // The range is half-open: start is included and end is not.
            boolean selected = index >= selection.start() && index < selection.end();
            if (!selected && item.isExclusive())
                continue;

            matrices.method_22903();
            try {
                // Only selected quads get the script transform; the display transform and
                // centering below apply to every quad drawn.
                if (selected)
                    item.apply(matrices);

                // Applies the model's display transform for this context, then shifts the unit
                // block so its center sits at the origin.
                model.method_4709().method_3503(mode).method_23075(MinecraftBindings.leftHand(mode), matrices);
                matrices.method_22904(-0.5, -0.5, -0.5);

                class_777 vanilla = combinedQuads.get(index);
                // Tinted quads take the color provider's color for their tint index; untinted
                // quads stay white.
                int itemColor = vanilla.method_3360() ? ((ItemRendererAccessor) itemRenderer).interactivestuff$itemColors().method_1704(stack, vanilla.method_3359()) : 0xFFFFFF;
                // Forces full alpha, since only the RGB part of the item color is used.
                int vertexColor = 0xFF000000 | (itemColor & 0x00FFFFFF);
                // The selection color replaces the color outright; otherwise the item may remap it
                // per tint index, starting from the vanilla color.
                if (selected && recolorQuads) {
                    vertexColor = item.getUseSelectionColor() ? item.getSelectionColor()
                            : item.getFinalColorForIndex(vanilla.method_3359(), vertexColor);
                }

                int[] data = vanilla.method_3357();
                for (int corner = 0; corner < 4; corner++) {
                    // Each vertex spans 8 ints: position at 0 to 2, packed color at 3 and UV at 4
                    // to 5.
                    int start = corner * 8;
                    int packed = data[start + 3];
                    // The baked color's low byte is read as red and its high byte as alpha, while
                    // vertexColor is ARGB; each channel is the product of both, so baked 255 with
                    // tint 128 gives about 0.5.
                    float red = (packed & 255) / 255.0F * ((vertexColor >>> 16) & 255) / 255.0F;
                    float green = ((packed >>> 8) & 255) / 255.0F * ((vertexColor >>> 8) & 255) / 255.0F;
                    float blue = ((packed >>> 16) & 255) / 255.0F * (vertexColor & 255) / 255.0F;
                    float alpha = ((packed >>> 24) & 255) / 255.0F * ((vertexColor >>> 24) & 255) / 255.0F;
                    // The overlay is fixed to none, and the normal is the quad's face direction
                    // passed through the current normal matrix.
                    buffer.method_22918(matrices.method_23760().method_23761(),
                                    Float.intBitsToFloat(data[start]), Float.intBitsToFloat(data[start + 1]),
                                    Float.intBitsToFloat(data[start + 2])).method_22915(red, green, blue, alpha)
                            .method_22913(Float.intBitsToFloat(data[start + 4]),
                                    Float.intBitsToFloat(data[start + 5])).method_22922(class_4608.field_21444)
                            .method_22916(effectiveLight)
                            .method_23763(matrices.method_23760().method_23762(),
                                    vanilla.method_3358().method_10148(), vanilla.method_3358().method_10164(),
                                    vanilla.method_3358().method_10165()).method_1344();
                }
            } finally {
                matrices.method_22909();
            }
        }
    }

    /**
     * Repeats the transform chain of a selected quad without drawing anything and returns the
     * resulting pose matrix as captured by ParticleView.
     */
    public static Matrix4f anchor(ItemModel item, class_918 itemRenderer, class_1309 holder,
                                  class_811 mode, class_4587 matrices) {
        class_1087 model = LegacyModels.resolve(item.getFinalStack(), itemRenderer, holder, mode,
                holder.method_5628() + mode.ordinal() + item.getUniqueSeed());
        matrices.method_22903();
        try {
            item.apply(matrices);
            model.method_4709().method_3503(mode).method_23075(MinecraftBindings.leftHand(mode), matrices);
            matrices.method_22904(-0.5, -0.5, -0.5);
            return ParticleView.capture(matrices.method_23760().method_23761());
        } finally {
            matrices.method_22909();
        }
    }
}
