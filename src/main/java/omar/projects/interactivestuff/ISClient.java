/*
 * Client entry point that runs five registration steps in a fixed order at client start-up: the
 * background loop handler's singleton, the script interpreter, models through the compat bindings,
 * the script loader, then settings access.
 */
package omar.projects.interactivestuff;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import omar.projects.interactivestuff.compat.MinecraftBindings;
import omar.projects.interactivestuff.handlers.BackgroundLoopHandler;
import omar.projects.interactivestuff.handlers.config.SettingsAccess;
import omar.projects.interactivestuff.scripts.ScriptInterpreter;
import omar.projects.interactivestuff.scripts.ScriptLoader;

/**
 * Fabric applies this initializer only in the client environment.
 */
@Environment(EnvType.CLIENT)
public final class ISClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BackgroundLoopHandler.getInstance().register();
        ScriptInterpreter.register();
        MinecraftBindings.registerModels();
        ScriptLoader.register();
        SettingsAccess.register();
    }
}
