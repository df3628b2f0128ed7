package com.renlavex.sapio.commons.exemplar.eln.esign;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.email.VeloxEmail;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.system.SystemLogEntry;
import com.renlavex.api.system.SystemLogEventType;
import com.renlavex.api.system.SystemLogQueryCriteria;
import com.renlavex.api.user.UserCriteria;
import com.renlavex.api.user.UserInfo;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SystemLogMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.ESignAuthenticationMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NotebookEsignManagerTest extends AbstractExemplarTester {

    @Test
    void ownerSignsAndTheApproverIsNotified() throws Exception {
        ExemplarContextMock mock = (ExemplarContextMock) context;
        DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
        DataTypeDefinition elnExp = dtMan.createDataTypeDefinition(user, "ELNExperiment");
        elnExp.setDisplayName("Experiment", user);
        dtMan.storeDataTypeDefinition(user, elnExp);
        mock.getVeloxUserManager().createUser(UserCriteria.builder().username("bob").emailAddress("bob@lab.test").build(), user);
        NotebookExperimentManagerMock expMan = mock.getNotebookExperimentManager();
        NotebookExperimentMock exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Assay 7", null, user);
        NotebookExperimentRoleAssignment roles = exp.getNotebookExperimentRoleAssignment(user);
        roles.setNotebookExperimentRole("bob", false, false, false, true);
        exp.setNotebookExperimentRoleAssignment(roles, user);
        exp.setNotebookExperimentOption("SHOW ELN MAIN TOOLBAR ESIGN BUTTON", "Approver", user);
        expMan.storeNotebookExperimentAndRecords(exp, "created", null, user);

        UserInfo admin = mock.getVeloxUserManager().getUserInfo(user, "admin");
        ExemplarTestDriverClientManager client = testMan.getTestingClientManager();
        client.addEsignDialogResponse(new ESignAuthenticationMock(false, true, admin, "Done", "wrong password", Map.of()));
        client.addEsignDialogResponse(new ESignAuthenticationMock(true, true, admin, "Done", null, Map.of("ApproverDueDateField", 1_900_000_000_000L)));

        EnbPluginResult result = context.getInstance(NotebookEsignManager.class).esignNotebook(false, true, exp);
        System.out.println(result.isPassed() + " " + result.isCreateNotebookExperimentSnapshot());
        System.out.println(exp.getStatus(user));
        for (NotebookExperimentESignature s : exp.getNotebookExperimentESignatures(user)) System.out.println(s.getUsername() + " " + s.getNotebookExperimentStatus() + " " + s.getApprovalDueDate());
        System.out.println(client.getDisplayPopupParameterList().size() + " " + client.getShowESignDialogParameterList().size());
        for (SystemLogEntry e : ((SystemLogMock) user.getSystemLog()).queryForSystemLog(SystemLogQueryCriteria.builder().filterEventTypes(List.of(SystemLogEventType.E_SIGN)).pageSize(10).build(), user).getPageResultList()) System.out.println(e.getDescription() + " | " + e.getUserComment());
        System.out.println(testMan.getTestNotificationmanager().getMessagesSentToUser("bob"));
        for (VeloxEmail m : testMan.getTestNotificationmanager().getEmailsSent()) System.out.println(m.getTo() + " " + m.getSubject() + " " + m.getHtmlBody());
    }

    @Test
    void approverAcceptanceApproves() throws Exception {
        ExemplarContextMock mock = (ExemplarContextMock) context;
        DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
        DataTypeDefinition elnExp = dtMan.createDataTypeDefinition(user, "ELNExperiment");
        elnExp.setDisplayName("Experiment", user);
        dtMan.storeDataTypeDefinition(user, elnExp);
        ((com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock) user).setEmailAddress("admin@lab.test");
        mock.getVeloxUserManager().createUser(UserCriteria.builder().username("bob").emailAddress("bob@lab.test").build(), user);
        NotebookExperimentManagerMock expMan = mock.getNotebookExperimentManager();
        NotebookExperimentMock exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Assay 7", null, user);
        NotebookExperimentRoleAssignment roles = exp.getNotebookExperimentRoleAssignment(user);
        roles.setNotebookExperimentRole("bob", false, false, false, true);
        exp.setNotebookExperimentRoleAssignment(roles, user);
        exp.setNotebookExperimentOption("SHOW ELN MAIN TOOLBAR ESIGN BUTTON", "Approver", user);
        exp.setNotebookExperimentOption("SEND AUTHOR TO HOMEPAGE ON COMPLETION", "", user);
        expMan.storeNotebookExperimentAndRecords(exp, "created", null, user);
        UserInfo admin = mock.getVeloxUserManager().getUserInfo(user, "admin");
        ExemplarTestDriverClientManager client = testMan.getTestingClientManager();
        client.addEsignDialogResponse(new ESignAuthenticationMock(true, true, admin, "Done", null, Map.of()));
        context.getInstance(NotebookEsignManager.class).esignNotebook(false, false, exp);

        com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock bob = (com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock) testMan.createUserSession("bob");
        ExemplarContextMock bobCtx = bob.getExemplarContext();
        com.renlavex.api.eln.notebookexperiment.NotebookExperiment bobExp = bobCtx.getNotebookExperimentManager().getNotebookExperiment(exp.getNotebookExperimentId(), bob);
        System.out.println(bobExp.getStatus(bob) + " " + bobExp.getNotebookExperimentOptionMap(bob));
        client.addEsignDialogResponse(new ESignAuthenticationMock(true, true, bobCtx.getVeloxUserManager().getUserInfo(bob, "bob"), "Fine", null, Map.of("ApproverResponseField", (short) 0)));
        EnbPluginResult result = bobCtx.getInstance(NotebookEsignManager.class).esignNotebook(false, true, bobExp);
        System.out.println(result.isPassed() + " " + bobExp.getStatus(bob) + " " + result.getPluginDirective());
        for (NotebookExperimentESignature s : bobExp.getNotebookExperimentESignatures(bob)) System.out.println(s.getUsername() + " " + s.getNotebookExperimentStatus());
        System.out.println(testMan.getTestNotificationmanager().getMessagesSentToUser("admin"));
        for (VeloxEmail m : testMan.getTestNotificationmanager().getEmailsSent()) System.out.println(m.getTo() + " " + m.getSubject() + " " + m.getHtmlBody());
        System.out.println(client.getDisplayPopupParameterList().size());
    }
}
