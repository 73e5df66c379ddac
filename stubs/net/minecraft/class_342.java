// Stand-in for Minecraft's TextFieldWidget (class_342), not served by any registry.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private int editableColor = 0xE0E0E0;
    private Consumer<String> changed;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** Sets the text (cut to the max length) and tells the changed listener. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changed != null) {
            changed.accept(this.text);
        }
    }

    /** Types the character at the end, only while it has the focus. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // This also appends when field_22763 is false and takes any character, while Minecraft
        // inserts at the cursor, only while active, and drops invalid characters.
        if (!method_25370()) {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    public void method_1863(Consumer<String> listener) {
        changed = listener;
    }

    public void method_1868(int color) {
        editableColor = color;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, text, x + 4, y + (height - 8) / 2, editableColor);
    }
}
