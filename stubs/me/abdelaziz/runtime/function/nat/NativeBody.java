// Stand-in for the Vyn script runtime (not served by any registry): the body of a native function.
package me.abdelaziz.runtime.function.nat;

import java.util.List;

import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;

@FunctionalInterface
public interface NativeBody {
    Value call(Environment environment, List<Value> args);
}
