/*
 * Script statement that evaluates a tick count and hands its body to the background loop's
 * waitTicks, wrapped by ScriptExecutionContext.deferred. The constructor copies the body list, so
 * later edits to the caller's list do not change it.
 */
package omar.projects.interactivestuff.scripts.statements;

import java.util.List;

import me.abdelaziz.ast.Expression;
import me.abdelaziz.ast.Statement;
import me.abdelaziz.runtime.Environment;

import omar.projects.interactivestuff.handlers.BackgroundLoopHandler;
import omar.projects.interactivestuff.scripts.ScriptExecutionContext;

public final class WaitStatement implements Statement {
    private final Expression timeExpr;
    private final List<Statement> body;

    public WaitStatement(Expression timeExpr, List<Statement> body) {
        this.timeExpr = timeExpr;
        this.body = List.copyOf(body);
    }

    @Override
    public void execute(Environment environment) {
        // The tick count is evaluated once, when the statement executes, not when the body runs.
        int ticks = timeExpr.evaluate(environment).asInt();
        BackgroundLoopHandler.getInstance().waitTicks(ticks, ScriptExecutionContext.deferred(() -> {
            // Body statements use the environment captured at execute time, so they see its state
            // as of when they run.
            for (Statement statement : body) statement.execute(environment);
        }));
    }
}
