// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.sqlbuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * An immutable condition of a WHERE clause: either a comparison of a column with values, or two
 * conditions joined with AND or OR. toString gives the SQL text.
 */
public class Expression implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Column column;
    private final String operator;
    private final List<Object> values;
    private final Expression left;
    private final Expression right;

    private Expression(Column column, String operator, List<Object> values, Expression left, Expression right) {
        this.column = column;
        this.operator = operator;
        this.values = values;
        this.left = left;
        this.right = right;
    }

    static Expression comparison(Column column, String operator, List<Object> values) {
        return new Expression(column, operator, Collections.unmodifiableList(new ArrayList<>(values)), null, null);
    }

    public Expression and(Expression other) {
        return new Expression(null, "AND", null, this, other);
    }

    public Expression or(Expression other) {
        return new Expression(null, "OR", null, this, other);
    }

    /**
     * Evaluates this condition on one row, reading each column's value through valueOf. Numbers
     * compare by numeric value (a Long 5 equals an Integer 5); a null value never matches, except
     * "= null" (IS NULL).
     */
    public boolean test(Function<Column, Object> valueOf) {
        if ("AND".equals(operator) && column == null) {
            return left.test(valueOf) && right.test(valueOf);
        }
        if ("OR".equals(operator) && column == null) {
            return left.test(valueOf) || right.test(valueOf);
        }
        Object actual = valueOf.apply(column);
        if ("IN".equals(operator)) {
            return values.stream().anyMatch(v -> Integer.valueOf(0).equals(compare(actual, v)));
        }
        Object value = values.isEmpty() ? null : values.get(0);
        if ("=".equals(operator)) {
            return value == null ? actual == null : Integer.valueOf(0).equals(compare(actual, value));
        }
        // ">"
        Integer order = compare(actual, value);
        return order != null && order > 0;
    }

    /** Order of a against b, or null when either is null or they can't be compared. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer compare(Object a, Object b) {
        if (a == null || b == null) {
            return null;
        }
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().equals(b.toString()) ? 0 : null;
    }

    @Override
    public String toString() {
        if (left != null || right != null) {
            return "(" + left + " " + operator + " " + right + ")";
        }
        if ("IN".equals(operator)) {
            return column + " IN (" + values.stream().map(Expression::literal).collect(Collectors.joining(", ")) + ")";
        }
        Object value = values.isEmpty() ? null : values.get(0);
        if (value == null && "=".equals(operator)) {
            return column + " IS NULL";
        }
        return column + " " + operator + " " + literal(value);
    }

    /** SQL literal of a value: numbers as is, booleans as 1 or 0, anything else as a quoted string. */
    static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
