/*
 * Loads the saved config and then registers a client resource reload listener that rebuilds every
 * script from the packs. Each reload first clears the runtime and every piece of state scripts
 * fed: particles, the item model registry, targeting, the render clock, debug text, pending waits,
 * and the renderer and sound caches. It then adds each file under its pack and name, and calls
 * runtime.load only after all files were added. A file that cannot be read is reported and
 * skipped, while the others still load.
 */
package omar.projects.interactivestuff.scripts;

import java.io.BufferedReader;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import omar.projects.interactivestuff.handlers.BackgroundLoopHandler;
import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.handlers.config.SoundPicker;
import omar.projects.interactivestuff.particles.ParticleSystem;
import omar.projects.interactivestuff.render.MinecraftItemRenderer;
import omar.projects.interactivestuff.render.MinecraftParticleRenderer;
import omar.projects.interactivestuff.render.ModelTargeting;
import omar.projects.interactivestuff.scripts.Utilities.ItemModelRenderRegistry;
import omar.projects.interactivestuff.scripts.Utilities.RenderTickHandler;
import omar.projects.interactivestuff.scripts.handlers.DebugTextHandler;

/** Reads every pack's scripts/**.vyn on each resource reload and loads them. */
public final class ScriptLoader {

	private ScriptLoader() {}

	public static void register() {
		// Loaded first, so saved option values are bound before any script declares its options.
		ConfigHandler.INSTANCE.load();
		ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
				new SimpleSynchronousResourceReloadListener() {
					@Override
					public class_2960 getFabricId() {
						return new class_2960("interactivestuff", "scripts");
					}

					@Override
					public void method_14491(class_3300 manager) {
						reload(manager);
					}
				});
	}

	private static void reload(class_3300 manager) {
		ScriptRuntime runtime = ScriptInterpreter.runtime();
		// Clearing happens before anything is added, so nothing from the previous load survives;
		// dropping the waits also stops an action queued by an old script from firing after the
		// reload.
		runtime.clear();
		ParticleSystem.INSTANCE.reset();
		ItemModelRenderRegistry.clear();
		ModelTargeting.clear();
		RenderTickHandler.reset();
		if (DebugTextHandler.INSTANCE != null) {
			DebugTextHandler.INSTANCE.clear();
		}
		BackgroundLoopHandler.getInstance().clearWaits();
		MinecraftItemRenderer.clearCaches();
		MinecraftParticleRenderer.clearCaches();
		SoundPicker.clearCache();

		for (Map.Entry<class_2960, class_3298> entry
				: manager.method_14488("scripts", id -> id.method_12832().endsWith(".vyn")).entrySet()) {
			String path = entry.getKey().method_12832();
			// The name keeps subfolders but drops the prefix and the extension:
			// "scripts/tools/axe.vyn" gives "tools/axe".
			String name = path.substring("scripts/".length(), path.length() - ".vyn".length());
			String pack = entry.getValue().method_14480();
			try (BufferedReader reader = entry.getValue().method_43039()) {
				// Lines are joined with \n, so the runtime gets uniform line ends and no trailing
				// newline.
				runtime.addScript(pack, name, reader.lines().collect(Collectors.joining("\n")));
			} catch (Exception error) {
				// Some exceptions carry no message, so their toString is used in its place.
				ScriptInterpreter.report(pack + "/" + name + " read: "
						+ (error.getMessage() == null ? error.toString() : error.getMessage()));
			}
		}
		// load runs once, after every readable file has been added.
		runtime.load();
	}
}
