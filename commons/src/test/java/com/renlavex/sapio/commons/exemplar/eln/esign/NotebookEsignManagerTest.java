/*
 * Tests NotebookEsignManager.esignNotebook against the mock server and client. Setup creates an
 * experiment owned by the test user, with a second user as approver and a tag that asks for the
 * approver's signature. E-sign dialog responses queued on the testing client manager are used in
 * turn, and the notification manager records the messages and emails sent. The tests cover the
 * owner signing after a wrong password, the approver accepting, and the cases where signing is
 * refused.
 */
package com.renlavex.sapio.commons.exemplar.eln.esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.email.VeloxEmail;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.system.SystemLogEntry;
import com.renlavex.api.system.SystemLogEventType;
import com.renlavex.api.system.SystemLogQueryCriteria;
import com.renlavex.api.user.UserCriteria;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackParameterPojo;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SystemLogMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.ESignAuthenticationMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestNotificationManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NotebookEsignManagerTest extends AbstractExemplarTester {

    private ExemplarContextMock mock;
    private NotebookExperimentManagerMock expMan;
    private NotebookExperimentMock exp;
    /**
     * The client manager records every dialog, popup and error shown and supplies queued
     * responses. notices records the messages and emails sent, and both are fetched fresh before
     * each test.
     */
    private ExemplarTestDriverClientManager client;
    private ExemplarTestNotificationManager notices;

    /** An experiment "Assay 7" of admin whose tag asks for the approver's signature; bob is the approver. */
    @Override
    protected void additionalBeforeEach() throws Exception {
        mock = (ExemplarContextMock) context;
        client = testMan.getTestingClientManager();
        notices = testMan.getTestNotificationmanager();
        DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
        DataTypeDefinition experimentType = dtMan.createDataTypeDefinition(user, "ELNExperiment");
        experimentType.setDisplayName("Experiment", user);
        dtMan.storeDataTypeDefinition(user, experimentType);
        ((UserMock) user).setEmailAddress("admin@lab.test");
        mock.getVeloxUserManager().createUser(UserCriteria.builder().username("bob").firstName("Bob").lastName("Lee")
                .emailAddress("bob@lab.test").build(), user);
        expMan = mock.getNotebookExperimentManager();
        exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Assay 7", null, user);
        NotebookExperimentRoleAssignment roles = exp.getNotebookExperimentRoleAssignment(user);
        // The fourth flag, the only one set, makes the second user approver; the refusal test
        // clears it to take the approver away.
        roles.setNotebookExperimentRole("bob", false, false, false, true);
        exp.setNotebookExperimentRoleAssignment(roles, user);
        // The option value names the role whose signature the e-sign process requests.
        exp.setNotebookExperimentOption("SHOW ELN MAIN TOOLBAR ESIGN BUTTON", "Approver", user);
        // The experiment is stored so that it can be loaded by ID, including from the second
        // user's session.
        expMan.storeNotebookExperimentAndRecords(exp, "created", null, user);
    }

    /**
     * Builds a mock dialog response for the context's current user. passwordRight decides whether
     * authentication passes, and fields carries values for the dialog's extra fields. The text
     * "Checked" reappears in the log comment "E-sign Experiment Checked".
     */
    private ESignAuthenticationMock signature(ExemplarContextMock ctx, boolean passwordRight, Map<String, Object> fields) throws Exception {
        String username = ctx.getUser().getUsername();
        return new ESignAuthenticationMock(passwordRight, true, ctx.getVeloxUserManager().getUserInfo(ctx.getUser(), username), "Checked",
                null, fields);
    }

    @Test
    void ownerSignsAfterAWrongPasswordAndTheApproverIsNotified() throws Exception {
        long due = 1_900_000_000_000L;
        // The first response fails, which causes one popup and a new prompt; the second succeeds
        // and supplies the approver's due date.
        client.addEsignDialogResponse(signature(mock, false, Map.of()));
        client.addEsignDialogResponse(signature(mock, true, Map.of("ApproverDueDateField", due)));

        // The owner signs, with ownership as set up.
        EnbPluginResult result = context.getInstance(NotebookEsignManager.class).esignNotebook(false, true, exp);

        assertTrue(result.isPassed());
        assertTrue(result.isCreateNotebookExperimentSnapshot());
        // Two dialogs appear: one for the failed attempt and one for the successful one.
        assertEquals(2, client.getShowESignDialogParameterList().size());
        assertEquals(List.of("Incorrect username/password"),
                client.getDisplayPopupParameterList().stream().map(ClientCallbackParameterPojo::getMessage).toList());
        NotebookExperiment stored = expMan.getNotebookExperiment(exp.getNotebookExperimentId(), user);
        // get(0) is the only experiment there is; locking for approval follows from the
        // approver-signature tag.
        assertEquals(NotebookExperimentStatus.LockedAwaitingApproval, expMan.getNotebookExperimentInfoList(user).get(0).getNotebookExperimentStatus());
        List<NotebookExperimentESignature> signatures = stored.getNotebookExperimentESignatures(user);
        assertEquals(1, signatures.size());
        assertEquals("admin", signatures.get(0).getUsername());
        // The due date entered in the dialog field becomes the signature's approval due date.
        assertEquals(new Date(due), signatures.get(0).getApprovalDueDate());
        List<SystemLogEntry> log = ((SystemLogMock) user.getSystemLog()).queryForSystemLog(SystemLogQueryCriteria.builder()
                .filterEventTypes(List.of(SystemLogEventType.E_SIGN)).pageSize(10).build(), user).getPageResultList();
        // Both attempts are logged as E_SIGN events, one of them a failure, and each carries the
        // comment built from the signing reason.
        assertEquals(2, log.size());
        assertTrue(log.stream().anyMatch(e -> e.getDescription().contains("has failed authentication")));
        assertTrue(log.stream().allMatch(e -> "E-sign Experiment Checked".equals(e.getUserComment())));
        // The approver receives exactly one message asking for approval.
        assertEquals(1, notices.getMessagesSentToUser("bob").size());
        assertTrue(notices.getMessagesSentToUser("bob").get(0).contains("needs you to approve experiment"));
        VeloxEmail email = notices.getEmailsSent().get(0);
        // The email goes only to the approver.
        assertEquals(List.of("bob@lab.test"), email.getTo());
        assertEquals("Unit Tester Requests Experiment Approval", email.getSubject());
    }

    @Test
    void theApproversAcceptanceApprovesAndTellsTheOwner() throws Exception {
        // The owner signs first so that the experiment is locked awaiting approval; the result of
        // this call is not checked.
        client.addEsignDialogResponse(signature(mock, true, Map.of()));
        context.getInstance(NotebookEsignManager.class).esignNotebook(false, false, exp);
        // The second user gets its own session and context, so the next e-sign acts as the
        // approver and works on that user's view of the experiment.
        UserMock bob = (UserMock) testMan.createUserSession("bob");
        ExemplarContextMock bobContext = bob.getExemplarContext();
        NotebookExperiment bobsView = bobContext.getNotebookExperimentManager().getNotebookExperiment(exp.getNotebookExperimentId(), bob);
        // Per the assertion below, the response value given here leads to CompletedApproved.
        client.addEsignDialogResponse(signature(bobContext, true, Map.of("ApproverResponseField", (short) 0)));

        EnbPluginResult result = bobContext.getInstance(NotebookEsignManager.class).esignNotebook(false, true, bobsView);

        assertTrue(result.isPassed());
        assertEquals(NotebookExperimentStatus.CompletedApproved, expMan.getNotebookExperimentInfoList(user).get(0).getNotebookExperimentStatus());
        // Signatures are listed in signing order: owner first, then approver.
        assertEquals(List.of("admin", "bob"), exp.getNotebookExperimentESignatures(user).stream().map(NotebookExperimentESignature::getUsername).toList());
        assertTrue(notices.getMessagesSentToUser("admin").get(0).startsWith("Bob Lee has signed experiment"));
        // The last email sent goes to the owner's address.
        VeloxEmail toOwner = notices.getEmailsSent().get(notices.getEmailsSent().size() - 1);
        assertEquals(List.of("admin@lab.test"), toOwner.getTo());
        assertEquals("Experiment Assay 7 was signed by Bob Lee", toOwner.getSubject());
    }

    @Test
    void signingIsRefusedToOthersBeforeLockingAndWithoutAnApprover() throws Exception {
        NotebookEsignManager esign = context.getInstance(NotebookEsignManager.class);
        // Once ownership is passed to the second user, the test user is no longer owner, so e-sign
        // fails with an error shown; ownership is then given back for the next case.
        exp.transferOwnership("bob", user);
        assertFalse(esign.esignNotebook(false, true, exp).isPassed());
        assertTrue(client.getDisplayErrorParameterList().get(0).getMessage().startsWith("Only owner of the Experiment may start E-sign process."));
        exp.transferOwnership("admin", user);

        NotebookExperimentRoleAssignment roles = exp.getNotebookExperimentRoleAssignment(user);
        // Clearing every flag leaves no approver, so with the approver-signature tag esign cancels
        // before any dialog, signature or email.
        roles.setNotebookExperimentRole("bob", false, false, false, false);
        exp.setNotebookExperimentRoleAssignment(roles, user);
        assertThrows(UserRequestedCancelServerException.class, () -> esign.esignNotebook(false, true, exp));
        assertTrue(client.getShowESignDialogParameterList().isEmpty());
        assertTrue(exp.getNotebookExperimentESignatures(user).isEmpty());
        assertTrue(notices.getEmailsSent().isEmpty());
    }
}
