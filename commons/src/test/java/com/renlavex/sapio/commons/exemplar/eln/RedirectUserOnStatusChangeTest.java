/*
 * Tests RedirectUserOnStatusChange, which reads tags from an experiment's option map, such as
 * "SEND AUTHOR TO WORKQUEUE ON COMPLETION". When the current user holds the named role and the
 * experiment's status fits the named event, it puts a redirect directive on the PluginResult it is
 * given. The first test reaches it through a status-change delegate. The second test calls it
 * directly for several statuses, roles and places, including a role held only through a group.
 */
package com.renlavex.sapio.commons.exemplar.eln;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.NotebookExperimentRole;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.directive.ClientSidePluginDirective;
import com.renlavex.api.plugin.directive.HomepageDirective;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.eln.elevated.ElevatedPrivilegeExperimentStatusDelegate;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserGroupMock;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RedirectUserOnStatusChangeTest extends AbstractExemplarTester {

    /** A plug-in's status-change delegate that redirects the user as the experiment's tags say. */
    public static class RedirectDelegate extends ElevatedPrivilegeExperimentStatusDelegate {
        /**
         * run writes the redirect into this result, and the test reads it after runPlugin returns.
         */
        final PluginResult result = new PluginResult(true);

        /**
         * The constructor is private; the test obtains the delegate through context.getInstance.
         */
        @IgnoreAccessRestriction
        private RedirectDelegate(ExemplarContext context) {
            super(context);
        }

        @Override
        public boolean shouldRun() {
            // The status fields are inherited. The first test passes New and Completed to
            // runPlugin, which differ, so the delegate runs.
            return currentExperimentStatus != previousExperimentStatus;
        }

        @Override
        public void run() throws Exception {
            // The delegate's own result is passed in so that the directive ends up where the test
            // looks for it.
            getInstance(RedirectUserOnStatusChange.class).checkTagAndPotentiallyRedirectUser(notebookExperiment, result);
        }

        @Override
        public int getOrder() {
            return 0;
        }
    }

    /**
     * Each tag is a key in the option map, and the tests give it an empty value. The experiment is
     * created by the test user, which is why that user counts as its author below.
     */
    private NotebookExperimentMock experiment(Map<String, String> options) throws Exception {
        NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context).getNotebookExperimentManager()
                .createNotebookExperiment("Assay 7", null, user);
        exp.setNotebookExperimentOptionMap(options, user);
        return exp;
    }

    @Test
    void authorIsSentToTheWorkQueueWhenTheExperimentCompletes() throws Exception {
        NotebookExperimentMock exp = experiment(Map.of("SEND AUTHOR TO WORKQUEUE ON COMPLETION", ""));
        // The status is set on the experiment itself before the check, because the check reads the
        // experiment's status.
        exp.setStatus(NotebookExperimentStatus.Completed, user);
        RedirectDelegate delegate = context.getInstance(RedirectDelegate.class);

        delegate.runPlugin(exp, NotebookExperimentStatus.New, NotebookExperimentStatus.Completed);

        // The redirect is a client-side plug-in directive whose path names the work-queue plug-in.
        ClientSidePluginDirective directive = (ClientSidePluginDirective) delegate.result.getPluginDirective();
        assertEquals("com.renlavex.gwt.client.plugins.workqueue.core.WorkQueueActionMenuPlugin", directive.getClientPluginPath());
    }

    @Test
    void statusRoleAndPlaceDecideTheRedirect() throws Exception {
        RedirectUserOnStatusChange redirect = context.getInstance(RedirectUserOnStatusChange.class);
        NotebookExperimentMock exp = experiment(Map.of("SEND OWNER TO PROCESSQUEUE ON CANCEL", ""));
        // A LockedRejected experiment counts as CANCEL, so the owner tag sends the user to the
        // process-queue home page.
        exp.setStatus(NotebookExperimentStatus.LockedRejected, user);
        PluginResult result = new PluginResult(true);
        redirect.checkTagAndPotentiallyRedirectUser(exp, result);
        assertEquals("com.renlavex.gwt.client.plugins.processqueue.core.ProcessQueueHomePageComponentClientPlugin",
                ((ClientSidePluginDirective) result.getPluginDirective()).getClientPluginPath());

        // LOCK also covers a completed experiment
        exp = experiment(Map.of("SEND USER TO HOMEPAGE ON LOCK", ""));
        exp.setStatus(NotebookExperimentStatus.Completed, user);
        result = new PluginResult(true);
        redirect.checkTagAndPotentiallyRedirectUser(exp, result);
        assertTrue(result.getPluginDirective() instanceof HomepageDirective);

        // the creator is author, not witness; a lower-case tag is no tag
        exp = experiment(Map.of("SEND WITNESS TO HOMEPAGE ON COMPLETION", "", "send user to homepage on completion", ""));
        exp.setStatus(NotebookExperimentStatus.Completed, user);
        result = new PluginResult(true);
        redirect.checkTagAndPotentiallyRedirectUser(exp, result);
        // Neither tag matches: the user is not a witness, and the lower-case key is ignored.
        assertNull(result.getPluginDirective());

        // the status does not fit the tag
        exp = experiment(Map.of("SEND USER TO HOMEPAGE ON COMPLETION", ""));
        // LockedAwaitingApproval does not count as COMPLETION, so no directive is set.
        exp.setStatus(NotebookExperimentStatus.LockedAwaitingApproval, user);
        result = new PluginResult(true);
        redirect.checkTagAndPotentiallyRedirectUser(exp, result);
        assertNull(result.getPluginDirective());

        // an approver only through the user's group
        UserGroupMock approvers = (UserGroupMock) ((ExemplarContextMock) context).getVeloxUserManager().createUserGroup(user);
        approvers.addUserList(user, List.of(user.getUsername()));
        exp = experiment(Map.of("SEND APPROVER TO HOMEPAGE ON LOCK", ""));
        NotebookExperimentRoleAssignment roles = exp.getNotebookExperimentRoleAssignment(user);
        roles.setGroupRole(approvers.getGroupId(), new NotebookExperimentRole(false, false, false, true));
        exp.setNotebookExperimentRoleAssignment(roles, user);
        // LockedAwaitingApproval counts as LOCK, and group membership is enough for the APPROVER
        // tag to match.
        exp.setStatus(NotebookExperimentStatus.LockedAwaitingApproval, user);
        result = new PluginResult(true);
        redirect.checkTagAndPotentiallyRedirectUser(exp, result);
        assertTrue(result.getPluginDirective() instanceof HomepageDirective);
    }
}
