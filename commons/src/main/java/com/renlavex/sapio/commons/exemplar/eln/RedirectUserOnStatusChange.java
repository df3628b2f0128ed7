/*
 * Decides, when an experiment's status changes, whether to send the current user elsewhere by
 * setting a plugin directive on the given result. The experiment's option keys are filtered to
 * those matching the redirect tag. Each tag's regex groups give a required role, a target location
 * and a required status. A tag takes effect only when the experiment's status falls in the group
 * its status keyword names and the user holds the named role. Otherwise the result is left as it
 * was.
 */
package com.renlavex.sapio.commons.exemplar.eln;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.directive.ClientSidePluginDirective;
import com.renlavex.api.plugin.directive.HomepageDirective;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.tags.experimentsandprotocols.RedirectUseronExperimentStatusChangeTag;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class RedirectUserOnStatusChange extends ManagerBase {

    /**
     * Used only to look up the user's role in the experiment's role assignment.
     */
    private ElnNotebookManager notebookMan;

    // Tag Pattern
    private static final Pattern tagPattern = RedirectUseronExperimentStatusChangeTag.SEND_ROLE_TO_PLACE_ON_STATUS.getRegex();

    //////////////////////////// SingleTon Value ///////////////////////////////////

    @IgnoreAccessRestriction
    private RedirectUserOnStatusChange(ExemplarContext context) {

        setExemplarContext(context);
        // The manager is fetched once when this object is built and reused on every call.
        notebookMan = getInstance(ElnNotebookManager.class);

    }
    //////////////////////////// Manager Methods ///////////////////////////////////

    public void checkTagAndPotentiallyRedirectUser(NotebookExperiment notebookExperiment, PluginResult result) throws RemoteException, ServerException {

        //local helper vars
        String requiredRole, location, requiredStatus;
        Matcher matcher;
        boolean hasCorrectStatus, hasCorrectRole;


        //Load tag values from experiment
        Map<String, String> notebookOptions = notebookExperiment.getNotebookExperimentOptionMap(user);

        // With no options there can be no tags, so the result keeps whatever directive it already
        // had.
        if (notebookOptions == null || notebookOptions.isEmpty()) {
            return;
        }

        //get relevant tags
        List<String> tags = notebookOptions.keySet().stream().filter(keyStr -> RedirectUseronExperimentStatusChangeTag.SEND_ROLE_TO_PLACE_ON_STATUS.matches(keyStr)).collect(Collectors.toList());

        if (IterableUtil.isBlank(tags)) {
            return;
        }

        //For each tag, see if this matches the criteria for changing the user's location.
        for (String tag : tags) {

            //Match the tag with the desired pattern
            matcher = tagPattern.matcher(tag);

            // The tag has to be matched against the full pattern before group() can be called.
            // Keys that pass the filter but fail this match are skipped.
            if (!matcher.matches()) {
                continue;
            }

            //grab  pre-determined portions from a regex to determine behavior from tag-value-strings.
            requiredRole = matcher.group(1);
            // Group order is fixed: group 1 is the role, group 2 the location and group 3 the
            // status keyword.
            location = matcher.group(2);
            requiredStatus = matcher.group(3);

            // Check Experiment status
            NotebookExperiment.NotebookExperimentStatus status = notebookExperiment.getStatus(user);

            hasCorrectStatus = false;
            // The status groups overlap. LockedRejected satisfies both CANCEL and LOCK, and
            // Completed satisfies both COMPLETION and LOCK. A keyword that matches no case leaves
            // the flag false, so the tag is skipped. For example, LOCK with status Completed
            // passes.
            switch (requiredStatus) {
                case "COMPLETION":
                    hasCorrectStatus = status.equals(NotebookExperiment.NotebookExperimentStatus.Completed)
                            || status.equals(NotebookExperiment.NotebookExperimentStatus.CompletedApproved);
                    break;
                case "CANCEL":
                    hasCorrectStatus = status.equals(NotebookExperiment.NotebookExperimentStatus.LockedRejected)
                            || status.equals(NotebookExperiment.NotebookExperimentStatus.Canceled);
                    break;
                case "LOCK":
                    hasCorrectStatus = status.equals(NotebookExperiment.NotebookExperimentStatus.LockedAwaitingApproval)
                            || status.equals(NotebookExperiment.NotebookExperimentStatus.LockedRejected)
                            || status.equals(NotebookExperiment.NotebookExperimentStatus.Completed)
                            || status.equals(NotebookExperiment.NotebookExperimentStatus.CompletedApproved);
                    break;
            }

            if (!hasCorrectStatus) {
                continue;
            }

            // Check User Role.
            // Grab the user's role in the notebook experiment
            NotebookExperimentRoleAssignment.NotebookExperimentRole role = notebookMan.getUserSessionRole(notebookExperiment.getNotebookExperimentRoleAssignment(user), user);

            // The session role is fetched for each tag that passes the status check. It is used
            // only by the AUTHOR, WITNESS, REVIEWER and APPROVER cases.
            hasCorrectRole = false;
            switch (requiredRole) {
                case "USER":
                    //any user qualifies
                    hasCorrectRole = true;
                    break;
                case "OWNER":
                    // OWNER ignores the role assignment. It compares the username with the
                    // experiment's owner name, ignoring case.
                    hasCorrectRole = StringUtils.equalsIgnoreCase(user.getUsername(), notebookExperiment.getNotebookExperimentOwner(user));
                    break;
                case "AUTHOR":
                    hasCorrectRole = role.isAuthor();
                    break;
                case "WITNESS":
                    hasCorrectRole = role.isWitness();
                    break;
                case "REVIEWER":
                    hasCorrectRole = role.isReviewer();
                    break;
                case "APPROVER":
                    hasCorrectRole = role.isApprover();
                    break;
            }

            // An unrecognised role keyword also leaves the flag false and skips the tag.
            if (!hasCorrectRole) {
                continue;
            }

            // Change User location; a later matching tag overrides an earlier one
            switch (location) {
                case "HOMEPAGE":
                    result.setPluginDirective(new HomepageDirective());
                    break;
                case "WORKQUEUE":
                    // The client-side plugin is named by its fully qualified class name and given
                    // an empty argument list.
                    result.setPluginDirective(new ClientSidePluginDirective("com.renlavex.gwt.client.plugins.workqueue.core.WorkQueueActionMenuPlugin", new ArrayList<>()));
                    break;
                case "PROCESSQUEUE":
                    result.setPluginDirective(new ClientSidePluginDirective("com.renlavex.gwt.client.plugins.processqueue.core.ProcessQueueHomePageComponentClientPlugin", new ArrayList<>()));
                    break;
            }

        }
    }


}
