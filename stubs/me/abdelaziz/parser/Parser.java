// Stand-in for the Vyn script runtime (not served by any registry): the tokenizer and parser.
package me.abdelaziz.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.abdelaziz.ast.Expression;
import me.abdelaziz.ast.Nodes;
import me.abdelaziz.ast.Statement;
import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.VynException;

public final class Parser {
    private static final Map<String, StatementParser> STATEMENTS = new ConcurrentHashMap<>();
    private static final Set<String> KEYWORDS = Set.of("make", "task", "takes", "do", "end", "check", "otherwise",
            "reply", "and", "or", "not", "true", "false", "nothing");
    /** Loosest first; the empty level is prefix not. */
    private static final List<List<String>> LEVELS = List.of(List.of("or"), List.of("and"), List.of(), List.of("==", "!="),
            List.of("<", "<=", ">", ">="), List.of("+", "-"), List.of("*", "/", "%"));
    /** Spaces, then a comment, newline, number, name, "text", symbol or the end. */
    private static final Pattern TOKEN = Pattern.compile("[ \\t\\r\\f]*(?:~[^\\n]*|(\\n)|(\\d+(?:\\.\\d+)?)|([A-Za-z_]\\w*)"
            + "|\"((?:[^\"\\\\\\n]|\\\\[nt\"\\\\])*)\"|(==|!=|<=|>=|[-+*/%()\\[\\],.<>])|(\\z))");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(.)");

    private enum Kind { NUMBER, NAME, TEXT, SYMBOL, NEWLINE, END }

    private record Token(Kind kind, String text, int line) {
        boolean is(String word) { return in(List.of(word)); }

        boolean in(List<String> words) { return (kind == Kind.NAME || kind == Kind.SYMBOL) && words.contains(text); }

        String describe() { return kind == Kind.END ? "end of script" : kind == Kind.NEWLINE ? "end of line" : "'" + text + "'"; }
    }

    private final List<Token> tokens = new ArrayList<>();
    private int position;

    private Parser(String code) { tokenize(code); }

    public static List<Statement> parse(String code) { return new Parser(code).statements(Set.of()); }

    /** The parser gets control after the keyword. */
    public static void addStatement(String keyword, StatementParser parser) {
        if (KEYWORDS.contains(keyword)) throw new IllegalArgumentException(keyword + " is a built-in keyword");
        STATEMENTS.put(keyword, parser);
    }

    public int line() { return peek().line(); }

    public List<Statement> block() {
        int opened = line();
        expect("do");
        List<Statement> body = statements(Set.of("end"));
        expectEnd(opened);
        return body;
    }

    public Expression expression() { return binary(0); }

    /** Newlines inside ( ) and [ ] are dropped. */
    private void tokenize(String code) {
        Matcher matcher = TOKEN.matcher(code);
        int line = 1, depth = 0;
        for (int start = 0; ; start = matcher.end()) {
            if (!matcher.region(start, code.length()).lookingAt()) {
                String rest = code.substring(start).strip();
                throw new VynException(line, rest.startsWith("\"") ? "unterminated text or unknown escape" : "unexpected character '" + rest.charAt(0) + "'");
            }
            if (matcher.group(6) != null) break;
            if (matcher.group(1) != null) {
                if (depth == 0 && !tokens.isEmpty() && tokens.get(tokens.size() - 1).kind() != Kind.NEWLINE) add(Kind.NEWLINE, "\n", line);
                line++;
            }
            if (matcher.group(5) != null) depth = Math.max(0, depth + (matcher.group(5).matches("[(\\[]") ? 1 : matcher.group(5).matches("[)\\]]") ? -1 : 0));
            for (int group = 2; group < 6; group++) if (matcher.group(group) != null) add(Kind.values()[group - 2], group == 4 ? unescape(matcher.group(4)) : matcher.group(group), line);
        }
        add(Kind.END, "", tokens.isEmpty() ? line : tokens.get(tokens.size() - 1).line());
    }

    private void add(Kind kind, String text, int line) { tokens.add(new Token(kind, text, line)); }

    private static String unescape(String text) {
        return ESCAPE.matcher(text).replaceAll(sequence -> sequence.group(1).equals("n") ? "\n" : sequence.group(1).equals("t") ? "\t" : Matcher.quoteReplacement(sequence.group(1)));
    }

    private List<Statement> statements(Set<String> stops) {
        List<Statement> statements = new ArrayList<>();
        while (true) {
            skipNewlines();
            Token next = peek();
            if (next.kind() == Kind.END || next.kind() == Kind.NAME && stops.contains(next.text())) return statements;
            statements.add(statement());
        }
    }

    private Statement statement() {
        Token first = advance();
        int line = first.line();
        if (first.is("make")) return new Nodes.Make(line, name(), expression());
        if (first.is("check")) return check(line);
        if (first.is("task")) {
            String name = name();
            List<String> parameters = new ArrayList<>();
            if (match("takes")) do parameters.add(name()); while (match(","));
            return new Nodes.TaskDeclaration(line, name, parameters, block());
        }
        if (first.is("reply")) {
            boolean bare = peek().kind() == Kind.NEWLINE || peek().kind() == Kind.END || peek().in(List.of("end", "otherwise"));
            return new Nodes.ReplyStatement(line, bare ? null : expression());
        }
        StatementParser custom = first.kind() == Kind.NAME ? STATEMENTS.get(first.text()) : null;
        if (custom != null) return new Nodes.Located(line, custom.parse(this), null);
        position--;
        return new Nodes.Located(line, null, expression());
    }

    /** "otherwise check" on one line chains, sharing the end. */
    private Statement check(int line) {
        Expression condition = expression();
        expect("do");
        List<Statement> then = statements(Set.of("end", "otherwise")), otherwise = List.of();
        if (match("otherwise")) {
            if (peek().is("check")) return new Nodes.Check(line, condition, then, List.of(check(advance().line())));
            otherwise = statements(Set.of("end"));
        }
        expectEnd(line);
        return new Nodes.Check(line, condition, then, otherwise);
    }

    private Expression binary(int level) {
        if (level == LEVELS.size()) return unary();
        List<String> operators = LEVELS.get(level);
        if (operators.isEmpty()) return peek().is("not") ? new Nodes.Unary(advance().line(), "not", binary(level)) : binary(level + 1);
        Expression left = binary(level + 1);
        while (peek().in(operators)) {
            Token token = operator();
            left = new Nodes.Binary(token.line(), token.text(), left, binary(level + 1));
        }
        return left;
    }

    /** The operand may follow on the next line. */
    private Token operator() {
        Token token = advance();
        skipNewlines();
        return token;
    }

    private Expression unary() {
        if (peek().is("-")) return new Nodes.Unary(advance().line(), "-", unary());
        Expression expression = primary();
        while (true) {
            int save = position;
            skipNewlines();
            if (!peek().is(".")) {
                position = save;
                return expression;
            }
            int line = advance().line();
            String name = name();
            expression = new Nodes.Member(line, expression, name, peek().is("(") ? arguments("(", ")") : List.of());
        }
    }

    private Expression primary() {
        Token token = advance();
        int line = token.line();
        if (token.kind() == Kind.NUMBER) return new Nodes.Literal(new Value(Double.parseDouble(token.text())));
        if (token.kind() == Kind.TEXT) return new Nodes.Literal(new Value(token.text()));
        if (token.is("true") || token.is("false")) return new Nodes.Literal(new Value(token.is("true")));
        if (token.is("nothing")) return new Nodes.Literal(Value.NOTHING);
        if (token.kind() == Kind.NAME && !KEYWORDS.contains(token.text())) {
            return peek().is("(") ? new Nodes.Call(line, token.text(), arguments("(", ")")) : new Nodes.Variable(line, token.text());
        }
        if (token.is("(")) {
            Expression inner = expression();
            expect(")");
            return inner;
        }
        if (token.is("[")) {
            position--;
            return new Nodes.ListLiteral(arguments("[", "]"));
        }
        throw new VynException(line, "expected an expression but found " + token.describe());
    }

    private List<Expression> arguments(String open, String close) {
        expect(open);
        List<Expression> items = new ArrayList<>();
        while (!match(close)) {
            items.add(expression());
            if (!match(",")) {
                expect(close);
                break;
            }
        }
        return items;
    }

    private String name() {
        Token token = advance();
        if (token.kind() != Kind.NAME || KEYWORDS.contains(token.text())) throw new VynException(token.line(), "expected a name but found " + token.describe());
        return token.text();
    }

    private void expect(String word) {
        Token token = advance();
        if (!token.is(word)) throw new VynException(token.line(), "expected '" + word + "' but found " + token.describe());
    }

    private void expectEnd(int opened) {
        Token token = peek();
        if (!token.is("end")) throw new VynException(token.line(), "expected 'end' (for the block on line " + opened + ") but found " + token.describe());
        advance();
    }

    private boolean match(String word) {
        if (!peek().is(word)) return false;
        position++;
        return true;
    }

    private void skipNewlines() {
        while (peek().kind() == Kind.NEWLINE) position++;
    }

    private Token peek() { return tokens.get(position); }

    private Token advance() {
        Token token = tokens.get(position);
        if (token.kind() != Kind.END) position++;
        return token;
    }
}
