// Stand-in for Minecraft's Text (class_2561), not served by any registry: literal or translatable text.
package net.minecraft;

import java.util.Arrays;

public final class class_2561 {
    private final String key;
    private final Object[] args;
    private final boolean literal;

    private class_2561(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, new Object[0], true);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0], false);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args == null ? new Object[0] : args.clone(), false);
    }

    /** The text with %s and %n$s filled in; an unknown key shows the key, a bad format the raw translation. */
    public String getString() {
        if (literal) {
            return key;
        }
        String format = class_2477.method_10517().method_4679(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int end = i + 1;
            while (end < format.length() && Character.isDigit(format.charAt(end))) {
                end++;
            }
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (format.charAt(i + 1) == 's') {
                out.append(arg(next++));
                i++;
            } else if (end > i + 1 && format.startsWith("$s", end)) {
                out.append(arg(Integer.parseInt(format.substring(i + 1, end)) - 1));
                i = end + 1;
            } else {
                // Any other % sequence is copied as it stands and the rest still formats here,
                // while Minecraft rejects the whole format and shows the raw translation.
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        if (index < 0 || index >= args.length) {
            // A missing argument gives empty text here, while in Minecraft it fails the format and
            // leaves the raw translation.
            return "";
        }
        return args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2561 text && text.literal == literal && text.key.equals(key)
                && Arrays.equals(text.args, args);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
