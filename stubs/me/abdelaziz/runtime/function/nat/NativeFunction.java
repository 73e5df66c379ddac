// Stand-in for the Vyn script runtime (not served by any registry): a function written in Java.
package me.abdelaziz.runtime.function.nat;

import java.util.List;
import java.util.Objects;

import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.function.Function;

public class NativeFunction implements Function {
    private final NativeBody body;

    public NativeFunction(NativeBody body) { this.body = Objects.requireNonNull(body, "body"); }

    @Override
    public Value call(Environment caller, List<Value> args) {
        Value result = body.call(caller, args);
        return result == null ? Value.NOTHING : result;
    }
}
