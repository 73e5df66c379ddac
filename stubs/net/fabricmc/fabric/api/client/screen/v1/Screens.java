// Stand-in for Fabric API's Screens, not served by any registry.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {
    }

    /** The screen's live widget list. */
    public static List<class_339> getButtons(class_437 screen) {
        return screen.widgets();
    }
}
