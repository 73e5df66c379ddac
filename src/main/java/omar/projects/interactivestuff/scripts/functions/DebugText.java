/*
 * Checks the argument count, settles visibility and passes the text to one static DebugTextHandler
 * shared by every DebugText instance.
 */
package omar.projects.interactivestuff.scripts.functions;

import me.abdelaziz.runtime.function.nat.NativeFunction;

import omar.projects.interactivestuff.config.PackDebugOptions;
import omar.projects.interactivestuff.scripts.handlers.DebugTextHandler;

/**
 * Emits optional on-screen diagnostic text. Visibility defaults to the current pack debug mode
 * unless passed explicitly.
 */
public final class DebugText extends NativeFunction {
    private static final DebugTextHandler DEBUG_TEXT_HANDLER = new DebugTextHandler();

    public DebugText() {
        super((env, args) -> {
            // Zero arguments, or three or more, throw. An explicit false second argument hides the
            // text even in debug mode.
            if (args.size() != 1 && args.size() != 2) {
                throw new IllegalArgumentException(
                        "debugText requires text (String) and an optional visible (Boolean)");
            }
            boolean visible = args.size() == 2
                    ? args.get(1).asBoolean()
                    : PackDebugOptions.currentMode();
            if (visible) {
                // The text is the argument's toString form, so values that are not strings are
                // accepted.
                DEBUG_TEXT_HANDLER.addText(args.get(0).toString());
            }
            return null;
        });
    }
}
