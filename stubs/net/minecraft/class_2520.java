// Stand-in for Minecraft's NbtElement (class_2520), not served by any registry; toString() is SNBT.
package net.minecraft;

public interface class_2520 {
    /** The plain value of a string tag, SNBT for the others. */
    String method_10714();

    /** A deep copy. */
    class_2520 copy();

    /** Stand-in for the numeric tags: the value and its SNBT suffix (b, s, L, f, d, or none for int). */
    record Num(Number value, String suffix) implements class_2520 {
        @Override
        public String method_10714() {
            return toString();
        }

        @Override
        public class_2520 copy() {
            return this;
        }

        @Override
        public String toString() {
            return value + suffix;
        }
    }

    /** Quotes a string for SNBT. */
    static String quote(String text) {
        // Always uses double quotes here, while Minecraft switches to single quotes when the first
        // quote inside the text is a double quote.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
