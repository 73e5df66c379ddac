// Stand-in for the Vyn script runtime (not served by any registry): value conversion and reflective calls.
package me.abdelaziz.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import me.abdelaziz.api.annotation.VynConstructor;
import me.abdelaziz.api.annotation.VynFunc;
import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.VynException;

public final class NativeBinder {
    private NativeBinder() { }

    /** Value stays; Number -> Double; Collection/array -> List<Value>; else wrapped. */
    public static Value toValue(Environment environment, Object object) {
        if (object instanceof Value value) return value;
        if (object instanceof Object[] array) object = Arrays.asList(array);
        if (!(object instanceof Collection<?> collection)) return new Value(object);
        List<Value> list = new ArrayList<>();
        for (Object item : collection) list.add(toValue(environment, item));
        return new Value(list);
    }

    /** A List<E> parameter gets each element converted to E. */
    public static Object toJava(Value value, Type generic) {
        if (value == null) value = Value.NOTHING;
        Class<?> type = generic instanceof ParameterizedType parameterized ? (Class<?>) parameterized.getRawType() : generic instanceof Class<?> plainClass ? plainClass : Object.class;
        Object raw = value.raw();
        if (type == Value.class) return value;
        if (type == String.class) return value.toString();
        if (type == boolean.class || type == Boolean.class) return value.asBoolean();
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (raw == null && !type.isPrimitive()) return null;
            if (!(raw instanceof Double number)) throw mismatch(value, "number");
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            return number;
        }
        if (type == Object.class) return plain(raw);
        if (raw instanceof List<?> list && type.isAssignableFrom(ArrayList.class)) {
            Type element = generic instanceof ParameterizedType parameterized ? parameterized.getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object item : list) out.add(toJava((Value) item, element));
            return out;
        }
        if (raw == null || type.isInstance(raw)) return raw;
        throw mismatch(value, type.getSimpleName());
    }

    public static Value call(Environment environment, Object target, String name, List<Value> args) {
        Method method = (Method) find(target.getClass().getMethods(), name, args, new Value(target).typeName() + " has no function " + name);
        Object result = invoke(method, target, args);
        return method.getReturnType() == void.class ? Value.NOTHING : toValue(environment, result);
    }

    public static Object construct(Class<?> type, List<Value> args) {
        return invoke(find(type.getDeclaredConstructors(), null, args, type.getSimpleName() + " has no constructor"), null, args);
    }

    /** Name null: a constructor. The first that accepts the args exactly (no Object parameters first). */
    private static Executable find(Executable[] all, String name, List<Value> args, String missing) {
        List<Executable> found = new ArrayList<>();
        for (Executable executable : all) {
            if (executable.getParameterCount() == args.size() && (name == null ? executable.isAnnotationPresent(VynConstructor.class)
                    : executable.getName().equals(name) && executable.isAnnotationPresent(VynFunc.class))) found.add(executable);
        }
        if (found.isEmpty()) throw new VynException(missing + " taking " + args.size() + " argument(s)");
        found.sort(Comparator.comparing(candidate -> List.of(candidate.getParameterTypes()).contains(Object.class)));
        for (Executable executable : found) {
            Class<?>[] types = executable.getParameterTypes();
            boolean accepts = true;
            for (int i = 0; i < types.length && accepts; i++) accepts = accepts(args.get(i).raw(), types[i]);
            if (accepts) return executable;
        }
        return found.get(0);
    }

    private static boolean accepts(Object raw, Class<?> type) {
        if (type == Object.class || type == Value.class) return true;
        if (type == boolean.class || type == Boolean.class) return raw instanceof Boolean;
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) return raw instanceof Double;
        if (type == String.class) return raw instanceof String;
        if (raw instanceof List) return type.isAssignableFrom(ArrayList.class);
        return raw == null || type.isInstance(raw);
    }

    /** Java exceptions come out unwrapped (checked ones in a VynException). */
    private static Object invoke(Executable executable, Object target, List<Value> args) {
        Type[] types = executable.getGenericParameterTypes();
        Object[] javaArgs = new Object[args.size()];
        for (int i = 0; i < javaArgs.length; i++) javaArgs[i] = toJava(args.get(i), types[i]);
        try {
            executable.trySetAccessible();
            return executable instanceof Method method ? method.invoke(target, javaArgs) : ((Constructor<?>) executable).newInstance(javaArgs);
        } catch (InvocationTargetException error) {
            Throwable cause = error.getCause();
            if (cause instanceof RuntimeException runtime) throw runtime;
            if (cause instanceof Error fatal) throw fatal;
            throw new VynException(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
        } catch (ReflectiveOperationException error) {
            throw new VynException("cannot call " + executable.getName() + ": " + error, error);
        }
    }

    private static Object plain(Object raw) {
        if (!(raw instanceof List<?> list)) return raw;
        List<Object> out = new ArrayList<>();
        for (Object item : list) out.add(plain(((Value) item).raw()));
        return out;
    }

    private static VynException mismatch(Value value, String expected) {
        return new VynException("expected " + expected + " but got " + value.typeName() + " " + value);
    }
}
