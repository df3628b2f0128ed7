// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.clientcallback;

import com.renlavex.api.datatype.TemporaryDataType;

import java.util.List;
import java.util.Map;

/**
 * Options of a record selection dialog: the rows offered and the data type describing them.
 */
public class DataRecordSelectionCriteria {

    private final List<Map<String, Object>> records;
    private final TemporaryDataType temporaryDataType;

    public DataRecordSelectionCriteria(List<Map<String, Object>> records, TemporaryDataType temporaryDataType) {
        this.records = records;
        this.temporaryDataType = temporaryDataType;
    }

    public List<Map<String, Object>> getRecords() {
        return records;
    }

    public TemporaryDataType getTemporaryDataType() {
        return temporaryDataType;
    }
}
