// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.access;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Which access types a user group holds on a data type. Access type ids: 0 read, 1 write,
 * 2 delete, 3 report, 4 create, 5 owner, 6 ACL management, 7 relation management.
 */
public class DataTypeAccess implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int[] ACCESS_TYPE_IDS = {0, 1, 2, 3, 4, 5, 6, 7};

    private final int groupId;
    private final String dataTypeName;
    private final Map<Integer, Boolean> accessById = new TreeMap<>();

    public DataTypeAccess(int groupId, String dataTypeName) {
        this.groupId = groupId;
        this.dataTypeName = dataTypeName;
    }

    /** All access type ids that apply to data types. */
    public static int[] getAccessTypeIdList() {
        return Arrays.copyOf(ACCESS_TYPE_IDS, ACCESS_TYPE_IDS.length);
    }

    public int getGroupId() {
        return groupId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setAccess(int accessTypeId, boolean granted) {
        accessById.put(accessTypeId, granted);
    }

    /** False for any access type never granted. */
    public boolean hasAccess(int accessTypeId) {
        return Boolean.TRUE.equals(accessById.get(accessTypeId));
    }
}
