/*
 * Builds the settings key binding from its translation key, the default key code of
 * class_3675.field_16237 and its own category key; SettingsFabric registers it.
 */
package omar.projects.interactivestuff.handlers.config;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class SettingsKeyBinding {
    private SettingsKeyBinding() {}

    public static class_304 create() {
        return new class_304("key.interactivestuff.settings",
                class_3675.field_16237.method_1444(),
                "key.categories.interactivestuff");
    }
}
