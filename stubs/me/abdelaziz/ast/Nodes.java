// Stand-in for the Vyn script runtime (not served by any registry): the syntax tree nodes.
package me.abdelaziz.ast;

import java.util.ArrayList;
import java.util.List;

import me.abdelaziz.runtime.Environment;
import me.abdelaziz.runtime.Value;
import me.abdelaziz.runtime.VynException;
import me.abdelaziz.runtime.function.Task;
import me.abdelaziz.util.NativeBinder;

public final class Nodes {
    private static final Value TRUE = new Value(true), FALSE = new Value(false);

    private Nodes() { }

    public static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final transient Value value;

        public Reply(Value value) {
            super(null, null, false, false);
            this.value = value;
        }
    }

    static RuntimeException wrap(int line, RuntimeException error) {
        return error instanceof Reply ? error : VynException.at(line, error);
    }

    static Value bool(boolean value) { return value ? TRUE : FALSE; }

    static List<Value> evaluateAll(List<Expression> expressions, Environment environment) {
        List<Value> values = new ArrayList<>(expressions.size());
        for (Expression expression : expressions) values.add(expression.evaluate(environment));
        return values;
    }

    /** Errors raised while it runs name its line. */
    public interface Node extends Statement {
        int line();

        void run(Environment environment);

        @Override
        default void execute(Environment environment) {
            try {
                run(environment);
            } catch (RuntimeException error) {
                throw wrap(line(), error);
            } catch (StackOverflowError error) {
                throw new VynException(line(), "too much recursion");
            }
        }
    }

    /** Assigns where NAME exists in the scope chain, else defines it here. */
    public record Make(int line, String name, Expression value) implements Node {
        public void run(Environment environment) { environment.assign(name, value.evaluate(environment)); }
    }

    public record TaskDeclaration(int line, String name, List<String> parameters, List<Statement> body) implements Node {
        public void run(Environment environment) { environment.defineFunction(name, new Task(name, parameters, body, environment)); }
    }

    public record Check(int line, Expression condition, List<Statement> then, List<Statement> otherwise) implements Node {
        public void run(Environment environment) {
            for (Statement statement : condition.evaluate(environment).asBoolean() ? then : otherwise) statement.execute(environment);
        }
    }

    public record ReplyStatement(int line, Expression value) implements Node {
        public void run(Environment environment) { throw new Reply(value == null ? Value.NOTHING : value.evaluate(environment)); }
    }

    /** An expression statement, or a statement added by the host. */
    public record Located(int line, Statement statement, Expression expression) implements Node {
        public void run(Environment environment) {
            if (statement != null) statement.execute(environment);
            else expression.evaluate(environment);
        }
    }

    public record Literal(Value value) implements Expression {
        public Value evaluate(Environment environment) { return value; }
    }

    public record ListLiteral(List<Expression> items) implements Expression {
        public Value evaluate(Environment environment) { return new Value(evaluateAll(items, environment)); }
    }

    public record Variable(int line, String name) implements Expression {
        public Value evaluate(Environment environment) {
            if (!environment.hasVariable(name)) throw new VynException(line, "unknown variable " + name);
            return environment.getVariable(name);
        }
    }

    public record Call(int line, String name, List<Expression> args) implements Expression {
        public Value evaluate(Environment environment) {
            List<Value> values = evaluateAll(args, environment);
            try {
                if (environment.hasFunction(name)) return new Value(environment.getFunction(name).call(environment, values));
                Class<?> type = environment.getType(name);
                if (type != null) return NativeBinder.toValue(environment, NativeBinder.construct(type, values));
            } catch (RuntimeException error) {
                throw wrap(line, error);
            }
            throw new VynException(line, "unknown function " + name);
        }
    }

    /** EXPR.NAME(args); EXPR.NAME is EXPR.NAME(). */
    public record Member(int line, Expression target, String name, List<Expression> args) implements Expression {
        public Value evaluate(Environment environment) {
            Value object = target.evaluate(environment);
            if (object.raw() == null) throw new VynException(line, "cannot use ." + name + " on nothing");
            List<Value> values = evaluateAll(args, environment);
            try {
                return NativeBinder.call(environment, object.raw(), name, values);
            } catch (RuntimeException error) {
                throw wrap(line, error);
            }
        }
    }

    public record Unary(int line, String operator, Expression operand) implements Expression {
        public Value evaluate(Environment environment) {
            Value value = operand.evaluate(environment);
            if (operator.equals("not")) return bool(!value.asBoolean());
            if (!(value.raw() instanceof Double number)) throw new VynException(line, "cannot negate " + value.typeName());
            return new Value(-number);
        }
    }

    /** and/or short-circuit; + joins text when either side is text. */
    public record Binary(int line, String operator, Expression left, Expression right) implements Expression {
        public Value evaluate(Environment environment) {
            Value leftValue = left.evaluate(environment);
            if (operator.equals("and")) return leftValue.asBoolean() ? bool(right.evaluate(environment).asBoolean()) : FALSE;
            if (operator.equals("or")) return leftValue.asBoolean() ? TRUE : bool(right.evaluate(environment).asBoolean());
            Value rightValue = right.evaluate(environment);
            Object leftRaw = leftValue.raw(), rightRaw = rightValue.raw();
            if (operator.equals("==")) return bool(leftValue.equals(rightValue));
            if (operator.equals("!=")) return bool(!leftValue.equals(rightValue));
            if (operator.equals("+") && (leftRaw instanceof String || rightRaw instanceof String)) return new Value(leftValue.toString() + rightValue);
            if (leftRaw instanceof String leftText && rightRaw instanceof String rightText && operator.matches("[<>]=?")) return compare(leftText.compareTo(rightText));
            if (!(leftRaw instanceof Double leftNumber) || !(rightRaw instanceof Double rightNumber)) {
                throw new VynException(line, "cannot use " + operator + " on " + leftValue.typeName() + " and " + rightValue.typeName());
            }
            if ((operator.equals("/") || operator.equals("%")) && rightNumber == 0) throw new VynException(line, "division by zero");
            return switch (operator) {
                case "+" -> new Value(leftNumber + rightNumber);
                case "-" -> new Value(leftNumber - rightNumber);
                case "*" -> new Value(leftNumber * rightNumber);
                case "/" -> new Value(leftNumber / rightNumber);
                case "%" -> new Value(leftNumber % rightNumber);
                default -> compare(leftNumber < rightNumber ? -1 : leftNumber > rightNumber ? 1 : 0);
            };
        }

        private Value compare(int order) {
            return bool(switch (operator) {
                case "<" -> order < 0;
                case "<=" -> order <= 0;
                case ">" -> order > 0;
                default -> order >= 0;
            });
        }
    }
}
