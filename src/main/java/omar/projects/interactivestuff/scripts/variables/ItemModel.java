/*
 * A script builds a held-item model and hands it to the renderer through ItemModelRenderRegistry.
 * The constructor resolves an item id into a stack, and component calls edit that stack through
 * ScriptItemHandler. The script setters check their input and store a transform, tint colours, a
 * quad range, a glint mode and a light level. The renderer reads these through the getters and
 * calls apply, which pushes the parent chain and then this model's transform onto a matrix stack.
 * setParent refuses cycles, so the recursion in apply always ends.
 */
package omar.projects.interactivestuff.scripts.variables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.abdelaziz.api.annotation.VynConstructor;
import me.abdelaziz.api.annotation.VynFunc;
import me.abdelaziz.api.annotation.VynType;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_811;

import omar.projects.interactivestuff.compat.MinecraftRegistries;
import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.scripts.Utilities.ItemModelRenderRegistry;
import omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler;

import org.joml.Quaternionf;

/**
 * A held-item model built by a script in onItemUpdate and drawn in place of the vanilla item. The transform is
 * applied around the pivot, after the parent's whole transform.
 */
@VynType(name = "ItemModel")
public final class ItemModel {
    /**
     * Tint index to opaque ARGB built by rgb; the key -1 holds the colour for untinted quads.
     */
    private final Map<Integer, Integer> colors = new HashMap<>();
    /**
     * Replaced whenever setComponent runs, since the handler's result becomes the new stack.
     */
    private class_1799 stack;
    private ItemModel parent;
    private double translateX, translateY, translateZ;
    private double rotationX, rotationY, rotationZ;
    private double scaleX = 1, scaleY = 1, scaleZ = 1;
    private double pivotX, pivotY, pivotZ;
    private boolean partialSelection, exclusive, useSelectionColor;
    /**
     * Read only together with partialSelection; the numbers are stored without any check here.
     */
    private int quadStart, quadEnd;
    /**
     * Opaque white until setSelectionColor both replaces it and turns it on.
     */
    private int selectionColor = 0xFFFFFFFF;
    /** -1 follows the stack, 0 is off, 1 on, 2 on with the pose. */
    private int glint = -1;
    /** -1 uses the light passed in; otherwise a packed level. */
    private int light = -1;
    /**
     * True until setDisplayContext is called at enqueue time.
     */
    private boolean mainHand = true;
    /**
     * Only stored and returned here; the value comes from the caller of setUniqueSeed.
     */
    private int uniqueSeed;

    @VynConstructor
    public ItemModel(String itemId) {
        // A null id skips the registry lookup and fails with the same unknown-item error.
        class_1792 item = itemId == null ? null : MinecraftRegistries.item(new class_2960(itemId));
        if (item == null)
            throw new IllegalArgumentException("Unknown item: " + itemId);
        stack = new class_1799(item);
    }

    // Script-facing setters.

    @VynFunc
    public void setTranslation(double x, double y, double z) {
        // Each axis is checked and stored in turn, so a bad y throws after the new x has already
        // been stored.
        translateX = finite(x, "Translation");
        translateY = finite(y, "Translation");
        translateZ = finite(z, "Translation");
    }

    /** Degrees, applied around X, then Y, then Z. */
    @VynFunc
    public void setRotation(double x, double y, double z) {
        rotationX = finite(x, "Rotation");
        rotationY = finite(y, "Rotation");
        rotationZ = finite(z, "Rotation");
    }

    @VynFunc
    public void setScale(double x, double y, double z) {
        // Zero and negative scales pass, since finite only rejects NaN, infinities and values too
        // large for a float.
        scaleX = finite(x, "Scale");
        scaleY = finite(y, "Scale");
        scaleZ = finite(z, "Scale");
    }

    @VynFunc
    public void setPivot(double x, double y, double z) {
        pivotX = finite(x, "Pivot");
        pivotY = finite(y, "Pivot");
        pivotZ = finite(z, "Pivot");
    }

    /** Nothing removes the parent. A model cannot be its own ancestor. */
    @VynFunc
    public void setParent(ItemModel value) {
        // Walks up from the proposed parent. After a.setParent(b), a call to b.setParent(a) starts
        // at a, reaches a's parent b, which is this, and throws.
        for (ItemModel ancestor = value; ancestor != null; ancestor = ancestor.parent) {
            if (ancestor == this)
                throw new IllegalArgumentException("An item model cannot be its own parent");
        }
        parent = value;
    }

    /** Colours the quads with this tint index; -1 is the untinted quads. */
    @VynFunc
    public void setColor(int tintIndex, int red, int green, int blue) {
        // Setting the same index again replaces its colour, because colors is a map keyed by
        // index.
        if (tintIndex < -1)
            throw new IllegalArgumentException("Tint index must be -1 (untinted) or more");
        colors.put(tintIndex, rgb(red, green, blue));
    }

    /** Colours every selected quad, whatever its tint index. */
    @VynFunc
    public void setSelectionColor(int red, int green, int blue) {
        // rgb checks the channels first, so a bad channel leaves both the colour and the flag
        // unchanged.
        selectionColor = rgb(red, green, blue);
        useSelectionColor = true;
    }

    /** Transforms only quads start (inclusive) to end (exclusive); an end of 0 means up to the last quad. */
    @VynFunc
    public void setQuadRange(int start, int end) {
        quadStart = start;
        quadEnd = end;
        // No method clears this flag, so a range stays active once it has been set.
        partialSelection = true;
    }

    /** Exclusive models skip the quads outside the quad range. */
    @VynFunc
    public void setExclusive(boolean value) {
        exclusive = value;
    }

    @VynFunc
    public void setGlint(int value) {
        if (value < -1 || value > 2)
            throw new IllegalArgumentException("Glint must be -1 (follow the item), 0 (off), 1 (on) or 2 (on, with the pose)");
        glint = value;
    }

    @VynFunc
    public void setLight(int value) {
        if (value < -1 || value > 15)
            throw new IllegalArgumentException("Item light must be -1 (world light) or 0..15");
        // Packed as both sky and block light, like ParticleEmitter.setLight. Level 15 gives 15728880.
        light = value == -1 ? -1 : (value << 20) | (value << 4);
    }

    @VynFunc
    public void render() {
        ItemModelRenderRegistry.enqueue(this);
    }

    @VynFunc
    public void showPivot() {
        ItemModelRenderRegistry.pivot(this);
    }

    // Components of the model's stack.

    @VynFunc
    public void setComponent(String id, String value) {
        // The handler returns the stack to use from now on, so the field is reassigned.
        stack = ScriptItemHandler.apply(stack, id, value);
    }

    @VynFunc
    public String getComponent(String id) {
        return ScriptItemHandler.getComponent(stack, id);
    }

    @VynFunc
    public boolean hasComponent(String id) {
        return ScriptItemHandler.hasComponent(stack, id);
    }

    @VynFunc
    public void removeComponent(String id) {
        ScriptItemHandler.remove(stack, id);
    }

    @VynFunc
    public List<String> getComponentIds() {
        return ScriptItemHandler.getComponentIds(stack);
    }

    @VynFunc
    public List<Map<String, String>> getComponents() {
        return ScriptItemHandler.getComponents(stack);
    }

    // Read by the renderer.

    public class_1799 getFinalStack() {
        return stack;
    }

    public int getLight() {
        return light;
    }

    public boolean hasColorChanges() {
        // Becomes true as soon as any tint colour or the selection colour has been set.
        return useSelectionColor || !colors.isEmpty();
    }

    public boolean isPartialSelection() {
        return partialSelection;
    }

    public int getQuadStart() {
        return quadStart;
    }

    public int getQuadEnd() {
        return quadEnd;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public int getGlint() {
        return glint;
    }

    public boolean getUseSelectionColor() {
        return useSelectionColor;
    }

    /** Opaque ARGB. */
    public int getSelectionColor() {
        return selectionColor;
    }

    /** The opaque ARGB colour set for the tint index, else the fallback. */
    public int getFinalColorForIndex(int tintIndex, int fallback) {
        Integer color = colors.get(tintIndex);
        return color == null ? fallback : color;
    }

    /**
     * Applies the parent chain, then this model's transform: translate, move to the pivot, rotate, scale and move
     * back. Nothing is applied while resource pack matrix editing is off.
     */
    public void apply(class_4587 matrices) {
        // The flag is read on every call, including each parent's apply, so turning it off skips
        // the whole chain.
        if (!ConfigHandler.INSTANCE.resourcePackMatrixEditing)
            return;
        // The parents go first, so this model's translation, pivot and rotation are expressed in
        // the parent's transformed frame.
        applyParentChain(matrices);
        matrices.method_22904(translateX, translateY, translateZ);
        // Moving to the pivot before rotating and scaling, then moving back by minus the pivot,
        // keeps the pivot point fixed: with pivot (0.5, 0, 0) and scale 2, the point (0.5, 0, 0)
        // maps to itself.
        matrices.method_22904(pivotX, pivotY, pivotZ);
        // The degrees are converted to radians, so a rotation of 90 becomes about 1.5708.
        matrices.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(rotationX),
                (float) Math.toRadians(rotationY), (float) Math.toRadians(rotationZ)));
        matrices.method_22905((float) scaleX, (float) scaleY, (float) scaleZ);
        matrices.method_22904(-pivotX, -pivotY, -pivotZ);
    }

    /** Applies the whole transform of every ancestor, the root's first. */
    public void applyParentChain(class_4587 matrices) {
        // Recursion: the parent's apply first applies its own parent, so the root's transform is
        // pushed first.
        if (parent != null)
            parent.apply(matrices);
    }

    public double getPivotX() {
        return pivotX;
    }

    public double getPivotY() {
        return pivotY;
    }

    public double getPivotZ() {
        return pivotZ;
    }

    public double getTranslateX() {
        return translateX;
    }

    public double getTranslateY() {
        return translateY;
    }

    public double getTranslateZ() {
        return translateZ;
    }

    public boolean isMainHand() {
        return mainHand;
    }

    /**
     * Set when the model is enqueued, from the render scope it was enqueued in. Only the hand is kept; the
     * renderer is handed the mode itself.
     */
    public void setDisplayContext(class_811 mode, boolean mainHand) {
        // The mode argument is not used here.
        this.mainHand = mainHand;
    }

    public int getUniqueSeed() {
        return uniqueSeed;
    }

    public void setUniqueSeed(int seed) {
        uniqueSeed = seed;
    }

    private static int rgb(int red, int green, int blue) {
        // The alpha is forced to 0xFF. Example: (255, 128, 170) gives 0xFFFF80AA.
        return 0xFF000000 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(int value) {
        if (value < 0 || value > 255)
            throw new IllegalArgumentException("Color must be between 0 and 255");
        return value;
    }

    /**
     * Example: 1e39 is a finite double but becomes infinity as a float, so it is rejected.
     */
    private static double finite(double value, String label) {
        // Values are drawn as floats, so a double that overflows a float is rejected as well.
        if (!Double.isFinite(value) || !Float.isFinite((float) value))
            throw new IllegalArgumentException(label + " must be a finite number");
        return value;
    }
}
