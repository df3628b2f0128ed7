// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.access;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access control list of a record: its id (0 or -1 when the record uses the default access), the
 * record it is defined on, and the access of each user group by group id.
 */
public class DataRecordACL implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long aclId;
    private Long baseRecordId;
    private final Map<Integer, DataRecordAccess> groupAccessMap = new LinkedHashMap<>();

    public DataRecordACL(long aclId) {
        this.aclId = aclId;
    }

    public long getAclId() {
        return aclId;
    }

    /** The record the ACL is defined on, or null when none. */
    public Long getBaseRecordId() {
        return baseRecordId;
    }

    public void setBaseRecordId(Long baseRecordId) {
        this.baseRecordId = baseRecordId;
    }

    /** The live map of group id to that group's access. */
    public Map<Integer, DataRecordAccess> getGroupAccessMap() {
        return groupAccessMap;
    }

    /** Sets one access type for a group, adding an entry for the group when it has none. */
    public void setGroupAccess(int groupId, int accessTypeId, boolean granted) {
        groupAccessMap.computeIfAbsent(groupId, id -> new DataRecordAccess()).setAccess(accessTypeId, granted);
    }
}
