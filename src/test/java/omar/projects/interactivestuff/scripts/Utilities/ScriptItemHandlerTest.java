/*
 * Checks ScriptItemHandler, which reads and writes item components given as text on a class_1799
 * by storing them in the stack's legacy tag. Ids work with or without the minecraft: namespace.
 * Each test writes through apply, then checks the SNBT that method_7969 prints, the getters, and
 * which inputs throw.
 */
package omar.projects.interactivestuff.scripts.Utilities;

import static omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler.apply;
import static omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler.getComponent;
import static omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler.getComponentIds;
import static omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler.getComponents;
import static omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler.hasComponent;
import static omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler.remove;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

class ScriptItemHandlerTest {
    /**
     * JUnit makes a new test instance per test, so every test starts from its own stack with no
     * tag.
     */
    final class_1799 stack = new class_1799(new class_1792());

    /**
     * damage becomes Damage and nbt:Foo becomes the key Foo. item_model becomes the string key
     * InteractiveStuffModel, and getComponent hands damage back as text.
     */
    @Test
    void idsMapToLegacyTags() {
        apply(stack, "minecraft:damage", "3");
        apply(stack, "nbt:Foo", "{a:1b}");
        apply(stack, "item_model", "pack:wand");
        assertEquals("{Damage:3,Foo:{a:1b},InteractiveStuffModel:\"pack:wand\"}", stack.method_7969().toString());
        assertEquals("3", getComponent(stack, "damage"));
        remove(stack, "minecraft:damage");
        assertFalse(hasComponent(stack, "damage"));
    }

    /**
     * custom_data is merged into the root tag beside the model key, getComponent returns it
     * without that key, and removing it leaves only the model key. getComponentIds still lists
     * custom_data beside item_model afterwards. A stack built with a second argument of 0 reports
     * no components after apply.
     */
    @Test
    void customDataKeepsTheModelKey() {
        apply(stack, "item_model", "pack:wand");
        apply(stack, "custom_data", "{x:1b}");
        assertEquals("{x:1b,InteractiveStuffModel:\"pack:wand\"}", stack.method_7969().toString());
        assertEquals("{x:1b}", getComponent(stack, "minecraft:custom_data"));
        remove(stack, "custom_data");
        assertEquals("{InteractiveStuffModel:\"pack:wand\"}", stack.method_7969().toString());
        assertEquals(List.of("minecraft:custom_data", "minecraft:item_model"), getComponentIds(stack));
        class_1799 empty = apply(new class_1799(new class_1792(), 0), "damage", "1");
        assertEquals(List.of(), getComponents(empty));
    }

    /**
     * Failed writes leave the tag null: the unknown lore, a list where custom_data needs a
     * compound, and the unsupported food. Unparsable SNBT throws IllegalArgumentException with the
     * CommandSyntaxException as its cause, and hasComponent throws for an unknown id even once a
     * tag exists.
     */
    @Test
    void badValuesAndUnknownComponentsThrow() {
        assertThrows(IllegalArgumentException.class, () -> apply(stack, "lore", "'a'"));
        assertNull(stack.method_7969());
        assertThrows(IllegalArgumentException.class, () -> apply(stack, "custom_data", "[1]"));
        assertInstanceOf(CommandSyntaxException.class,
                assertThrows(IllegalArgumentException.class, () -> apply(stack, "damage", "{a:")).getCause());
        assertThrows(IllegalArgumentException.class, () -> apply(stack, "minecraft:food", "1"));
        assertNull(stack.method_7969());
        apply(stack, "damage", "1");
        assertThrows(IllegalArgumentException.class, () -> hasComponent(stack, "food"));
    }
}
