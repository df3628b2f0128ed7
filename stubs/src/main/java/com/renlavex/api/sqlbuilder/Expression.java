// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.sqlbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
