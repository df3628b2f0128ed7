/*
 * Tests ElnRoleUtils: parsing a comma-separated list of role names from configuration into
 * RoleType values, filtering those roles by a candidate's eligibility flags, and folding a set of
 * role types into a single NotebookExperimentRole.
 */
package com.renlavex.sapio.commons.exemplar.eln;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.NotebookExperimentRole;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleCandidate;

import java.util.Set;

import org.junit.jupiter.api.Test;

class ElnRoleUtilsTest {

    @Test
    void roleNamesAndCandidacyMakeTheRole() {
        // Spaces around names are ignored and "witness" matches Witness, so matching ignores case;
        // "Chemist" is not a role type and is dropped.
        Set<RoleType> types = ElnRoleUtils.getRoleTypesFromSelectionListInExemplarConfig("Author , witness,Chemist");
        assertEquals(Set.of(RoleType.Author, RoleType.Witness), types);
        assertTrue(ElnRoleUtils.getRoleTypesFromSelectionListInExemplarConfig(" ").isEmpty());

        // With only the second flag set, just Witness survives the filter out of Author and
        // Witness.
        NotebookExperimentRoleCandidate witnessOnly = new NotebookExperimentRoleCandidate("bob", false, true, false, false);
        assertEquals(Set.of(RoleType.Witness), ElnRoleUtils.getRoleTypesWithValidCandidacy(types, witnessOnly));
        NotebookExperimentRoleCandidate anyRole = new NotebookExperimentRoleCandidate("bob", true, true, true, true);
        // Even with every flag set, a set that holds Author comes back as Author alone, so Author
        // excludes the other roles.
        assertEquals(Set.of(RoleType.Author),
                ElnRoleUtils.getRoleTypesWithValidCandidacy(Set.of(RoleType.Author, RoleType.Witness, RoleType.Reviewer), anyRole));

        // Author combined with Approver gives an author that is not an approver, while Reviewer
        // combined with Approver keeps both and sets no witness.
        NotebookExperimentRole author = ElnRoleUtils.createRoleTypeToRoleAssignment(Set.of(RoleType.Author, RoleType.Approver));
        assertTrue(author.isAuthor());
        assertFalse(author.isApprover());
        NotebookExperimentRole reviewer = ElnRoleUtils.createRoleTypeToRoleAssignment(Set.of(RoleType.Reviewer, RoleType.Approver));
        assertTrue(reviewer.isReviewer() && reviewer.isApprover() && !reviewer.isWitness());
    }
}
