// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.sqlbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SELECT query built step by step: select(columns).from(table).where(expression), then
 * optionally orderBy and limit on the Where. toString gives the SQL text.
 */
public class SqlBuilder implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<Column> selectColumns = new ArrayList<>();
    private From from;

    public SqlBuilder() {
    }

    /** Copies the query; later changes to the copy's WHERE part, ordering or limit do not reach the original. */
    public SqlBuilder(SqlBuilder other) {
        this.selectColumns.addAll(other.selectColumns);
        if (other.from != null) {
            this.from = new From(other.from);
        }
    }

    public Select select(Column... columns) {
        selectColumns.clear();
        selectColumns.addAll(Arrays.asList(columns));
        return new Select();
    }

    public List<Column> getSelectColumns() {
        return new ArrayList<>(selectColumns);
    }

    public From getFrom() {
        return from;
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < selectColumns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(selectColumns.get(i));
        }
        if (from != null) {
            sql.append(' ').append(from);
        }
        return sql.toString();
    }

    /** The step after select: names the table. */
    public class Select implements Serializable {
        private static final long serialVersionUID = 1L;

        public From from(Table table) {
            SqlBuilder.this.from = new From(table);
            return SqlBuilder.this.from;
        }
    }

    /** The FROM part of a query and its WHERE part. */
    public static class From implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Table table;
        private Where where;

        From(Table table) {
            this.table = table;
        }

        From(From other) {
            this.table = other.table;
            this.where = other.where == null ? null : new Where(other.where);
        }

        public Table getTable() {
            return table;
        }

        public Where where(Expression expression) {
            this.where = new Where(expression);
            return where;
        }

        public Where getWhere() {
            return where;
        }

        @Override
        public String toString() {
            String text = "FROM " + table;
            if (where != null) {
                String whereText = where.toString();
                if (!whereText.isEmpty()) {
                    text += " " + whereText;
                }
            }
            return text;
        }
    }
}
