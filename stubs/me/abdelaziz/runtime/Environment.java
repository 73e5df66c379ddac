// Stand-in for the Vyn script runtime (not served by any registry): a scope; lookups walk the parents.
package me.abdelaziz.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

import me.abdelaziz.api.annotation.VynType;
import me.abdelaziz.runtime.function.Function;

public class Environment {
    private final Environment parent;
    private final Map<String, Value> variables = new LinkedHashMap<>();
    private final Map<String, Function> functions = new LinkedHashMap<>();
    private final Map<String, Class<?>> types = new LinkedHashMap<>();

    public Environment() { this(null); }

    public Environment(Environment parent) { this.parent = parent; }

    public void define(String name, Value value) { variables.put(name, value == null ? Value.NOTHING : value); }

    /** Sets it in the nearest scope that has it, else defines it here. */
    public void assign(String name, Value value) {
        Environment scope = this;
        while (scope != null && !scope.variables.containsKey(name)) scope = scope.parent;
        (scope == null ? this : scope).define(name, value);
    }

    public boolean hasVariable(String name) { return find(name, 0) != null; }

    /** getVariable and getFunction throw VynException when no scope has the name. */
    public Value getVariable(String name) {
        Object value = find(name, 0);
        if (value == null) throw new VynException("unknown variable " + name);
        return (Value) value;
    }

    /** variables() and functions() are this scope's own maps (live). */
    public Map<String, Value> variables() { return variables; }

    public void defineFunction(String name, Function function) { functions.put(name, function); }

    public boolean hasFunction(String name) { return find(name, 1) != null; }

    public Function getFunction(String name) {
        Object function = find(name, 1);
        if (function == null) throw new VynException("unknown function " + name);
        return (Function) function;
    }

    public Map<String, Function> functions() { return functions; }

    /** Scripts construct the @VynType class with Name(args). */
    public void defineType(Class<?> type) {
        VynType annotation = type.getAnnotation(VynType.class);
        if (annotation == null) throw new IllegalArgumentException(type.getName() + " is not annotated @VynType");
        types.put(annotation.name().isEmpty() ? type.getSimpleName() : annotation.name(), type);
    }

    public Class<?> getType(String name) { return (Class<?>) find(name, 2); }

    private Object find(String name, int kind) {
        for (Environment scope = this; scope != null; scope = scope.parent) {
            Object found = (kind == 0 ? scope.variables : kind == 1 ? scope.functions : scope.types).get(name);
            if (found != null) return found;
        }
        return null;
    }
}
