// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import java.util.EnumSet;

/** The set of system privileges held by one user or one group. Starts with none granted. */
public class SystemPrivileges {
    private final String username;
    private final Integer groupId;
    private final EnumSet<SystemPrivilege> granted = EnumSet.noneOf(SystemPrivilege.class);

    /** Privileges of the named user. */
    public SystemPrivileges(String username) {
        this.username = username;
        this.groupId = null;
    }

    /** Privileges of the group with this id. */
    public SystemPrivileges(int groupId) {
        this.username = null;
        this.groupId = groupId;
    }

    /** Copy: same owner and granted privileges, independent afterwards. */
    public SystemPrivileges(SystemPrivileges other) {
        this.username = other.username;
        this.groupId = other.groupId;
        this.granted.addAll(other.granted);
    }

    /** Owning username, or null for a group's privileges. */
    public String getUsername() {
        return username;
    }

    /** Owning group id, or null for a user's privileges. */
    public Integer getGroupId() {
        return groupId;
    }

    public boolean hasPrivilege(SystemPrivilege privilege) {
        return granted.contains(privilege);
    }

    public void grantAllPrivileges() {
        granted.addAll(EnumSet.allOf(SystemPrivilege.class));
    }
}
