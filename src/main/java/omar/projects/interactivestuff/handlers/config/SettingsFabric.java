/*
 * Wraps the Fabric API calls the settings code needs: registering its key binding and putting a
 * button into a screen's widget list.
 */
package omar.projects.interactivestuff.handlers.config;

import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_304;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Fabric bindings used by the client-only native settings tree.
 */
public final class SettingsFabric {
    private SettingsFabric() {}

    public static class_304 registerKey() {
        return KeyBindingHelper.registerKeyBinding(SettingsKeyBinding.create());
    }

    public static void replaceButton(class_437 screen, class_4185 previous, class_4185 button) {
        // Screens.getButtons gives the screen's live list, so removing and adding here change the
        // screen itself; a null previous only adds.
        List<class_339> widgets = Screens.getButtons(screen);
        if (previous != null) {
            widgets.remove(previous);
        }
        widgets.add(button);
    }
}
