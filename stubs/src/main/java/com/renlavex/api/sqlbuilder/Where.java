// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.sqlbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WHERE part of a query with its ordering and row limit. limit and orderBy change this object
 * and return it.
 */
public class Where implements Serializable {
    private static final long serialVersionUID = 1L;

    private Expression whereExpression;
    private final List<Column> orderByColumns = new ArrayList<>();
    private Integer limitCount;
    private Integer limitOffset;

    Where(Expression whereExpression) {
        this.whereExpression = whereExpression;
    }

    Where(Where other) {
        this.whereExpression = other.whereExpression;
        this.orderByColumns.addAll(other.orderByColumns);
        this.limitCount = other.limitCount;
        this.limitOffset = other.limitOffset;
    }

    public Expression getWhereExpression() {
        return whereExpression;
    }

    public void setWhereExpression(Expression whereExpression) {
        this.whereExpression = whereExpression;
    }

    /** Replaces the ordering with the given columns, ascending. */
    public Where orderBy(Column... columns) {
        orderByColumns.clear();
        orderByColumns.addAll(Arrays.asList(columns));
        return this;
    }

    public List<Column> getOrderByColumns() {
        return new ArrayList<>(orderByColumns);
    }

    /** Returns at most count rows, skipping the first offset rows. */
    public Where limit(int count, int offset) {
        this.limitCount = count;
        this.limitOffset = offset;
        return this;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public Integer getLimitOffset() {
        return limitOffset;
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder();
        if (whereExpression != null) {
            sql.append("WHERE ").append(whereExpression);
        }
        if (!orderByColumns.isEmpty()) {
            if (sql.length() > 0) {
                sql.append(' ');
            }
            sql.append("ORDER BY ");
            for (int i = 0; i < orderByColumns.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(orderByColumns.get(i));
            }
        }
        if (limitCount != null) {
            if (sql.length() > 0) {
                sql.append(' ');
            }
            sql.append("LIMIT ").append(limitCount);
            if (limitOffset != null && limitOffset != 0) {
                sql.append(" OFFSET ").append(limitOffset);
            }
        }
        return sql.toString();
    }
}
