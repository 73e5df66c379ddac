/*
 * Ignores its arguments and returns normalizedDelta as last set by RenderTickHandler.beginFrame or
 * reset.
 */
package omar.projects.interactivestuff.scripts.functions;

import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.function.nat.NativeFunction;

import omar.projects.interactivestuff.scripts.Utilities.RenderTickHandler;

public final class GetDelta extends NativeFunction {
    public GetDelta() {
        super((environment, args) -> new Value(RenderTickHandler.normalizedDelta));
    }
}
