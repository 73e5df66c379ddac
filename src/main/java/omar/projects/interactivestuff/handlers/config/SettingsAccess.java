/*
 * Hooks the native settings screen into the client: a registered key opens it whenever no screen
 * is shown. When modmenu is absent, every class_429 screen gets a top-right button that opens it
 * with that screen as parent. It also plays one-off sound previews for materials.
 */
package omar.projects.interactivestuff.handlers.config;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import omar.projects.interactivestuff.compat.MinecraftAccess;
import omar.projects.interactivestuff.objects.InteractionMaterial;

public final class SettingsAccess {
    /**
     * Weak keys let discarded screens drop out; the stored button lets a repeat AFTER_INIT for the
     * same screen remove the old button before adding the new one.
     */
    private static final Map<class_437, class_4185> optionsButtons = new WeakHashMap<>();

    private SettingsAccess() {}

    public static NativeSettingsScreen create(class_437 parent) {
        return new NativeSettingsScreen(parent);
    }

    public static void open(class_310 client) {
        MinecraftAccess.openScreen(client, create(MinecraftAccess.screen(client)));
    }

    public static void register() {
        class_304 key = SettingsFabric.registerKey();
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true and opens the settings only when no screen is
            // showing.
            while (key.method_1436()) {
                if (MinecraftAccess.screen(client) == null) {
                    open(client);
                }
            }
        });

        // With modmenu loaded no button is added, though the key binding above stays registered.
        if (FabricLoader.getInstance().isModLoaded("modmenu")) {
            return;
        }

        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (SettingsScreenKind.isOptions(screen)) {
                // Right-aligned: x = width - 114 with a width of 108 leaves a 6 pixel margin, so a
                // screen width of 320 spans x 206 to 314.
                class_4185 button = class_4185.method_46430(SettingsText.component("title"),
                                ignored -> open(client))
                        .method_46434(width - 114, 6, 108, 20)
                        .method_46431();
                button.method_47400(class_7919.method_47407(SettingsText.component("entry.tooltip")));
                SettingsFabric.replaceButton(screen,
                        optionsButtons.put(screen, button), button);
            }
        });
    }

    public static void preview(InteractionMaterial material) {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(
                material.getSoundEvent(), material.pitch, material.volume));
    }
}
