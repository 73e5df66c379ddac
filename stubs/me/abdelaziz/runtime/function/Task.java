// Stand-in for the Vyn script runtime (not served by any registry): a task declared by a script.
package me.abdelaziz.runtime.function;

import java.util.List;

import me.abdelaziz.ast.Nodes;
import me.abdelaziz.ast.Statement;
import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;

/** Missing arguments are nothing; extra ones are ignored. */
public record Task(String name, List<String> parameters, List<Statement> body, Environment closure) implements Function {
    @Override
    public Value call(Environment caller, List<Value> args) {
        Environment scope = new Environment(closure);
        for (int i = 0; i < parameters.size(); i++) scope.define(parameters.get(i), i < args.size() ? args.get(i) : Value.NOTHING);
        try {
            for (Statement statement : body) statement.execute(scope);
        } catch (Nodes.Reply reply) {
            return reply.value;
        }
        return Value.NOTHING;
    }
}
