// Stand-in for Minecraft's ClickableWidget (class_339), not served by any registry.
package net.minecraft;

public class class_339 implements class_364 {
    /** Whether it can be used. */
    public boolean field_22763 = true;
    protected int x;
    protected int y;
    protected int height;
    private class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    /**
     * The tooltip is dropped here, while Minecraft shows it on hover or focus.
     */
    public void method_47400(class_7919 tooltip) {
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    /** Draws the message. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(null, message, x + 4, y + 6, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
