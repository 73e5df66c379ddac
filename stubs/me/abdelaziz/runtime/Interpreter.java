// Stand-in for the Vyn script runtime (not served by any registry): runs statements.
package me.abdelaziz.runtime;

import java.util.List;

import me.abdelaziz.ast.Nodes;
import me.abdelaziz.ast.Statement;

public final class Interpreter {
    private Interpreter() { }

    /** Runs the statements in order; a top-level reply ends the run. */
    public static void execute(List<Statement> statements, Environment environment) {
        try {
            for (Statement statement : statements) statement.execute(environment);
        } catch (Nodes.Reply reply) {
        }
    }
}
