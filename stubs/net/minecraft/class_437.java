// Stand-in for Minecraft's Screen (class_437), not served by any registry: keeps its live widget list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_437 {
    private final class_2561 title;
    private final List<class_339> widgets = new ArrayList<>();
    private boolean initialized;
    private class_364 focused;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    /**
     * Init: sets the fields, runs method_25426 only on the first call for this screen (later calls keep the
     * widgets), then Fabric's AFTER_INIT event on every call.
     */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        if (!initialized) {
            method_25426();
        }
        initialized = true;
        // Only AFTER_INIT fires here, while Fabric also fires BEFORE_INIT before init runs.
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    /** Clear and init: clears the widgets, drops the focus and runs method_25426 again. */
    protected void method_41843() {
        widgets.clear();
        method_25395(null);
        method_25426();
    }

    public void method_25395(class_364 focused) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        if (focused != null) {
            focused.method_25365(true);
        }
        this.focused = focused;
    }

    /** Hands a typed character to the focused element. */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Stand-in: the live widget list (what Fabric's Screens.getButtons returns). */
    public List<class_339> widgets() {
        return widgets;
    }

    /** Draws the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : List.copyOf(widgets)) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
