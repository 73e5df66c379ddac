// Stand-in for Minecraft's LivingEntity (class_1309), not served by any registry.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import omar.projects.interactivestuff.mixin.player.LivingEntityAccessor;

/** Implements the mod's accessor, as the game does once Mixin has applied it. */
public class class_1309 extends class_1297 implements LivingEntityAccessor {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    public final Map<class_5134, class_1324> attributes = new HashMap<>();
    public final Map<class_1294, class_1293> effects = new HashMap<>();
    public class_1799 activeItem = class_1799.field_8037;
    public boolean blocking;
    public boolean jumping;
    public boolean affectedByFluids = true;
    public float scale = 1;
    public float absorption;

    public class_1309(class_1937 world) {
        super(world);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.field_8037);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack == null ? class_1799.field_8037 : stack);
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    /**
     * A plain flag here; the game works blocking out from the item in use and how long it has been
     * used.
     */
    public boolean method_6039() {
        return blocking;
    }

    public float method_17825() {
        return scale;
    }

    public class_1324 method_5996(class_5134 attribute) {
        return attributes.get(attribute);
    }

    public class_1293 method_6112(class_1294 effect) {
        return effects.get(effect);
    }

    public float method_6067() {
        return absorption;
    }

    @Override
    public boolean interactivestuff$isJumping() {
        return jumping;
    }

    @Override
    public boolean interactivestuff$affectedByFluids() {
        return affectedByFluids;
    }
}
