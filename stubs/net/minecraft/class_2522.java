// Stand-in for Minecraft's StringNbtReader (class_2522), not served by any registry: a small SNBT parser.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Pattern;

public final class class_2522 {
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)([bsl]?)", Pattern.CASE_INSENSITIVE);
    private static final Pattern DECIMAL = Pattern.compile(
            "[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?([fd]?)", Pattern.CASE_INSENSITIVE);
    private final StringReader reader;

    public class_2522(StringReader reader) {
        this.reader = reader;
    }

    /** Parses one element; anything but whitespace after it is an error too. */
    public class_2520 method_10723() throws CommandSyntaxException {
        class_2520 element = element();
        reader.skipWhitespace();
        if (reader.canRead()) {
            throw error("Unexpected trailing data");
        }
        return element;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    private class_2520 element() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) {
            throw error("Expected value");
        }
        char c = reader.peek();
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            return list();
        }
        if (StringReader.isQuotedStringStart(c)) {
            return class_2519.method_23256(reader.readQuotedString());
        }
        String token = reader.readUnquotedString();
        if (token.isEmpty()) {
            throw error("Expected value");
        }
        return scalar(token);
    }

    private static class_2520 scalar(String token) {
        try {
            if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) {
                return new class_2520.Num((byte) (token.equalsIgnoreCase("true") ? 1 : 0), "b");
            }
            var integer = INTEGER.matcher(token);
            if (integer.matches()) {
                String digits = token.substring(0, token.length() - integer.group(1).length());
                return switch (integer.group(1).toLowerCase()) {
                    case "b" -> new class_2520.Num(Byte.parseByte(digits), "b");
                    case "s" -> new class_2520.Num(Short.parseShort(digits), "s");
                    case "l" -> new class_2520.Num(Long.parseLong(digits), "L");
                    default -> new class_2520.Num(Integer.parseInt(digits), "");
                };
            }
            var decimal = DECIMAL.matcher(token);
            // Unlike the game's reader, a token with an exponent but no dot or suffix counts as a
            // double here: "1e5" gives 100000.0 where the game keeps the string "1e5".
            if (decimal.matches() && (token.contains(".") || !decimal.group(1).isEmpty() || token.toLowerCase().contains("e"))) {
                String digits = token.substring(0, token.length() - decimal.group(1).length());
                return decimal.group(1).equalsIgnoreCase("f")
                        ? new class_2520.Num(Float.parseFloat(digits), "f")
                        : new class_2520.Num(Double.parseDouble(digits), "d");
            }
        } catch (NumberFormatException outOfRange) {
            // Falls through to a string, as an unquoted word.
        }
        return class_2519.method_23256(token);
    }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) {
            throw error("Expected '" + c + "'");
        }
        reader.skip();
    }

    /** After an entry: true when another follows (a comma was read), false at the closing bracket. */
    private boolean more(char close) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            return true;
        }
        expect(close);
        return false;
    }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 compound = new class_2487();
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == '}') {
            reader.skip();
            return compound;
        }
        do {
            reader.skipWhitespace();
            String key = reader.canRead() && StringReader.isQuotedStringStart(reader.peek())
                    ? reader.readQuotedString() : reader.readUnquotedString();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            compound.method_10566(key, element());
        } while (more('}'));
        return compound;
    }

    private class_2499 list() throws CommandSyntaxException {
        expect('[');
        // Typed arrays [B;...], [I;...], [L;...] are read as plain lists.
        if (reader.canRead(2) && "BIL".indexOf(reader.peek()) >= 0 && reader.peek(1) == ';') {
            reader.setCursor(reader.getCursor() + 2);
        }
        class_2499 list = new class_2499();
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ']') {
            reader.skip();
            return list;
        }
        do {
            list.add(element());
        } while (more(']'));
        return list;
    }
}
