// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.access;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** Which access types a user group holds on one data field. Access type ids: 0 read, 1 write. */
public class DataFieldAccess implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int[] ACCESS_TYPE_IDS = {0, 1};

    private final int groupId;
    private final String dataTypeName;
    private final String dataFieldName;
    private final Map<Integer, Boolean> accessById = new TreeMap<>();

    public DataFieldAccess(int groupId, String dataTypeName, String dataFieldName) {
        this.groupId = groupId;
        this.dataTypeName = dataTypeName;
        this.dataFieldName = dataFieldName;
    }

    /** All access type ids that apply to data fields. */
    public static int[] getAccessTypeIdList() {
        return Arrays.copyOf(ACCESS_TYPE_IDS, ACCESS_TYPE_IDS.length);
    }

    public int getGroupId() {
        return groupId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getDataFieldName() {
        return dataFieldName;
    }

    public void setAccess(int accessTypeId, boolean granted) {
        accessById.put(accessTypeId, granted);
    }

    /** False for any access type never granted. */
    public boolean hasAccess(int accessTypeId) {
        return Boolean.TRUE.equals(accessById.get(accessTypeId));
    }
}
