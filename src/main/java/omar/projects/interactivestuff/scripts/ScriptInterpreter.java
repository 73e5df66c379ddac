/*
 * Sets up scripting once at startup and hands out the shared runtime. register adds the wait
 * statement to the parser and creates the runtime with two callbacks: natives builds the base
 * environment for a load, and report sends errors to the log and, when possible, to chat.
 * runtime() returns null until register has run, so register must come before any reload or tick
 * uses it.
 */
package omar.projects.interactivestuff.scripts;

import me.abdelaziz.parser.Parser;
import me.abdelaziz.runtime.Environment;
import me.abdelaziz.util.NativeBinder;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import omar.projects.interactivestuff.IS;
import omar.projects.interactivestuff.compat.MinecraftAccess;
import omar.projects.interactivestuff.particles.ParticleSystem;
import omar.projects.interactivestuff.scripts.functions.DebugText;
import omar.projects.interactivestuff.scripts.functions.ExcludeScript;
import omar.projects.interactivestuff.scripts.functions.GetDelta;
import omar.projects.interactivestuff.scripts.functions.ImportScript;
import omar.projects.interactivestuff.scripts.functions.TranslateText;
import omar.projects.interactivestuff.scripts.statements.WaitStatement;
import omar.projects.interactivestuff.scripts.variables.ConfigOption;
import omar.projects.interactivestuff.scripts.variables.ItemModel;
import omar.projects.interactivestuff.scripts.variables.ParticleEmitter;

/** Sets up the Vyn language for the mod and owns the one script runtime. */
public final class ScriptInterpreter {

	private static ScriptRuntime runtime;

	private ScriptInterpreter() {}

	public static void register() {
		// A wait is parsed as an expression followed by a block, and a new WaitStatement is built
		// for each occurrence.
		Parser.addStatement("wait", parser -> new WaitStatement(parser.expression(), parser.block()));
		// Method references are passed, so natives runs whenever the runtime asks for an
		// environment, not at this point.
		runtime = new ScriptRuntime(ScriptInterpreter::natives, ScriptInterpreter::report);
	}

	public static ScriptRuntime runtime() {
		return runtime;
	}

	/** Logs the line and, when a player is in game, shows it in chat. */
	static void report(String line) {
		IS.LOGGER.error(line);
		class_310 client = class_310.method_1551();
		// Chat needs a player, so in menus or while loading only the log receives the line.
		if (client != null && client.field_1724 != null) {
			MinecraftAccess.chat(client.field_1724, class_2561.method_43470(line));
		}
	}

	/** A fresh environment per script load; each script runs in a child scope of it. */
	private static Environment natives() {
		Environment environment = new Environment();
		environment.defineFunction("debugText", new DebugText());
		environment.defineFunction("translateText", new TranslateText());
		environment.defineFunction("getDelta", new GetDelta());
		environment.defineFunction("importScript", new ImportScript(runtime));
		environment.defineFunction("excludeScript", new ExcludeScript(runtime));
		environment.defineType(ConfigOption.class);
		environment.defineType(ParticleEmitter.class);
		environment.defineType(ItemModel.class);
		// Scripts reach the single particle system through this bound value, so every script
		// shares its state.
		environment.define("Particles", NativeBinder.toValue(environment, ParticleSystem.INSTANCE));
		return environment;
	}
}
