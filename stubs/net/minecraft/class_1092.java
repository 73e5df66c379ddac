// Stand-in for Minecraft's BakedModelManager (class_1092), not served by any registry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import omar.projects.interactivestuff.mixin.render.ModelManagerAccessor;

/** Implements the mod's accessor, as the game does once Mixin has applied it. */
public class class_1092 implements ModelManagerAccessor {
    private final Map<class_2960, class_1087> models = new HashMap<>();

    @Override
    public Map<class_2960, class_1087> interactivestuff$models() {
        return models;
    }
}
