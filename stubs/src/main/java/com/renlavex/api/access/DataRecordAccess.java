// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.access;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Access one user group holds on a record through its ACL. Access type ids as in
 * {@link DataTypeAccess}.
 */
public class DataRecordAccess implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<Integer, Boolean> accessById = new TreeMap<>();

    /** The access type ids this entry has a setting for, granted or not, in ascending order. */
    public int[] getAccessIdList() {
        return accessById.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    public void setAccess(int accessTypeId, boolean granted) {
        accessById.put(accessTypeId, granted);
    }

    public boolean hasAccess(int accessTypeId) {
        return Boolean.TRUE.equals(accessById.get(accessTypeId));
    }
}
