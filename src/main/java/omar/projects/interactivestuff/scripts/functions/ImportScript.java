/*
 * Any argument count other than two throws. Otherwise the script is resolved through the
 * ScriptRuntime given at construction.
 */
package omar.projects.interactivestuff.scripts.functions;

import me.abdelaziz.runtime.function.nat.NativeFunction;

import omar.projects.interactivestuff.scripts.ScriptRuntime;

/**
 * Imports a pack script into the calling environment.
 */
public final class ImportScript extends NativeFunction {

    public ImportScript(ScriptRuntime scripts) {
        super((environment, args) -> {
            if (args.size() != 2) {
                throw new IllegalArgumentException("importScript requires pack ID and script name");
            }
            // The import target is the environment this call runs in, not one fixed at
            // construction.
            scripts.requireScript(args.get(0).toString(), args.get(1).toString()).importInto(environment);
            return null;
        });
    }
}
