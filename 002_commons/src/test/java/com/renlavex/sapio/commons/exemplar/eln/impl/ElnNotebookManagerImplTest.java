package com.renlavex.sapio.commons.exemplar.eln.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserGroupMock;
import com.renlavex.sapio.commons.exemplar.eln.ElnNotebookManager;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.VeloxUserManagerMock;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ElnNotebookManagerImplTest extends AbstractExemplarTester {

    @Test
    void managesRolesOptionsTabsAndRecordsOfAnExperiment() throws Exception {
        ExemplarContextMock mock = (ExemplarContextMock) context;
        testMan.createUserSession("bob");
        testMan.createUserSession("carol");
        VeloxUserManagerMock userMan = mock.getVeloxUserManager();
        UserGroupMock reviewers = (UserGroupMock) userMan.createUserGroup(user);
        reviewers.setGroupName("Reviewers", user);
        reviewers.addUserList(user, List.of("carol"));
        NotebookExperimentManagerMock expMan = mock.getNotebookExperimentManager();
        NotebookExperimentMock exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Exp 1", null, user);
        NotebookExperimentRoleAssignment assignment = exp.getNotebookExperimentRoleAssignment(user);
        assignment.setNotebookExperimentRole("bob", false, true, false, false);
        assignment.setGroupRole(reviewers.getGroupId(), new NotebookExperimentRoleAssignment.NotebookExperimentRole(false, false, true, false));
        exp.setNotebookExperimentRoleAssignment(assignment, user);
        exp.setNotebookExperimentOption("SEND USER TO HOMEPAGE ON LOCK", "", user);
        expMan.storeNotebookExperiment(exp, null, user);

        ElnNotebookManager man = context.getInstance(ElnNotebookManager.class);
        NotebookExperimentRoleAssignment stored = exp.getNotebookExperimentRoleAssignment(user);
        System.out.println(man.getExpandedUsersWithRole(stored, RoleType.Witness));
        System.out.println(man.getExpandedUsersWithRole(stored, RoleType.Reviewer));
        System.out.println(man.getExpandedUsersWithRole(stored, RoleType.Author));
        System.out.println(man.getUserSessionRole(stored, user).isAuthor());
        System.out.println(man.getNotebookExperimentOptionsByNotebookExperimentId(List.of(exp.getNotebookExperimentId())));
        NotebookExperimentTab tab = man.getOrCreateExperimentEntryTab(exp, "General");
        System.out.println(tab.getNotebookExperimentTabName() + " " + man.getFirstTabOfExperiment(exp).getNotebookExperimentTabId());

        DataTypeManagerMock dtMan = mock.getDataTypeManager();
        dtMan.storeDataTypeDefinition(user, dtMan.createDataTypeDefinition(user, "ELNExperiment"));
        dtMan.storeDataTypeDefinition(user, dtMan.createDataTypeDefinition(user, "Sample"));
        dtMan.addOrSetDataTypeHierarchy("ELNExperiment", "Sample", true, false);
        DataRecord s1 = dataRecordManager.addDataRecord("Sample", user);
        DataRecord s2 = dataRecordManager.addDataRecord("Sample", user);
        dataRecordManager.storeAndCommit("samples", null, user);
        s1.setDataRecordACL(new DataRecordACL(7L), user);
        System.out.println(man.addDataRecordsToExperiment(Arrays.asList(s1, s2), exp));
        dataRecordManager.storeAndCommit("x", null, user);
        System.out.println(Arrays.toString(exp.getExperimentDataRecord(user).getChildrenOfType("Sample", user)));
    }
}
