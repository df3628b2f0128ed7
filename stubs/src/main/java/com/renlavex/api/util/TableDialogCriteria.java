// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

import com.renlavex.api.datatype.TemporaryDataType;

import java.util.List;
import java.util.Map;

/**
 * Options of a table entry dialog: message, the data type of the columns and the initial rows.
 */
public class TableDialogCriteria {

    private final String message;
    private final TemporaryDataType dataType;
    private final TableData tableData;

    public TableDialogCriteria(String message, TemporaryDataType dataType, TableData tableData) {
        this.message = message;
        this.dataType = dataType;
        this.tableData = tableData;
    }

    public String getMessage() {
        return message;
    }

    public TemporaryDataType getDataType() {
        return dataType;
    }

    public TableData getTableData() {
        return tableData;
    }

    /**
     * The rows of the table, one field map per row.
     */
    public static class TableData {
        private final List<Map<String, Object>> fieldMapList;

        public TableData(List<Map<String, Object>> fieldMapList) {
            this.fieldMapList = fieldMapList;
        }

        public List<Map<String, Object>> getFieldMapList() {
            return fieldMapList;
        }
    }
}
