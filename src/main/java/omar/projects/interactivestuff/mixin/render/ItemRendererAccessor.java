/*
 * Gives mod code read access to the item renderer's item colour table through a generated getter,
 * without using reflection.
 */
package omar.projects.interactivestuff.mixin.render;

import net.minecraft.class_325;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the item colours the item renderer tints quads with.
 */
@Mixin(class_918.class)
public interface ItemRendererAccessor {
    @Accessor("field_4733")
    class_325 interactivestuff$itemColors();
}
