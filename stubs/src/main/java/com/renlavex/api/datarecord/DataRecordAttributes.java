// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import java.io.Serializable;

/** Display name, record id and data type name of a record. */
public class DataRecordAttributes implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String dataRecordName;
    private final long recordId;
    private final String dataTypeName;

    public DataRecordAttributes(String dataRecordName, long recordId, String dataTypeName) {
        this.dataRecordName = dataRecordName;
        this.recordId = recordId;
        this.dataTypeName = dataTypeName;
    }

    public String getDataRecordName() {
        return dataRecordName;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }
}
