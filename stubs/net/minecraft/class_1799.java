// Stand-in for Minecraft's ItemStack (class_1799), not served by any registry.
package net.minecraft;

public final class class_1799 {
    /** The empty stack. */
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** The item; minecraft:air (when registered) for the empty stack. */
    public class_1792 method_7909() {
        // A zero-count stack still gives its item here; the game gives air for any empty stack.
        return item != null ? item : class_7923.field_41178.method_10223(new class_2960("air"));
    }

    public boolean method_7960() {
        return item == null || count <= 0 || item == class_7923.field_41178.method_10223(new class_2960("air"));
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_7911(String key) {
        class_2487 sub = method_7941(key);
        if (sub == null) {
            sub = new class_2487();
            method_7948().method_10566(key, sub);
        }
        return sub;
    }

    public class_2487 method_7941(String key) {
        return nbt != null && nbt.method_10580(key) instanceof class_2487 sub ? sub : null;
    }

    /** Glint when the tag holds a non-empty Enchantments list. */
    public boolean method_7958() {
        return nbt != null && nbt.method_10580("Enchantments") instanceof class_2499 list && !list.isEmpty();
    }

    @Override
    public String toString() {
        return count + " " + method_7909() + (nbt == null ? "" : nbt.toString());
    }
}
