// Stand-in for Minecraft's DrawContext (class_332), not served by any registry: records the text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** Stand-in: one piece of text drawn. */
    public record DrawnText(String text, int x, int y, int color) {
    }

    public final List<DrawnText> texts = new ArrayList<>();

    /** Draws text with a shadow; returns the x after it. */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        texts.add(new DrawnText(text, x, y, color));
        return x + text.length() * 6;
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_25303(renderer, text.getString(), x, y, color);
    }

    /**
     * Draws nothing here, while Minecraft fills the rectangle with the colour.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** Stand-in: the texts drawn, in order. */
    public List<String> lines() {
        return texts.stream().map(DrawnText::text).toList();
    }
}
