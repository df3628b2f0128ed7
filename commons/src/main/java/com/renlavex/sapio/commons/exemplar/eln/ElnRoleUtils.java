package com.renlavex.sapio.commons.exemplar.eln;

import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleCandidate;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilities to translate role info into VeloxEln role objects.
 */
public class ElnRoleUtils {


    /**
     * Parses a comma-separated list of role names into role types; names that match no role type are ignored.
     *
     * @param selectionListValues  The Exemplar Configuration Selection list.
     * @return Set of Role Types
     */
    public static Set<NotebookExperimentRoleAssignment.RoleType> getRoleTypesFromSelectionListInExemplarConfig(String selectionListValues) {
        // Null, empty or whitespace-only input gives an empty, mutable set rather than null.
        if (StringUtils.isBlank(selectionListValues)) {
            return new HashSet<>();
        } else {
            // Only whitespace around commas is stripped. "Author , witness" gives ["Author",
            // "witness"]. A leading space before the first name stays, so " Author" matches
            // nothing.
            String[] defaultUserRoles = selectionListValues.split("\\s*,\\s*");

            Set<NotebookExperimentRoleAssignment.RoleType> roleTypes = new HashSet<>();
            for (String defaultUserRole : defaultUserRoles) {
                for (NotebookExperimentRoleAssignment.RoleType roleType : NotebookExperimentRoleAssignment.RoleType.values()) {
                    // Names match enum constants ignoring case. Unknown names are dropped
                    // silently, and duplicates collapse in the set.
                    if (roleType.name().equalsIgnoreCase(defaultUserRole)) {
                        roleTypes.add(roleType);
                    }
                }
            }
            return roleTypes;
        }
    }


    /**
     * Removes the role types the candidate is not eligible for.
     * If Author remains, it is the only role type kept.
     *
     * @param roleTypes  input set
     * @param candidacy allowed candidates
     * @return output set
     */
    public static Set<NotebookExperimentRoleAssignment.RoleType> getRoleTypesWithValidCandidacy(Set<NotebookExperimentRoleAssignment.RoleType> roleTypes, NotebookExperimentRoleCandidate candidacy) {
        // Works on a copy, so the caller's set is never modified.
        HashSet<NotebookExperimentRoleAssignment.RoleType> ret = new HashSet<>(roleTypes);
        if (!candidacy.isAuthor()) {
            ret.remove(NotebookExperimentRoleAssignment.RoleType.Author);
        }

        if (!candidacy.isApprover()) {
            ret.remove(NotebookExperimentRoleAssignment.RoleType.Approver);
        }

        if (!candidacy.isReviewer()) {
            ret.remove(NotebookExperimentRoleAssignment.RoleType.Reviewer);
        }

        if (!candidacy.isWitness()) {
            ret.remove(NotebookExperimentRoleAssignment.RoleType.Witness);
        }

        // Author is exclusive. With every candidacy allowed, {Author, Witness, Reviewer} becomes
        // {Author}.
        if (candidacy.isAuthor()
                && ret.contains(NotebookExperimentRoleAssignment.RoleType.Author)) {
            ret.clear();
            ret.add(NotebookExperimentRoleAssignment.RoleType.Author);

        }

        return ret;

    }


    /**
     * Translates a set of role types into a NotebookExperimentRole.
     *
     * @param roleTypes Set of RoleTypes to add to the role.
     * @return Assignment
     */
    public static NotebookExperimentRoleAssignment.NotebookExperimentRole createRoleTypeToRoleAssignment(Set<NotebookExperimentRoleAssignment.RoleType> roleTypes) {

        //All toggles start out false
        final NotebookExperimentRoleAssignment.NotebookExperimentRole role = new NotebookExperimentRoleAssignment.NotebookExperimentRole(false, false, false, false);
        role.setAuthor(roleTypes.contains(NotebookExperimentRoleAssignment.RoleType.Author));
        role.setApprover(roleTypes.contains(NotebookExperimentRoleAssignment.RoleType.Approver));
        role.setReviewer(roleTypes.contains(NotebookExperimentRoleAssignment.RoleType.Reviewer));
        role.setWitness(roleTypes.contains(NotebookExperimentRoleAssignment.RoleType.Witness));

        //An author holds no other role
        if (role.isAuthor()) {
            role.setApprover(false);
            role.setReviewer(false);
            role.setWitness(false);
        }
        return role;
    }
}
