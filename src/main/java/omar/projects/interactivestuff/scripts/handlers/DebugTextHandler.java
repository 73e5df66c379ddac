/*
 * Collects debug text lines in a buffer during a tick and, at tick end, publishes them as one
 * immutable snapshot. Readers of getRenderedTexts get the last finished tick's list while the next
 * one fills. Each constructor call overwrites the static INSTANCE.
 */
package omar.projects.interactivestuff.scripts.handlers;

import java.util.ArrayList;
import java.util.List;

public final class DebugTextHandler {
    public static DebugTextHandler INSTANCE;

    private final List<String> textBuffer = new ArrayList<>();
    private static List<String> renderedTexts = List.of();

    public DebugTextHandler() {
        INSTANCE = this;
    }

    public static List<String> getRenderedTexts() {
        return renderedTexts;
    }

    public void addText(String text) {
        textBuffer.add(text);
    }

    public void onTickEnd() {
        // Copying before clearing keeps the published snapshot unaffected by the buffer reuse.
        renderedTexts = List.copyOf(textBuffer);
        textBuffer.clear();
    }

    public void clear() {
        textBuffer.clear();
        renderedTexts = List.of();
    }
}
