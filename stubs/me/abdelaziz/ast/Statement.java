// Stand-in for the Vyn script runtime (not served by any registry): a statement.
package me.abdelaziz.ast;

import me.abdelaziz.runtime.Environment;

public interface Statement {
    void execute(Environment environment);
}
