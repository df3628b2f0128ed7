// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.report;

import java.io.Serializable;
import java.util.Objects;

/**
 * A result column of a custom report: a field of a data type, at a 1-based column number.
 * Columns are equal when they show the same field of the same data type.
 */
public class ReportColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String dataTypeName;
    private final String dataFieldName;
    private final int columnNumber;

    public ReportColumn(String dataTypeName, String dataFieldName, int columnNumber) {
        this.dataTypeName = dataTypeName;
        this.dataFieldName = dataFieldName;
        this.columnNumber = columnNumber;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getDataFieldName() {
        return dataFieldName;
    }

    /** 1-based position of the column in the report's result rows. */
    public int getColumnNumber() {
        return columnNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportColumn)) {
            return false;
        }
        ReportColumn other = (ReportColumn) o;
        return Objects.equals(dataTypeName, other.dataTypeName) && Objects.equals(dataFieldName, other.dataFieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataTypeName, dataFieldName);
    }

    @Override
    public String toString() {
        return dataTypeName + "." + dataFieldName;
    }
}
