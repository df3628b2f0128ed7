// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.sqlbuilder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * A column of a table. Columns are equal when table and column name are equal, so they can key
 * the result rows of a query.
 */
public class Column implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Table table;
    private final String columnName;

    public Column(Table table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Table getTable() {
        return table;
    }

    public String getColumnName() {
        return columnName;
    }

    /** column IN (values...) */
    public Expression in(Object... values) {
        return Expression.comparison(this, "IN", Arrays.asList(values));
    }

    /** column = value; a null value gives column IS NULL. */
    public Expression equalTo(Object value) {
        return Expression.comparison(this, "=", Arrays.asList(value));
    }

    /** column > value */
    public Expression greaterThan(Object value) {
        return Expression.comparison(this, ">", Arrays.asList(value));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Column)) {
            return false;
        }
        Column other = (Column) o;
        return Objects.equals(table, other.table) && Objects.equals(columnName, other.columnName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(table, columnName);
    }

    /** The qualified name, e.g. DATARECORDREF.RECORDID. */
    @Override
    public String toString() {
        return table == null ? columnName : table + "." + columnName;
    }
}
