// Stand-in for Mojang blaze3d's RenderSystem, not served by any registry: only the model-view stack.
package com.mojang.blaze3d.systems;

import net.minecraft.class_4587;

public final class RenderSystem {
    private static final class_4587 MODEL_VIEW = new class_4587();

    private RenderSystem() {
    }

    public static class_4587 getModelViewStack() {
        return MODEL_VIEW;
    }
}
