// Stand-in for the Vyn script runtime (not served by any registry): a callable function.
package me.abdelaziz.runtime.function;

import java.util.List;

import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;

@FunctionalInterface
public interface Function {
    /** May return null, which means nothing. */
    Value call(Environment caller, List<Value> args);
}
