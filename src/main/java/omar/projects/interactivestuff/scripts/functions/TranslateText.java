/*
 * Passes the first argument as key, and the rest as format arguments, to class_2561.method_43469
 * and returns getString() of the result.
 */
package omar.projects.interactivestuff.scripts.functions;

import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.function.nat.NativeFunction;

import net.minecraft.class_2561;

public final class TranslateText extends NativeFunction {
    public TranslateText() {
        super((environment, args) -> {
            if (args.isEmpty()) {
                throw new IllegalArgumentException("translateText requires a translation key and optional format arguments");
            }
            // Format arguments are passed as their toString text. With a single argument the
            // sublist is empty.
            Object[] values = args.subList(1, args.size()).stream()
                    .map(value -> value.toString()).toArray();
            return new Value(class_2561.method_43469(args.get(0).toString(), values).getString());
        });
    }
}
