/*
 * Tests how ElnNotebookManager reads and changes one notebook experiment in the mock context. The
 * setup adds users bob and carol, puts carol in a Reviewers group, makes Sample a child type of
 * ELNExperiment, and creates experiment "Assay 7" with roles, one option and three records. The
 * assertions then check role expansion for users and groups, the session user's role, options
 * keyed by experiment id, tab lookups, and which records get attached.
 */
package com.renlavex.sapio.commons.exemplar.eln.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.NotebookExperimentRole;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.sapio.commons.exemplar.eln.ElnNotebookManager;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserGroupMock;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ElnNotebookManagerImplTest extends AbstractExemplarTester {

    @Test
    void rolesOptionsTabsAndRecordsOfAnExperiment() throws Exception {
        ExemplarContextMock mock = (ExemplarContextMock) context;
        testMan.createUserSession("bob");
        testMan.createUserSession("carol");
        // The group gets a user-visible name, and only carol is a member, so carol should come
        // back through the group role, not through a direct user role.
        UserGroupMock reviewers = (UserGroupMock) mock.getVeloxUserManager().createUserGroup(user);
        reviewers.setGroupName("Reviewers", user);
        reviewers.addUserList(user, List.of("carol"));
        DataTypeManagerMock dtMan = mock.getDataTypeManager();
        dtMan.storeDataTypeDefinition(user, dtMan.createDataTypeDefinition(user, "ELNExperiment"));
        // Only Sample is declared a child of ELNExperiment, and Request is not, so the final
        // assertion expects no Request children even though a Request was offered.
        dtMan.addOrSetDataTypeHierarchy("ELNExperiment", "Sample", true, false);
        NotebookExperimentManagerMock expMan = mock.getNotebookExperimentManager();
        NotebookExperimentMock exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Assay 7", null, user);
        NotebookExperimentRoleAssignment roles = exp.getNotebookExperimentRoleAssignment(user);
        // By the assertion below, the second flag makes bob a Witness.
        roles.setNotebookExperimentRole("bob", false, true, false, false);
        // By the assertion below, the third flag gives the whole group the Reviewer role, so the
        // expanded reviewer set is the group's members.
        roles.setGroupRole(reviewers.getGroupId(), new NotebookExperimentRole(false, false, true, false));
        exp.setNotebookExperimentRoleAssignment(roles, user);
        exp.setNotebookExperimentOption("SEND USER TO HOMEPAGE ON LOCK", "", user);
        DataRecord ownSample = dataRecordManager.addDataRecord("Sample", user);
        DataRecord openSample = dataRecordManager.addDataRecord("Sample", user);
        DataRecord request = dataRecordManager.addDataRecord("Request", user);
        // The experiment and the three records are stored before any ACL is set, so all three are
        // saved records.
        expMan.storeNotebookExperimentAndRecords(exp, "created", null, user);
        // ownSample and request get an ACL here, so openSample is the only Sample without one when
        // records are added.
        ownSample.setDataRecordACL(new DataRecordACL(7L), user);
        request.setDataRecordACL(new DataRecordACL(7L), user);
        ElnNotebookManager man = context.getInstance(ElnNotebookManager.class);

        // The assignment is read again after storing, so the checks run against what the
        // experiment holds and not against the local object.
        roles = exp.getNotebookExperimentRoleAssignment(user);
        assertEquals(Set.of("bob"), man.getExpandedUsersWithRole(roles, RoleType.Witness));
        assertEquals(Set.of("carol"), man.getExpandedUsersWithRole(roles, RoleType.Reviewer));
        // The session user created the experiment and is expected to be its author.
        assertTrue(man.getUserSessionRole(roles, user).isAuthor());
        assertEquals(Map.of(exp.getNotebookExperimentId(), Map.of("SEND USER TO HOMEPAGE ON LOCK", "")),
                man.getNotebookExperimentOptionsByNotebookExperimentId(List.of(exp.getNotebookExperimentId())));
        NotebookExperimentTab general = man.getFirstTabOfExperiment(exp);
        assertEquals("General", general.getNotebookExperimentTabName());
        // Asking for an existing tab name returns that same tab instead of creating a second one.
        assertEquals(general, man.getOrCreateExperimentEntryTab(exp, "General"));
        assertEquals(general, man.getTabByTabId(exp, general.getNotebookExperimentTabId()));

        // only a saved record of a child type that carries no ACL yet is added
        man.addDataRecordsToExperiment(List.of(ownSample, openSample, request), exp);
        // Commits first, so the experiment record's children can be queried back.
        context.storeAndCommit("added");
        assertEquals(List.of(openSample.getRecordId()), Arrays.stream(exp.getExperimentDataRecord(user).getChildrenOfType("Sample", user))
                .map(DataRecord::getRecordId).toList());
        assertEquals(0, exp.getExperimentDataRecord(user).getChildrenOfType("Request", user).length);
    }
}
