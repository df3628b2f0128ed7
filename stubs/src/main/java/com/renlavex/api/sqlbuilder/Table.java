// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.sqlbuilder;

import java.io.Serializable;
import java.util.Objects;

/** A database table named in a query. */
public class Table implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tableName;

    public Table(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Table && Objects.equals(tableName, ((Table) o).tableName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tableName);
    }

    @Override
    public String toString() {
        return tableName;
    }
}
