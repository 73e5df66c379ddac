/*
 * Tells SettingsAccess which screens get the settings button: only class_429 instances.
 */
package omar.projects.interactivestuff.handlers.config;

import net.minecraft.class_429;
import net.minecraft.class_437;

public final class SettingsScreenKind {
    private SettingsScreenKind() {}

    public static boolean isOptions(class_437 screen) {
        return screen instanceof class_429;
    }
}
