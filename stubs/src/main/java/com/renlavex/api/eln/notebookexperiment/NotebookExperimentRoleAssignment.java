// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The roles that users and user groups hold in one notebook experiment, identified by the
 * experiment's record ID.
 */
public class NotebookExperimentRoleAssignment {

    public enum RoleType {
        Author, Witness, Reviewer, Approver, AnyRole, NoRole
    }

    /**
     * The set of role flags held by one user or group.
     */
    public static class NotebookExperimentRole {
        private boolean author;
        private boolean witness;
        private boolean reviewer;
        private boolean approver;

        public NotebookExperimentRole(boolean author, boolean witness, boolean reviewer, boolean approver) {
            this.author = author;
            this.witness = witness;
            this.reviewer = reviewer;
            this.approver = approver;
        }

        public boolean isAuthor() {
            return author;
        }

        public void setAuthor(boolean author) {
            this.author = author;
        }

        public boolean isWitness() {
            return witness;
        }

        public void setWitness(boolean witness) {
            this.witness = witness;
        }

        public boolean isReviewer() {
            return reviewer;
        }

        public void setReviewer(boolean reviewer) {
            this.reviewer = reviewer;
        }

        public boolean isApprover() {
            return approver;
        }

        public void setApprover(boolean approver) {
            this.approver = approver;
        }

        /** Adds every role the other one holds. */
        public void mergeFrom(NotebookExperimentRole other) {
            author |= other.author;
            witness |= other.witness;
            reviewer |= other.reviewer;
            approver |= other.approver;
        }

        public boolean hasNoRole() {
            return !(author || witness || reviewer || approver);
        }

        public boolean hasRole(RoleType roleType) {
            switch (roleType) {
            case Author:
                return author;
            case Witness:
                return witness;
            case Reviewer:
                return reviewer;
            case Approver:
                return approver;
            case AnyRole:
                return !hasNoRole();
            case NoRole:
                return hasNoRole();
            default:
                throw new IllegalArgumentException("Unknown role type " + roleType);
            }
        }
    }

    private final long recordId;
    private final Map<String, NotebookExperimentRole> userRoles = new HashMap<>();
    private final Map<Integer, NotebookExperimentRole> groupRoles = new HashMap<>();

    public NotebookExperimentRoleAssignment(long recordId) {
        this.recordId = recordId;
    }

    /** Deep copy. */
    public NotebookExperimentRoleAssignment(NotebookExperimentRoleAssignment other) {
        this.recordId = other.recordId;
        other.userRoles.forEach((k, v) -> userRoles.put(k, copyOf(v)));
        other.groupRoles.forEach((k, v) -> groupRoles.put(k, copyOf(v)));
    }

    private static NotebookExperimentRole copyOf(NotebookExperimentRole r) {
        return new NotebookExperimentRole(r.author, r.witness, r.reviewer, r.approver);
    }

    public long getRecordId() {
        return recordId;
    }

    public void setNotebookExperimentRole(String username, boolean author, boolean witness, boolean reviewer,
            boolean approver) {
        userRoles.put(username, new NotebookExperimentRole(author, witness, reviewer, approver));
    }

    /** The user's own role (not merged with group roles), or null if none is assigned. */
    public NotebookExperimentRole getUserRole(String username) {
        return userRoles.get(username);
    }

    public void setUserRole(String username, NotebookExperimentRole role) {
        if (role == null) {
            userRoles.remove(username);
        } else {
            userRoles.put(username, role);
        }
    }

    /** The group's role, or null if none is assigned. */
    public NotebookExperimentRole getGroupRole(Integer groupId) {
        return groupRoles.get(groupId);
    }

    public void setGroupRole(Integer groupId, NotebookExperimentRole role) {
        if (role == null) {
            groupRoles.remove(groupId);
        } else {
            groupRoles.put(groupId, role);
        }
    }

    /** Usernames whose own role matches the role type (group roles are not expanded). */
    public Set<String> getUsersWithRole(RoleType roleType) {
        Set<String> ret = new LinkedHashSet<>();
        userRoles.forEach((username, role) -> {
            if (role.hasRole(roleType)) {
                ret.add(username);
            }
        });
        return ret;
    }
}
