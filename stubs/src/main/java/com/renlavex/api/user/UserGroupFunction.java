// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

/** Whether a user group may use one client function (identified by category and function id). */
public class UserGroupFunction {
    private final int groupId;
    private final String categoryId;
    private final String functionId;
    private boolean access;

    public UserGroupFunction(int groupId, String categoryId, String functionId, boolean access) {
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.functionId = functionId;
        this.access = access;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
