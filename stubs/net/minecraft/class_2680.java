// Stand-in for Minecraft's BlockState (class_2680), not served by any registry.
package net.minecraft;

/** A block state with its two light flags fixed at creation. */
public record class_2680(class_2248 block, boolean skylight, boolean solid) {
    /** Whether sky light passes through. */
    public boolean method_26167(class_1937 world, class_2338 pos) {
        return skylight;
    }

    /** Whether it renders as a full solid block. */
    public boolean method_26216(class_1937 world, class_2338 pos) {
        return solid;
    }
}
