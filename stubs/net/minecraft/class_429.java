// Stand-in for Minecraft's OptionsScreen (class_429), not served by any registry: a title and two buttons.
package net.minecraft;

public class class_429 extends class_437 {
    private final class_437 parent;

    public class_429(class_437 parent, class_310.Options options) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The press does nothing here, while in Minecraft it opens the controls screen.
        method_37063(class_4185.method_46430(class_2561.method_43471("options.controls"), button -> { })
                .method_46434(field_22789 / 2 - 155, field_22790 / 6 + 72, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 / 6 + 168, 200, 20).method_46431());
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
