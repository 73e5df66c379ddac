/*
 * Holds one script's source and runs it once into a fresh scope whose parent scope comes from the
 * supplier. It then tracks a small state machine: UNLOADED, then LOADING, then LOADED, IMPORTABLE
 * or FAILED. Only LOADED scripts expose callbacks, while both LOADED and IMPORTABLE scripts run
 * tasks and can be imported. importInto loads on demand and copies the scope's functions and
 * variables into another scope. reset bumps the generation and returns to UNLOADED. Every failure
 * marks the script FAILED and is reported once through the error consumer, prefixed with pack and
 * name.
 */
package omar.projects.interactivestuff.scripts.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.abdelaziz.ast.Statement;
import me.abdelaziz.parser.Parser;
import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Interpreter;
import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.function.Function;
import me.abdelaziz.util.NativeBinder;

import omar.projects.interactivestuff.scripts.ScriptExecutionContext;

public final class Script {
    /**
     * LOADING covers the running of the top-level code. IMPORTABLE is a loaded script that
     * hasCallback ignores but that still runs tasks and can be imported.
     */
    public enum State { UNLOADED, LOADING, LOADED, IMPORTABLE, FAILED }

    public enum FunctionType {
        ON_TICK("onTick"),
        ON_ITEM_UPDATE("onItemUpdate");

        /**
         * The function name looked up in the script's scope to decide whether this callback
         * exists.
         */
        public final String taskName;

        FunctionType(String taskName) {
            this.taskName = taskName;
        }
    }

    private final String code, packId, name;
    /**
     * Called once per load, so each load gets a new parent scope and a new child scope on top of
     * it.
     */
    private final Supplier<Environment> environments;
    private final Consumer<String> errors;
    private Environment environment;
    private State state = State.UNLOADED;
    private long generation;
    /**
     * Records an exclude() that arrives before loading finishes, so the load ends in IMPORTABLE
     * instead of LOADED.
     */
    private boolean excluded;

    public Script(String code, String packId, String name, Supplier<Environment> environments, Consumer<String> errors) {
        this.code = code;
        this.packId = packId;
        this.name = name;
        this.environments = environments;
        this.errors = errors;
    }

    public String getPackId() {
        return packId;
    }

    /**
     * The script's own scope; the natives live in its parent. Null before the first load.
     */
    public Environment getEnvironment() {
        return environment;
    }

    public long getGeneration() {
        return generation;
    }

    public State getState() {
        return state;
    }

    public void reset() {
        // The old scope is kept, so getEnvironment still returns it until the next load replaces
        // it.
        generation++;
        state = State.UNLOADED;
        excluded = false;
    }

    public void load() {
        // Only an unloaded script loads, so a script already loaded by an import is not run twice.
        if (state != State.UNLOADED) return;
        state = State.LOADING;
        try {
            Environment scope = new Environment(environments.get());
            // The scope is stored before parsing, so even a parse error leaves the new, empty
            // scope in place.
            environment = scope;
            List<Statement> statements = Parser.parse(code);
            ScriptExecutionContext.run(this, () -> Interpreter.execute(statements, scope));
            // Code run during the load may already have changed the state, for example through
            // fail or reset, and that state is kept rather than overwritten.
            if (state == State.LOADING) state = excluded ? State.IMPORTABLE : State.LOADED;
        } catch (Exception error) {
            fail("load", error);
        }
    }

    public boolean hasCallback(FunctionType type) {
        // IMPORTABLE scripts report no callbacks even though callTask would run them.
        return state == State.LOADED && environment.functions().containsKey(type.taskName);
    }

    public boolean acceptsItem(String id) {
        // With no items variable, or one that is not a list, every item is accepted; an empty list
        // accepts none. Entries are compared as strings, so items ["a:b"] accepts only "a:b".
        Value items = environment == null ? null : environment.variables().get("items");
        if (items == null || !(items.raw() instanceof List<?> list)) return true;
        for (Object item : list) {
            if (String.valueOf(item).equals(id)) return true;
        }
        return false;
    }

    public void exclude() {
        // FAILED and IMPORTABLE scripts are left as they are.
        if (state == State.LOADED) state = State.IMPORTABLE;
        else if (state == State.UNLOADED || state == State.LOADING) excluded = true;
    }

    public void importInto(Environment target) {
        // A script that imports itself, directly or through a cycle, finds itself LOADING here,
        // and the check below throws.
        load();
        if (state != State.LOADED && state != State.IMPORTABLE)
            throw new IllegalStateException("Cannot import " + packId + "/" + name + " while it is " + state);
        // Copies are taken first, so importing into this script's own scope cannot disturb the loops.
        for (Map.Entry<String, Function> task : new LinkedHashMap<>(environment.functions()).entrySet())
            target.defineFunction(task.getKey(), task.getValue());
        for (Map.Entry<String, Value> variable : new LinkedHashMap<>(environment.variables()).entrySet())
            target.define(variable.getKey(), variable.getValue());
    }

    public void callTask(String name, Object... args) {
        // Failed, reset or still loading scripts run no tasks.
        if (state != State.LOADED && state != State.IMPORTABLE) return;
        try {
            ScriptExecutionContext.run(this, () -> {
                List<Value> values = new ArrayList<>();
                // Arguments are converted against the script's own scope, inside the same
                // execution context as the call.
                for (Object arg : args) values.add(NativeBinder.toValue(environment, arg));
                environment.getFunction(name).call(environment, values);
            });
        } catch (Exception error) {
            // One failing task marks the whole script FAILED, so later calls return at the first
            // check.
            fail("task " + name, error);
        }
    }

    public void fail(String where, Throwable error) {
        state = State.FAILED;
        // Exceptions without a message fall back to the class name, and newlines are flattened so
        // each report stays on one line.
        String message = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
        errors.accept(packId + "/" + name + " " + where + ": " + message.replace('\n', ' '));
    }
}
