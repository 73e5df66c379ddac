/*
 * A generated getter for the model manager's map from id to baked model, so mod code can look
 * models up by id without using reflection.
 */
package omar.projects.interactivestuff.mixin.render;

import java.util.Map;

import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the baked model manager's models by id, including those added by the loading plugin.
 */
@Mixin(class_1092.class)
public interface ModelManagerAccessor {
    @Accessor("field_5408")
    Map<class_2960, class_1087> interactivestuff$models();
}
