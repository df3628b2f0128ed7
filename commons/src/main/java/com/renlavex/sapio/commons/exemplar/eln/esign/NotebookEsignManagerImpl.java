/*
 * Runs the e-signature workflow for a notebook experiment. It decides whether the current user may
 * sign, asks for credentials with an optional extra form field, records the signature with the
 * resulting status, and notifies the roles that must sign next. esignNotebook drives the flow. Its
 * first branch handles an experiment still open for editing, where signing moves it to awaiting
 * approval or straight to completed. Its second branch handles an experiment awaiting approval,
 * where a role member accepts or responds otherwise. Required roles come from the experiment
 * options or, failing that, from configuration fields, and only signatures made after the latest
 * unlock status count.
 */
package com.renlavex.sapio.commons.exemplar.eln.esign;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.EnbEntry.EnbEntryType;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryStatus;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.NotebookExperimentRole;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.system.SystemLogESignLoggingRequest;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.util.PopupType;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.config.ExemplarConfig;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.form.FormBuilder;
import com.renlavex.sapio.commons.exemplar.eln.RedirectUserOnStatusChange;
import com.renlavex.sapio.commons.exemplar.eln.impl.ElnNotebookManagerImpl;
import com.renlavex.sapio.commons.exemplar.tag.support.TagUtilities;
import com.renlavex.sapio.commons.tags.other.ESignaturePluginsTag;

import static com.renlavex.sapio.commons.tags.other.ESignaturePluginsTag.ENSURE_ALL_ENTRIES_SUBMITTED;
import static com.renlavex.sapio.commons.tags.other.ESignaturePluginsTag.ENSURE_REQUIRED_ENTRIES_SUBMITTED;
import static com.renlavex.sapio.commons.tags.other.ESignaturePluginsTag.ENTRY_STATUS_MUST_BE_COMPLETED_BEFORE_ESIGN_EXPERIMENT;
import static com.renlavex.sapio.commons.tags.other.ESignaturePluginsTag.SHOW_ELN_MAIN_TOOLBAR_ESIGN_BUTTON;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Manager whose only own state is the experiment data type's display name, read once at
 * construction and used in prompts and error messages; everything else is read from the experiment
 * or configuration on each call.
 */
class NotebookEsignManagerImpl extends ManagerBase
implements NotebookEsignManager {

    private final String experimentDisplayName;

    /**
     * setExemplarContext is called before the display-name lookup, which goes through
     * dataMgmtServer and user.
     */
    @IgnoreAccessRestriction
    private NotebookEsignManagerImpl(final ExemplarContext exemplarContext) throws Throwable {
        setExemplarContext(exemplarContext);
        experimentDisplayName = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ELNExperiment")
                .getDisplayName(user);
    }

    /**
     * Two signer lists are built from the same signatures: one without the current user, used to
     * decide whether this user may sign now, and one with the current user added, used to decide
     * whether an acceptance leaves any role unsigned and so completes approval.
     */
    @Override
    public EnbPluginResult esignNotebook(boolean checkForEntryCompletition, boolean commentRequired,
            NotebookExperiment notebookExperiment,
            boolean anyoneCanStartEsignprocess) throws Exception {

        if (checkForEntryCompletition) {
            checkForEntryCompletition(notebookExperiment);
        }

        String owner = notebookExperiment.getNotebookExperimentOwner(user);
        String expName = notebookExperiment.getNotebookExperimentName(user);
        com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus notebookStatus = notebookExperiment
                .getStatus(user);
        Map<String, String> notebookOptions = notebookExperiment.getNotebookExperimentOptionMap(user);
        NotebookExperimentRoleAssignment assignments = notebookExperiment.getNotebookExperimentRoleAssignment(user);
        List<NotebookExperimentESignature> signatures = notebookExperiment.getNotebookExperimentESignatures(user);
        // Example: if only alice has signed since the last unlock and the current user is bob, the
        // first list is [alice] and the later one is [alice, bob].
        List<String> usersAlreadySignedAssumeIDidNotSign = getUsernamesAlreadySignedNotebook(signatures, false);
        Set<RoleType> rolesWithSignaturesAssumingIDidNotSign = getRoleTypesWithSignature(
                usersAlreadySignedAssumeIDidNotSign, owner, expName, assignments);
        List<String> usersAlreadySignedAssumeISigned = getUsernamesAlreadySignedNotebook(signatures, true);
        Set<RoleType> rolesWithSignaturesAssumingISigned = getRoleTypesWithSignature(usersAlreadySignedAssumeISigned,
                owner, expName, assignments);
        /**
         * If an option controlling the signature dialogs (entry status, experiment status) does not require a comment,
         * no comment is required for e-signing the notebook either.
         */
        if (commentRequired && MapUtils.isNotEmpty(notebookOptions)) {
            final Matcher esignEntryDialogMatcher = ESignaturePluginsTag.ESIGN_ENTRY_DIALOG.getRegex().matcher("");
            final Matcher esignExperimentDialogMatcher = ESignaturePluginsTag.ESIGN_EXPERIMENT_DIALOG.getRegex().matcher("");
            final Matcher commentNotRequiredMatcher = ESignaturePluginsTag.NO_COMMENT_REQUIRED.getRegex().matcher("");
            for (Map.Entry<String, String> entry : notebookOptions.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtils.isAnyBlank(key, value)) {
                    continue;
                }
                if (esignEntryDialogMatcher.reset(key).find() || esignExperimentDialogMatcher.reset(key).find()) {
                    commentRequired = !commentNotRequiredMatcher.reset(value).find();
                    if (!commentRequired) {
                        break;
                    }
                }
            }
        }

        // These three statuses mean the experiment is editable, so a signature here starts the
        // process rather than responding to it.
        if (notebookStatus == NotebookExperimentStatus.New
                || notebookStatus == NotebookExperimentStatus.UnlockedChangesRequired
                || notebookStatus == NotebookExperimentStatus.UnlockedElnAdministrator) {
            // Unless anyone may start, only the owner can start signing; others get an error and a
            // failed result with nothing recorded.
            if (!anyoneCanStartEsignprocess && (!owner.equals(user.getUsername()))) {
                displayError("Only owner of the " + experimentDisplayName
                        + " may start E-sign process. The owner is "
                        + notebookExperiment.getNotebookExperimentOwner(user));
                return new EnbPluginResult(false);
            }

            // The date form is shown only when some role still has to approve; with no approval
            // process no extra form is shown and the signature below sets the status to Completed
            // directly.
            PROMPT_MODE promptMode = PROMPT_MODE.REQUIRE_DATE;
            boolean eSignApprovalProcess = eSignApprovalProcessForNotebook(assignments, notebookExperiment);
            if (!eSignApprovalProcess) {
                promptMode = PROMPT_MODE.NONE;
            }
            ESignAuthentication auth = obtainESignature("E-sign " + experimentDisplayName, promptMode, commentRequired,
                    notebookExperiment);
            Date date = null;
            if (eSignApprovalProcess) {
                // The due date arrives as a Long of epoch milliseconds; the field is optional, so
                // a missing value leaves the date null.
                final Long dateRaw = (Long) auth.getAdditionalESignFieldMap().get("ApproverDueDateField");
                if (dateRaw != null) {
                    date = new Date(dateRaw);
                }
                notebookExperiment.createNotebookExperimentESignature(auth, date,
                        com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus.LockedAwaitingApproval,
                        clientCallback.getClientCallbackRMI(), user);
            } else {
                notebookExperiment.createNotebookExperimentESignature(auth, null,
                        com.renlavex.api.eln.notebookexperiment.NotebookExperiment.NotebookExperimentStatus.Completed,
                        clientCallback.getClientCallbackRMI(), user);
            }
            // After the experiment is locked for approval, the first role still needing to sign is
            // notified.
            sendRequireSignatureMessageIfNeeded(auth, notebookExperiment, isSendingEmailOnESignDecision());
        } else {
            // Any status outside the three editable ones ends up here. The permission check runs
            // before the status check, so a user without permission sees that error even when the
            // status is also wrong.
            if (!userCanSignNotebookWhenLockedNow(owner, rolesWithSignaturesAssumingIDidNotSign, assignments,
                    notebookOptions, signatures)) {
                displayError("You are not allowed to e-sign at this moment.");
                return new EnbPluginResult(false);
            }
            if (notebookStatus != NotebookExperimentStatus.LockedAwaitingApproval) {
                displayError("You may only sign while the " + experimentDisplayName + " is awaiting for approval.");
                return new EnbPluginResult(false);
            }
            ESignAuthentication auth = obtainESignature("E-sign " + experimentDisplayName,
                    PROMPT_MODE.REQUIRE_RESPONSE, commentRequired, notebookExperiment);
            // The response comes from the enum field on the response form, read back as a Short
            // and mapped to an ApproverResponse.
            Short selected = (Short) auth.getAdditionalESignFieldMap().get("ApproverResponseField");
            ApproverResponse response = NotebookEsignManager.getApproverResponseFromStr(selected);
            String responseStr = NotebookEsignManager.getReadableApproverResponse(response);
            NotebookExperimentStatus statusToSet = response.getNotebookExperimentStatus();
            // An acceptance only completes approval when, counting this user's signature, no
            // required role is left. Example: options require reviewer and approver, a reviewer
            // already signed and an approver now accepts, so the remaining set is empty and the
            // status becomes CompletedApproved. Any other response keeps the status that response
            // maps to.
            if (response == ApproverResponse.Accepted) {
                if (getRoleTypesStillNeedToSignForNotebooks(assignments, notebookOptions,
                        rolesWithSignaturesAssumingISigned).isEmpty()) {
                    statusToSet = NotebookExperimentStatus.CompletedApproved;
                } else {
                    statusToSet = NotebookExperimentStatus.LockedAwaitingApproval;
                }
            }

            // The permission check is repeated while holding a lock on this class, so signing
            // calls that pass through here run this check-and-create step one at a time. The
            // signatures are read again from the server for the repeat check.
            synchronized (NotebookEsignManagerImpl.class) {
                // checked again while holding the lock before the signature is created.
                List<NotebookExperimentESignature> currentSignatures = dataMgmtServer
                        .getNotebookExperimentManager(user)
                        .getNotebookExperiment(notebookExperiment.getNotebookExperimentId(), user)
                        .getNotebookExperimentESignatures(user);
                // Roles are rebuilt from the freshly read signatures, so a signature recorded by
                // another user of the same role since the first check makes this role no longer
                // needed and the check fails.
                Set<RoleType> currentRolesWithSignatures = getRoleTypesWithSignature(
                        getUsernamesAlreadySignedNotebook(currentSignatures, false), owner, expName, assignments);
                if (userCanSignNotebookWhenLockedNow(owner, currentRolesWithSignatures,
                        assignments, notebookOptions, currentSignatures)) {
                    notebookExperiment.createNotebookExperimentESignature(auth, null, statusToSet,
                            clientCallback.getClientCallbackRMI(), user);
                } else {
                    // On a failed recheck the experiment is read again and put into the plugin
                    // context so the caller works with current signatures and status, and no
                    // signature is created.
                    notebookExperiment = dataMgmtServer.getNotebookExperimentManager(user)
                            .getNotebookExperiment(notebookExperiment.getNotebookExperimentId(), user);
                    exemplarContext.wrap(ExemplarPluginContext.class).setNotebookExperiment(notebookExperiment);
                    clientCallback.displayPopup("", "Another user with the same role may have E-signed.",
                            PopupType.Info);
                    return new EnbPluginResult(false);
                }
            }

            // This local variable hides the field of the same name and reads the display name
            // through DataTypeManager.
            String experimentDisplayName = getInstance(DataTypeManager.class).getDisplayName("ELNExperiment");
            String subject = experimentDisplayName + " " + notebookExperiment.getNotebookExperimentName(user)
                    + " was signed by " + user.getFullName();
            // The literal text NOTIFICATION_URL_KEYWORD is kept in the message handed to
            // sendNotification.
            String message = user.getFullName() + " has signed " + experimentDisplayName.toLowerCase()
                    + " NOTIFICATION_URL_KEYWORD. ";
            // The message text follows the status chosen above: still awaiting more signatures,
            // fully approved, or another response whose readable name is quoted.
            if (statusToSet == NotebookExperimentStatus.LockedAwaitingApproval) {
                message += "The user has accepted the " + experimentDisplayName.toLowerCase()
                + ". However, you still need more signatures for the "
                + experimentDisplayName.toLowerCase() + " to be approved.";
            } else if (statusToSet == NotebookExperimentStatus.CompletedApproved) {
                message += "You have obtained all required signatures. The "
                        + experimentDisplayName.toLowerCase() + " is now marked as approved.";
            } else {
                message += "The user decided not to accept the " + experimentDisplayName.toLowerCase()
                + ", and set its status to: \"" + responseStr + "\".";
            }
            message = NotebookEsignManager.appendCommentIfExists(message, auth);
            boolean sendEmail = isSendingEmailOnESignDecision();
            // Authors are told about this decision; the following call then notifies whichever
            // role must sign next, unless the experiment has reached a final state.
            NotebookEsignManager.sendNotification(notebookExperiment, null, Collections.singleton(RoleType.Author),
                    true, subject, message, sendEmail, exemplarContext);
            sendRequireSignatureMessageIfNeeded(auth, notebookExperiment, sendEmail);
        }

        // Both successful branches end here with a result that asks for an experiment snapshot;
        // the redirect check receives that result and may act on it before it is returned.
        EnbPluginResult successSnapshotResult = new EnbPluginResult(true);
        successSnapshotResult.setCreateNotebookExperimentSnapshot(true);
        getInstance(RedirectUserOnStatusChange.class).checkTagAndPotentiallyRedirectUser(notebookExperiment,
                successSnapshotResult);
        return successSnapshotResult;
    }

    /**
     * Two modes, chosen from the experiment options, with the all-entries mode taking precedence.
     * In that mode hidden and text entries are skipped and the first entry not Completed or
     * CompletedApproved aborts. In the required mode only entries tagged as needing completion are
     * checked, hidden ones included, and all failing names are collected before aborting. Both
     * abort with UserRequestedCancelServerException after showing an error; with neither option
     * set nothing is checked.
     */
    private void checkForEntryCompletition(NotebookExperiment notebookExperiment) throws Exception {
        Map<String, String> expOptions = notebookExperiment.getNotebookExperimentOptionMap(user);
        List<ExperimentEntry> entries = notebookExperiment.getExperimentEntryList(user);
        if (TagUtilities.isNotebookExperimentKeyInExperiment(ENSURE_ALL_ENTRIES_SUBMITTED, expOptions)) {
            for (final ExperimentEntry entry : entries) {
                if (entry.isHidden() || entry.getEnbEntryType() == EnbEntryType.Text) {
                    continue;
                }

                ExperimentEntryStatus entryStatus = entry.getEntryStatus();
                if (entryStatus != ExperimentEntryStatus.Completed
                        && entryStatus != ExperimentEntryStatus.CompletedApproved) {
                    displayError("All entries must be completed before " + experimentDisplayName + " signoff.");
                    throw new UserRequestedCancelServerException();
                }
            }
        } else if (TagUtilities.isNotebookExperimentKeyInExperiment(ENSURE_REQUIRED_ENTRIES_SUBMITTED, expOptions)) {
            List<String> failingEntries = new ArrayList<>();
            for (final ExperimentEntry entry : entries) {
                Map<String, String> entryOptions = notebookExperiment.getEntryOptions(entry, user);
                if (TagUtilities.isExperimentEntryKeyInEntry(ENTRY_STATUS_MUST_BE_COMPLETED_BEFORE_ESIGN_EXPERIMENT,
                        entryOptions)) {
                    ExperimentEntryStatus entryStatus = entry.getEntryStatus();
                    if (entryStatus != ExperimentEntryStatus.Completed
                            && entryStatus != ExperimentEntryStatus.CompletedApproved) {
                        failingEntries.add(entry.getExperimentEntryName());
                    }
                }
            }
            if (!failingEntries.isEmpty()) {
                displayError("The following required entries are not completed. Please complete these entries before "
                        + experimentDisplayName + " signoff:\n  " + StringUtils.join(failingEntries, "\n  "));
                throw new UserRequestedCancelServerException();
            }
        }
    }

    /**
     * Reads status, options, roles and signatures again from the experiment so it reflects the
     * signature just made. The current user is added to the signer list; a duplicate entry does
     * not change the resulting role set.
     */
    private void sendRequireSignatureMessageIfNeeded(ESignAuthentication auth,
            NotebookExperiment notebookExperiment, boolean sendEmail) throws Exception {
        // no notification is sent if the experiment has reached the final state.
        if (!(notebookExperiment.getStatus(user) == NotebookExperimentStatus.CompletedApproved
                || notebookExperiment.getStatus(user) == NotebookExperimentStatus.Completed
                || notebookExperiment.getStatus(user) == NotebookExperimentStatus.LockedRejected
                || notebookExperiment.getStatus(user) == NotebookExperimentStatus.Canceled)) {
            String owner = notebookExperiment.getNotebookExperimentOwner(user);
            String expName = notebookExperiment.getNotebookExperimentName(user);
            Map<String, String> notebookOptions = notebookExperiment.getNotebookExperimentOptionMap(user);
            NotebookExperimentRoleAssignment assignments = notebookExperiment.getNotebookExperimentRoleAssignment(user);
            List<NotebookExperimentESignature> signatures = notebookExperiment.getNotebookExperimentESignatures(user);
            List<String> usersAlreadySignedAssumeISigned = getUsernamesAlreadySignedNotebook(signatures, true);
            Set<RoleType> rolesWithSignaturesAssumingISigned = getRoleTypesWithSignature(
                    usersAlreadySignedAssumeISigned, owner, expName, assignments);
            Set<RoleType> currentSignatureNeeds = getCurrentRoleTypeSignatureNeedsForNotebook(
                    rolesWithSignaturesAssumingISigned, notebookOptions);
            boolean skipSending = false;
            // No notice goes out when no role is needed, or when the next needed role is Author
            // and the current user is not the owner.
            if (currentSignatureNeeds.isEmpty()) {
                skipSending = true;
            } else if (currentSignatureNeeds.contains(RoleType.Author) && !owner.equals(user.getUsername())) {
                skipSending = true;
            }
            if (!skipSending) {
                String experimentDisplayName = getInstance(DataTypeManager.class).getDisplayName("ELNExperiment");
                String ownerUsername = notebookExperiment.getNotebookExperimentOwner(user);
                UserInfo ownerUserInfo = dataMgmtServer.getVeloxUserManager(user).getUserInfo(user, ownerUsername);
                // When the owner's user info is not found, the raw username is used in the subject
                // and body.
                String ownerFullName = ownerUserInfo == null ? ownerUsername : ownerUserInfo.getFullName();
                Set<RoleType> signatureRoleTypesNeeded = currentSignatureNeeds;
                Date dueDate = notebookExperiment.getApprovalDueDate(user);
                String subject = ownerFullName + " Requests " + experimentDisplayName + " Approval";
                String body = ownerFullName + " needs you to approve " + experimentDisplayName.toLowerCase()
                + " NOTIFICATION_URL_KEYWORD";
                if (dueDate != null) {
                    // The due date appears only if one was set when signing started, formatted
                    // with DATE_FORMAT.
                    body += " by the end of " + DATE_FORMAT.format(dueDate);
                }
                body += ".";
                // Recipients are the needed role types, which hold at most one role; the fourth
                // argument is true only when that role is Author.
                NotebookEsignManager.sendNotification(notebookExperiment, null, signatureRoleTypesNeeded,
                        signatureRoleTypesNeeded.contains(RoleType.Author), subject, body.toString(), sendEmail,
                        getExemplarContext());
            }
        }
    }

    /**
     * True if any of the e-sign approval process (of reviewer, author, approver or witness) is set on the experiment.
     *
     * @param assignments
     * @param notebookExperiment
     * @return whether e-signature of any of the roles (Author, Witness, Reviewer, Approver) is set up
     * @throws RemoteException
     * @throws ServerException
     */
    @Override
    public boolean eSignApprovalProcessForNotebook(final NotebookExperimentRoleAssignment assignments,
            final NotebookExperiment notebookExperiment) throws RemoteException, ServerException {
        // The author requirement counts only if some author other than the current user is
        // assigned. Example: when the current user is the sole author, an author-only setup does
        // not start an approval process.
        Map<String, String> notebookOptions = notebookExperiment.getNotebookExperimentOptionMap(user);
        boolean useApproval = false;
        if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.AUTHOR)) {
            Set<String> authorList = new HashSet<String>(
                    getInstance(ElnNotebookManagerImpl.class).getExpandedUsersWithRole(assignments, RoleType.Author));
            authorList.remove(user.getUsername());
            if (!authorList.isEmpty()) {
                useApproval = true;
            }
        }

        // A required approver, reviewer or witness always means an approval process, and each
        // required role must have a member other than the owner, otherwise an error is shown and
        // the call aborts with UserRequestedCancelServerException.
        if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.APPROVER)
                || isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.REVIEWER)
                || isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.WITNESS)) {
            useApproval = true;
            if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.APPROVER)
                    && !hasUserInRoleInNotebook(assignments, RoleType.Approver, notebookExperiment)) {
                displayError(
                        "You must assign at least one approver before starting the e-sign process. Note: an approver assignment of a user,"
                                + " who also belongs to a group that has authorship to this " + experimentDisplayName
                                + ", does not count as approver for this " + experimentDisplayName + ".");
                throw new UserRequestedCancelServerException();
            }

            if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.REVIEWER)
                    && !hasUserInRoleInNotebook(assignments, RoleType.Reviewer, notebookExperiment)) {
                displayError(
                        "You must assign at least one reviewer before starting the e-sign process."
                                + "Note: a reviewer assignment of a user, who also belongs to a group that has authorship to this "
                                + experimentDisplayName + ", does not count as reviewer for this " + experimentDisplayName
                                + ".");
                throw new UserRequestedCancelServerException();
            }

            if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.WITNESS)
                    && !hasUserInRoleInNotebook(assignments, RoleType.Witness, notebookExperiment)) {
                displayError(
                        "You must assign at least one witness before starting the e-sign process."
                                + "Note: a witness assignment of a user, who also belongs to a group that has authorship to this "
                                + experimentDisplayName + ", does not count as witness for this " + experimentDisplayName
                                + ".");
                throw new UserRequestedCancelServerException();
            }
        }

        return useApproval;
    }

    /**
     * Checks whether the given role must sign the notebook before it can go to approved status.
     *
     * @param notebookOptions which contains options that may contain the options that lists groups that need to sign.
     * @param chosenRole the role to check.
     * @return whether the role needs to sign before the notebook can go to approved status.
     */
    @Override
    public boolean isSigningRequiredForNotebook(final Map<String, String> notebookOptions,
            final USER_CHOSEN_ROLE chosenRole) {

        // ELNAdmin counts as required whatever the options say.
        if (chosenRole == USER_CHOSEN_ROLE.ELNAdmin) {
            return true;
        }

        String optionValue =
                TagUtilities.getNotebookExperimentOptionValue(SHOW_ELN_MAIN_TOOLBAR_ESIGN_BUTTON, notebookOptions);
        // The option value may be null, in which case we check whether the config field ENotebookSignoffGroups is set.
        if (optionValue == null) {
            final ExemplarConfig config = getInstance(ExemplarConfig.class);
            String signoffGroups = (String) config.getExemplarConfigFields().get("ENotebookSignoffGroups");
            // The check is a substring test, so any configured value containing "none" disables
            // signing for every role. Commas become colons so the value parses like the option,
            // for example "Reviewer,Approver" becomes "reviewer:approver".
            if (signoffGroups != null) {
                signoffGroups = signoffGroups.toLowerCase();
                if (signoffGroups.contains("none")) {
                    return false;
                }
                signoffGroups = signoffGroups.replace(',', ':');
                optionValue = signoffGroups;
            }
            // This applies even when no signoff groups are configured: a null value then becomes
            // just "author".
            Boolean requireAuthors = (Boolean) config.getExemplarConfigFields().get("EsigRequireAllAuthor");
            if (requireAuthors != null && requireAuthors) {
                List<String> allRoles = optionValue == null ? new ArrayList<>()
                        : new ArrayList<>(Arrays.asList(optionValue.split(":")));
                allRoles.add("author");
                optionValue = allRoles.stream().collect(Collectors.joining(":"));
            }
        }
        return isSigningRequiredByOptions(chosenRole, optionValue);
    }

    @Override
    public boolean isSigningRequiredByOptions(final USER_CHOSEN_ROLE chosenRole, String optionValue) {
        // A null or blank value means no role must sign.
        if (StringUtils.isBlank(optionValue)) {
            return false;
        }

        optionValue = optionValue.toLowerCase();
        // Entries are split on colons and compared, lowercased, with chosenRole.toString(); they
        // are not trimmed, so a space next to a colon stays part of the entry and stops it
        // matching.
        List<String> rolesToSign = Arrays.asList(optionValue.split(":"));
        if (rolesToSign.contains(chosenRole.toString().toLowerCase())) {
            return true;
        }
        return false;
    }


    /**
     * Checks if the experiment has any user that is in the role specified by the argument.
     *
     * @param assignments
     * @param typeToCheck the role to check
     * @param notebookExperiment
     * @return true if the experiment has at least one user in the corresponding role
     * @throws ServerException
     * @throws RemoteException
     */
    @Override
    public boolean hasUserInRoleInNotebook(final NotebookExperimentRoleAssignment assignments, final RoleType typeToCheck,
            final NotebookExperiment notebookExperiment) throws RemoteException, ServerException {
        // The owner is dropped from the non-author roles so that the owner cannot satisfy an
        // approver, reviewer or witness requirement; authors keep the owner.
        Set<String> usersWithRole = getInstance(ElnNotebookManagerImpl.class).getExpandedUsersWithRole(assignments,
                typeToCheck);
        if (typeToCheck == RoleType.Approver || typeToCheck == RoleType.Reviewer || typeToCheck == RoleType.Witness) {
            usersWithRole.remove(notebookExperiment.getNotebookExperimentOwner(user));
        }
        return !IterableUtil.isBlank(usersWithRole);
    }

    /**
     * Outputs role signatures that still need to sign, based on the list of roles that currently signed.
     * If multiple may sign, we only report the first one. If all needed has signed, the set will be empty.
     *
     * @param roleTypesWithSignature the role types who have already signed.
     * @return a set of RoleTypes that still need to sign.
     */
    @Override
    public Set<RoleType> getCurrentRoleTypeSignatureNeedsForNotebook(
            final Set<RoleType> roleTypesWithSignature, final Map<String, String> notebookOptions) {
        // Roles are checked in the fixed order Author, Witness, Reviewer, Approver, and only the
        // first unsigned required role is returned. Example: author signed, witness not required,
        // reviewer and approver required and unsigned gives {Reviewer}.
        Set<RoleType> ret = new HashSet<>();
        if (!roleTypesWithSignature.contains(RoleType.Author)
                && isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.AUTHOR)) {
            ret.add(RoleType.Author);
        } else if (!roleTypesWithSignature.contains(RoleType.Witness)
                && isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.WITNESS)) {
            ret.add(RoleType.Witness);
        } else if (!roleTypesWithSignature.contains(RoleType.Reviewer)
                && isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.REVIEWER)) {
            ret.add(RoleType.Reviewer);
        } else if (!roleTypesWithSignature.contains(RoleType.Approver)
                && isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.APPROVER)) {
            ret.add(RoleType.Approver);
        }
        return ret;
    }

    /**
     * Returns a list of roleTypes that has a signature.
     * Based on a list of role that has a signature, outputs a list of role categories.
     * Eg: if a user with reviewer role has a signature, then the reviewer category has a signature.
     * If a user with reviewer role AND a user with witness role have signatures, then both reviewer and witness category have signatures.
     * If all authors have a signature, then author category has a signature.
     *
     * @param usernamesAlreadySigned list of user signatures (username)
     * @return List of RoleType categories that has a signature.
     */
    @Override
    public Set<RoleType> getRoleTypesWithSignature(final List<String> usernamesAlreadySigned,
            String experimentOwner, String experimentName, final NotebookExperimentRoleAssignment assignments)
                    throws ServerException, RemoteException {
        // The owner's signature never counts toward approver, reviewer or witness; a warning is
        // shown when the owner holds one of those roles, and the owner is skipped for them.
        Set<RoleType> ret = new HashSet<>();
        ElnNotebookManagerImpl elnManager = getInstance(ElnNotebookManagerImpl.class);
        for (String username : usernamesAlreadySigned) {
            final NotebookExperimentRole userRole = elnManager
                    .getExpandedRolesForUser(assignments, username);
            if (username.equals(experimentOwner)) {
                if (userRole.isApprover() || userRole.isReviewer() || userRole.isWitness()) {
                    displayWarning("The owner of the experiment " + experimentName
                            + " is also in one of the non-author roles. "
                            + "However these roles will be disregarded in E-sign process.");
                }
                continue;
            }

            if (userRole.isApprover()) {
                ret.add(RoleType.Approver);
            }

            if (userRole.isReviewer()) {
                ret.add(RoleType.Reviewer);
            }

            if (userRole.isWitness()) {
                ret.add(RoleType.Witness);
            }
        }

        // Author is added only when every expanded author is among the signers, the owner
        // included. With no authors assigned, containsAll on an empty set is true, so Author is
        // added.
        Set<String> allAuthorsOfNotebook = elnManager.getExpandedUsersWithRole(assignments, RoleType.Author);
        boolean allAuthorsSigned = usernamesAlreadySigned.containsAll(allAuthorsOfNotebook);
        if (allAuthorsSigned) {
            ret.add(RoleType.Author);
        }
        return ret;
    }

    @Override
    public List<String> getUsernamesAlreadySignedNotebook(final List<NotebookExperimentESignature> signatures,
            boolean assumeISigned) throws RemoteException {

        /**
         * Only signatures made after the last unlocking ('Unlock...' or 'Enabled...' status) are taken into account.
         */
        final Date lastUnlockedDate = signatures.stream()
                .filter(s -> {
                    if (s.getNotebookExperimentStatus() == null) {
                        return false;
                    }
                    return s.getNotebookExperimentStatus().getDescription().toLowerCase().contains("unlock") || s
                            .getNotebookExperimentStatus().getDescription().toLowerCase().contains("enabled");
                })
                .max((v1, v2) -> v1.getTimestamp().compareTo(v2.getTimestamp()))
                .map(s -> s.getTimestamp())
                .orElse(new Date(1L)); // If there's no Unlock, we still need to compare to something.

        // Only signatures strictly after the cutoff count, so the unlocking signature itself is
        // excluded. Example: A signs at t1, B unlocks at t2, C signs at t3 gives [C]. A user who
        // signed twice appears twice.
        final List<String> usersThatMatters = signatures.stream()
                .filter(s -> s.getTimestamp().compareTo(lastUnlockedDate) > 0).map(s -> s.getUsername())
                .collect(Collectors.toList());
        // The current user is appended even if already present in the list.
        if (assumeISigned) {
            usersThatMatters.add(user.getUsername());
        }
        return usersThatMatters;
    }

    /** Returns whether e-mails are sent on e-sign decisions; true unless the config field EsignSendEmailOnDecision is false. */
    @Override
    public boolean isSendingEmailOnESignDecision() {
        Map<String, Object> configFields = getInstance(ExemplarConfig.class).getExemplarConfigFields();
        // Returns true when the field is missing or null, otherwise its Boolean value.
        return !configFields.containsKey("EsignSendEmailOnDecision")
                || configFields.get("EsignSendEmailOnDecision") == null
                || (Boolean) configFields.get("EsignSendEmailOnDecision");
    }

    @Override
    public ESignAuthentication obtainESignature(final String purposeComment, final PROMPT_MODE fieldRequired,
            final boolean commentRequired, final NotebookExperiment notebookExperiment)
                    throws Exception {
        // Shows the dialog until one attempt passes all checks: the signer is the requesting user,
        // the credentials are valid, and a comment is given when required. Cancelling the dialog
        // throws UserRequestedCancelServerException. Each attempt, failed ones included, is
        // written to the system log before the loop decides whether to retry.
        boolean success;
        ESignAuthentication auth;
        do {
            success = true;
            TemporaryDataType tempType = null;

            // NONE leaves the extra form null, so the dialog asks only for credentials and the
            // optional comment.
            switch (fieldRequired) {
                case REQUIRE_DATE:
                    tempType = buildDateForm();
                    break;
                case REQUIRE_RESPONSE:
                    tempType = buildForResponse();
                    break;
                default:
                    break;
            }

            final String msg = "Please enter your credentials.";
            auth = clientCallback.showESignDialog("Authentication Required", msg, commentRequired, tempType, user);
            if (auth == null) {
                throw new UserRequestedCancelServerException();
            }
            // These checks are independent, so one bad attempt can show several error popups.
            if (!auth.isRequestingUser()) {
                success = false;
                clientCallback.displayPopup("", "This action requires the credential of " + user.getUsername(),
                        PopupType.Error);
            }
            if (!auth.isAuthenticated()) {
                success = false;
                clientCallback.displayPopup("", "Incorrect username/password", PopupType.Error);
            }
            if (commentRequired && StringUtils.isBlank(auth.getUserComment())) {
                success = false;
                clientCallback.displayPopup("", "Meaning of Action is a required field.", PopupType.Error);
            }

            // The logged comment is the purpose text, plus the user's comment after a space when
            // one was given.
            String userComment = purposeComment;
            if (!StringUtils.isBlank(auth.getUserComment())) {
                userComment += " " + auth.getUserComment();
            }
            user.getSystemLog().appendESignatureLog(SystemLogESignLoggingRequest.builder()
                    .eSignAuthentication(auth).notebookExperiment(notebookExperiment)
                    .userComment(userComment).build(), user);
        } while (!success);

        return auth;
    }

    /**
     * The required enum field is named ApproverResponseField, the key esignNotebook reads the
     * Short response from.
     */
    private TemporaryDataType buildForResponse() throws RemoteException, ServerException {
        FormBuilder fb = new FormBuilder("__TEMP_ESIGN_APPROVER_DEF", "Notebook Status Options");
        fb.addField(VeloxFieldDefinition.enumFieldBuilder().editable(true).required(true).displayName("Conclusion")
                .values(APPROVER_RESPONSE_OPTIONSSTR).dataFieldName("ApproverResponseField").build());

        TemporaryDataType tempType = fb.completeForm(experimentDisplayName + " Status Options", 2)
                .getTemporaryDataType();
        tempType.getDataTypeLayout().setNumberOfColumns(2);
        return tempType;
    }

    /**
     * Builds form for asking for date.
     *
     * @return the custom form which will collect the owner's expectation about the exp completion date
     * @throws ServerException
     * @throws RemoteException
     */
    private TemporaryDataType buildDateForm() throws RemoteException, ServerException {
        // The date field is optional and named ApproverDueDateField, the key esignNotebook reads
        // the Long due date from.
        FormBuilder fb = new FormBuilder("__TEMP_ESIGN_AUTHOR_DEF", "Approval Details");
        fb.addField(VeloxFieldDefinition.dateFieldBuilder().editable(true).required(false)
                .dataFieldName("ApproverDueDateField").displayName("Requested approval due date").build());

        TemporaryDataType tempType = fb.completeForm("Approval Details", 2).getTemporaryDataType();
        tempType.getDataTypeLayout().setNumberOfColumns(2);
        return tempType;
    }

    /**
     * True if the current user is 1. allowed to sign at this moment, and 2. According to esign tags, need to sign
     * A user is allowed to sign if 1. user is not the owner 2. user has not signed 3. user is in one of the roles that
     * needs to sign.
     *
     * @param ownerUsername
     * @return
     * @throws RemoteException
     * @throws ServerException
     */
    @Override
    public boolean userCanSignNotebookWhenLockedNow(String ownerUsername,
            Set<RoleType> roleTypesWithSignatureAssumeIDidNotSign, NotebookExperimentRoleAssignment assignments,
            Map<String, String> notebookOptions, List<NotebookExperimentESignature> signaturesOnNotebook)
                    throws RemoteException, ServerException {
        // The owner never signs while the experiment is locked.
        if (ownerUsername.equals(user.getUsername())) {
            return false;
        }

        // don't let users repeatedly sign when unlocked status has not occurred.
        List<String> usersAlreadySigned = getUsernamesAlreadySignedNotebook(signaturesOnNotebook, false);

        // A user who already signed since the last unlock cannot sign again.
        if (usersAlreadySigned.contains(user.getUsername())) {
            return false;
        }

        final NotebookExperimentRole myRole = getInstance(ElnNotebookManagerImpl.class)
                .getExpandedRolesForUser(assignments, user.getUsername());
        // A user with no expanded role assignment cannot sign.
        if (myRole == null) {
            return false;
        }
        // Needed roles are computed without this user's signature, and at most one is returned, so
        // the user may sign only if they hold that single next role. Example: a user who is both
        // reviewer and witness, with witness needed next, gets true.
        Set<RoleType> roleTypesNeededNow = getCurrentRoleTypeSignatureNeedsForNotebook(
                roleTypesWithSignatureAssumeIDidNotSign, notebookOptions);

        // If the current user is in one of the roles that needs to sign now, returns true.
        if (myRole.isAuthor() && roleTypesNeededNow.contains(RoleType.Author)) {
            return true;
        } else if (myRole.isApprover() && roleTypesNeededNow.contains(RoleType.Approver)) {
            return true;
        } else if (myRole.isReviewer() && roleTypesNeededNow.contains(RoleType.Reviewer)) {
            return true;
        } else if (myRole.isWitness() && roleTypesNeededNow.contains(RoleType.Witness)) {
            return true;
        }
        return false;
    }

    /**
     * Based on all roles that has signed (assume they're signed), and configured e-sign options, output the set of
     * signature roles that needs to sign for the experiment to reach the approved status.
     *
     * @param rolesWithSignature
     * @return
     * @throws ServerException
     * @throws RemoteException
     */
    @Override
    public Set<RoleType> getRoleTypesStillNeedToSignForNotebooks(
            final NotebookExperimentRoleAssignment assignments, Map<String, String> notebookOptions,
            Set<RoleType> rolesWithSignature) throws ServerException, RemoteException {
        // Unlike getCurrentRoleTypeSignatureNeedsForNotebook, every required unsigned role is
        // returned. An empty set means signing is complete, which esignNotebook uses to set
        // CompletedApproved.
        Set<RoleType> ret = new HashSet<>();
        ElnNotebookManagerImpl elnManager = getInstance(ElnNotebookManagerImpl.class);

        // Author is only needed when authors are assigned; with none, an author requirement in the
        // options is ignored here.
        if (!elnManager.getExpandedUsersWithRole(assignments, RoleType.Author).isEmpty()) {
            // If there are authors and the existing option includes the role author, then author is one of the roles need to sign.
            if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.AUTHOR)
                    && !rolesWithSignature.contains(RoleType.Author)) {
                ret.add(RoleType.Author);
            }
        }

        if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.APPROVER)
                && !rolesWithSignature.contains(RoleType.Approver)) {
            ret.add(RoleType.Approver);
        }

        if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.REVIEWER)
                && !rolesWithSignature.contains(RoleType.Reviewer)) {
            ret.add(RoleType.Reviewer);
        }

        if (isSigningRequiredForNotebook(notebookOptions, USER_CHOSEN_ROLE.WITNESS)
                && !rolesWithSignature.contains(RoleType.Witness)) {
            ret.add(RoleType.Witness);
        }

        return ret;
    }
}
