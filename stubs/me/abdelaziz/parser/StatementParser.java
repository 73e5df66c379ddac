// Stand-in for the Vyn script runtime (not served by any registry): parses a host-added statement.
package me.abdelaziz.parser;

import me.abdelaziz.ast.Statement;

@FunctionalInterface
public interface StatementParser {
    Statement parse(Parser parser);
}
