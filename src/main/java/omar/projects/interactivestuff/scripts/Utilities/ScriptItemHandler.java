/*
 * Maps component-style ids onto a stack's legacy tag data. custom_data stands for the whole tag,
 * custom_name and lore live in the "display" compound, a fixed set of names map to legacy keys,
 * and "nbt:" ids name a raw tag key. apply parses raw text and writes it, while get, getComponent,
 * hasComponent and remove read or delete the same places. The MODEL_KEY entry is carried over when
 * custom_data is replaced or removed, and it is hidden when custom_data is read.
 */
package omar.projects.interactivestuff.scripts.Utilities;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2522;

public final class ScriptItemHandler {
    public static final String MODEL_KEY = "InteractiveStuffModel";
    /**
     * Keys are component names with the "minecraft:" prefix removed. Adding an entry makes the id
     * writable through key() and listed by getComponentIds.
     */
    private static final Map<String, String> KEYS = Map.of("item_model", MODEL_KEY,
            "custom_model_data", "CustomModelData", "damage", "Damage", "unbreakable", "Unbreakable",
            "enchantments", "Enchantments", "repair_cost", "RepairCost");

    private ScriptItemHandler() {
    }

    /**
     * Only the "minecraft:" prefix, which is 10 characters, is removed, so "minecraft:damage"
     * becomes "damage". Any other namespace is kept and will not match a KEYS entry.
     */
    private static String name(String id) {
        return id.startsWith("minecraft:") ? id.substring(10) : id;
    }

    private static String key(String id) {
        String name = name(id);
        // The "nbt:" test runs on the raw id, so "nbt:Foo" gives "Foo", but "minecraft:nbt:Foo"
        // falls through to the KEYS lookup and throws.
        if (id.startsWith("nbt:")) {
            return id.substring(4);
        }
        String key = KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Component " + id
                    + " is unavailable on 1.20.1; use a supported legacy mapping or nbt:TagName.");
        }
        return key;
    }

    /**
     * The same stack instance is returned. Null arguments leave it untouched, and unparsable text
     * throws before anything is written.
     */
    public static class_1799 apply(class_1799 stack, String id, String raw) {
        if (stack == null || id == null || raw == null) {
            return stack;
        }
        class_2520 value = parse(raw);
        String name = name(id);
        if (name.equals("custom_data")) {
            if (!(value instanceof class_2487 tag)) {
                throw new IllegalArgumentException("Custom data must be a compound SNBT value.");
            }
            // Preserve the model identifier so replacing custom data keeps the item's model.
            String model = stack.method_7969() == null ? "" : stack.method_7969().method_10558(MODEL_KEY);
            class_2487 copy = tag.method_10553();
            // An empty model is not written back, so a stack that had no model does not gain an
            // empty MODEL_KEY entry.
            if (!model.isEmpty()) {
                copy.method_10582(MODEL_KEY, model);
            }
            stack.method_7980(copy);
            return stack;
        }
        // Lore must be a list, while custom_name accepts any tag.
        if (name.equals("lore") && !(value instanceof class_2499)) {
            throw new IllegalArgumentException("Lore requires a list of text JSON strings.");
        }
        if (name.equals("custom_name") || name.equals("lore")) {
            class_2487 display = stack.method_7911("display");
            if (name.equals("custom_name")) {
                // A string tag is stored as its own text. Any other tag, such as a compound, is
                // stored as its SNBT form from toString.
                display.method_10582("Name", value instanceof class_2519 ? asString(value) : value.toString());
            } else {
                display.method_10566("Lore", value);
            }
            return stack;
        }
        // Every other id is written under its mapped key, or under the raw tag name for "nbt:"
        // ids. The key is worked out first, so an unknown id leaves the stack without a tag.
        String key = key(id);
        stack.method_7948().method_10566(key, value);
        return stack;
    }

    public static String getComponent(class_1799 stack, String id) {
        class_2520 tag = get(stack, id);
        return tag == null ? null : tag.toString();
    }

    public static boolean hasComponent(class_1799 stack, String id) {
        return get(stack, id) != null;
    }

    /**
     * A null stack, an empty stack or a stack with no tag gives null for every id. For custom_data
     * it returns a copy with MODEL_KEY removed, so the stored model is left in place.
     */
    private static class_2520 get(class_1799 stack, String id) {
        if (stack == null || stack.method_7960() || stack.method_7969() == null) {
            return null;
        }
        String name = name(id);
        if (name.equals("custom_data")) {
            class_2487 copy = stack.method_7969().method_10553();
            copy.method_10551(MODEL_KEY);
            return copy;
        }
        if (name.equals("custom_name") || name.equals("lore")) {
            class_2487 display = stack.method_7941("display");
            return display == null ? null : display.method_10580(name.equals("lore") ? "Lore" : "Name");
        }
        // Ids outside the special cases resolve through key(), so an unsupported id throws even on
        // a read.
        return stack.method_7969().method_10580(key(id));
    }

    public static void remove(class_1799 stack, String id) {
        if (stack == null || stack.method_7969() == null) {
            return;
        }
        String name = name(id);
        if (name.equals("custom_data")) {
            // The model is read before the tag is cleared, because clearing would lose it.
            String model = stack.method_7969().method_10558(MODEL_KEY);
            stack.method_7980(null);
            if (!model.isEmpty()) {
                stack.method_7948().method_10582(MODEL_KEY, model);
            }
        } else if (name.equals("custom_name") || name.equals("lore")) {
            class_2487 display = stack.method_7941("display");
            if (display != null) {
                display.method_10551(name.equals("lore") ? "Lore" : "Name");
            }
        } else {
            stack.method_7969().method_10551(key(id));
        }
    }

    public static List<String> getComponentIds(class_1799 stack) {
        List<String> ids = new ArrayList<>();
        if (stack == null || stack.method_7960() || stack.method_7969() == null) {
            return ids;
        }
        // custom_data is listed whenever a tag exists, even one that holds only MODEL_KEY.
        ids.add("minecraft:custom_data");
        // Only KEYS entries are checked, so keys written through "nbt:" ids are never listed.
        // Their order follows Map.of iteration.
        for (Map.Entry<String, String> entry : KEYS.entrySet()) {
            if (stack.method_7969().method_10545(entry.getValue())) {
                ids.add("minecraft:" + entry.getKey());
            }
        }
        if (stack.method_7941("display") != null) {
            if (stack.method_7941("display").method_10545("Name")) {
                ids.add("minecraft:custom_name");
            }
            if (stack.method_7941("display").method_10545("Lore")) {
                ids.add("minecraft:lore");
            }
        }
        return ids;
    }

    public static List<Map<String, String>> getComponents(class_1799 stack) {
        // Each id gets one map of {id, value}, where value is the SNBT text from getComponent.
        return getComponentIds(stack).stream().map(id -> Map.of("id", id, "value", getComponent(stack, id))).toList();
    }

    private static String asString(class_2520 tag) {
        return tag.method_10714();
    }

    private static class_2520 parse(String raw) {
        String value = raw.trim();
        // Trimmed text that does not open with {, [, " or ' but contains a colon becomes a plain
        // string tag. For example, "minecraft:stone" is kept whole instead of being read as SNBT.
        if (!value.startsWith("{") && !value.startsWith("[") && !value.startsWith("\"") && !value.startsWith("'") && value.contains(":")) {
            return class_2519.method_23256(value);
        }
        try {
            return new class_2522(new StringReader(value)).method_10723();
        } catch (CommandSyntaxException e) {
            // Syntax errors are rethrown as IllegalArgumentException, like the other validation
            // failures in apply.
            throw new IllegalArgumentException("Invalid legacy component SNBT: " + e.getMessage(), e);
        }
    }
}
