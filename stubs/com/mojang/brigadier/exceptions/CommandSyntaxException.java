// Stand-in for Mojang brigadier's CommandSyntaxException, not served by any registry.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, String input, int cursor) {
        // Appends the whole input, whereas brigadier shows at most ten characters before the
        // cursor.
        super(message + " at position " + cursor + ": " + input);
    }
}
