// Stand-in for the Vyn script runtime (not served by any registry): an expression.
package me.abdelaziz.ast;

import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;

public interface Expression {
    Value evaluate(Environment environment);
}
