// Stand-in for Minecraft's RenderLayers (class_4696), not served by any registry.
package net.minecraft;

public final class class_4696 {
    private class_4696() {
    }

    /** The item layer: "item_direct" when drawn directly, else "item". */
    public static class_1921 method_23678(class_1799 stack, boolean direct) {
        // The stack is ignored here, while the game picks the item layer from the stack's item.
        return class_1921.of(direct ? "item_direct" : "item");
    }
}
