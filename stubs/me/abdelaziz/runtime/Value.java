// Stand-in for the Vyn script runtime (not served by any registry): a script value.
package me.abdelaziz.runtime;

import java.util.List;
import java.util.Objects;

public final class Value {
    public static final Value NOTHING = new Value(null);
    private final Object raw;

    public Value(Object raw) {
        if (raw instanceof Value value) raw = value.raw;
        else if (raw instanceof Number number && !(raw instanceof Double)) raw = number.doubleValue();
        this.raw = raw;
    }

    public Object raw() { return raw; }

    /** false and nothing are false; everything else is true. */
    public boolean asBoolean() { return raw instanceof Boolean bool ? bool : raw != null; }

    public int asInt() { return (int) asDouble(); }

    public double asDouble() {
        if (raw instanceof Double number) return number;
        throw new VynException("expected a number but got " + typeName() + " " + this);
    }

    public String typeName() {
        if (raw == null) return "nothing";
        if (raw instanceof Double) return "number";
        if (raw instanceof String) return "text";
        if (raw instanceof Boolean) return "boolean";
        if (raw instanceof List) return "list";
        return raw.getClass().getSimpleName();
    }

    @Override
    public String toString() {
        if (raw instanceof Double number) return number == Math.rint(number) && Math.abs(number) < 1e15 ? Long.toString(number.longValue()) : number.toString();
        if (raw instanceof List<?> list) {
            StringBuilder text = new StringBuilder("[");
            for (int i = 0; i < list.size(); i++) text.append(i == 0 ? "" : ", ").append(list.get(i));
            return text.append(']').toString();
        }
        return raw == null ? "nothing" : raw.toString();
    }

    /** Numbers by value, nothing equals nothing, else equals. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Value value)) return false;
        if (raw instanceof Double number && value.raw instanceof Double otherNumber) return number.doubleValue() == otherNumber.doubleValue();
        return Objects.equals(raw, value.raw);
    }

    @Override
    public int hashCode() { return raw instanceof Double number && number == 0 ? 0 : Objects.hashCode(raw); }
}
