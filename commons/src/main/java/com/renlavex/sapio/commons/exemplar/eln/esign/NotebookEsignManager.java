/*
 * Declares notebook e-signature operations and names NotebookEsignManagerImpl as their default
 * singleton through the annotation. Static helpers build notifications: sendNotification expands
 * roles to usernames, fills NOTIFICATION_URL_KEYWORD in the message once per medium, broadcasts to
 * those users and optionally emails them. In a broadcast the keyword becomes a bracketed notebook
 * token, and in an email it becomes a plain URL or an HTML anchor. The approver option strings
 * come from APPROVER_RESPONSES in list order, and getApproverResponseFromStr maps an index in that
 * order back to a response.
 */
package com.renlavex.sapio.commons.exemplar.eln.esign;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.ExperimentEntryComment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.eln.impl.ElnNotebookManagerImpl;
import com.renlavex.sapio.commons.exemplar.mail.Email;
import com.renlavex.sapio.commons.exemplar.mail.EmailSender;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

@DefaultSingletonClass(NotebookEsignManagerImpl.class)
public interface NotebookEsignManager {
	
	enum PROMPT_MODE {
		NONE, 
		REQUIRE_DATE, 
		REQUIRE_RESPONSE
	};
	
	/**
	 * Forwards with forceEsign set to false.
	 */
	public default EnbPluginResult esignNotebook(boolean checkForEntryCompletition, boolean commentRequired, NotebookExperiment notebookExperiment) throws Exception{
		return esignNotebook(checkForEntryCompletition, commentRequired, notebookExperiment, false);
	}
	public EnbPluginResult esignNotebook(boolean checkForEntryCompletition, boolean commentRequired, NotebookExperiment notebookExperiment, boolean forceEsign) throws Exception;
	public boolean eSignApprovalProcessForNotebook(NotebookExperimentRoleAssignment roleAssignment, NotebookExperiment notExp) throws RemoteException, ServerException;
	
	public enum USER_CHOSEN_ROLE {
		REVIEWER("Reviewer"),
		APPROVER("Approver"),
		WITNESS("Witness"),
		AUTHOR("Author"),
		ELNAdmin("ELN Administrator"),
		OWNER("Owner");
		
		private final String text;
	
		USER_CHOSEN_ROLE(String text) {
			this.text = text;
		}
	
		/**
		 * Returns the readable text, so "ELN Administrator" rather than ELNAdmin appears when a
		 * role is concatenated or logged.
		 */
		@Override
		public String toString() {
			return text;
		}
	}
	
	public boolean isSigningRequiredForNotebook(Map<String, String> options, USER_CHOSEN_ROLE role);
	public boolean isSigningRequiredByOptions(USER_CHOSEN_ROLE role, String options);
	
	/**
	 * Returns whether the user holds the specified role in the notebook
	 * @param roleAssignment
	 * @param role
	 * @param experiment
	 */
	public boolean hasUserInRoleInNotebook(NotebookExperimentRoleAssignment roleAssignment, 
			NotebookExperimentRoleAssignment.RoleType role,
			NotebookExperiment experiment) throws RemoteException, ServerException;
	
	public Set<RoleType> getCurrentRoleTypeSignatureNeedsForNotebook(Set<RoleType> roleTypesUserHasAccess, Map<String, String> options);

	/**
	 * Returns the set of role types on which the specified usernames have signature. Note that the role types are only
	 * role types of the notebook and not ELN Administrator or Owner
	 * @param usernames
	 * @param destinationGroupField
	 * @param esignaturePurpose
	 * @param roleAssignment
	 */
	public Set<NotebookExperimentRoleAssignment.RoleType> getRoleTypesWithSignature(
			List<String> usernames, 
			String destinationGroupField, 
			String esignaturePurpose, 
			NotebookExperimentRoleAssignment roleAssignment) throws ServerException, RemoteException;

	
	public List<String> getUsernamesAlreadySignedNotebook(List<NotebookExperimentESignature> signatures, boolean onlyConsiderFinalApprovalSignature) throws RemoteException;

	
	public boolean isSendingEmailOnESignDecision();
	
	public ESignAuthentication obtainESignature(String esignaturePurpose, PROMPT_MODE promptMode, boolean requireComment, NotebookExperiment notExp) throws Exception;

	
	
	public boolean userCanSignNotebookWhenLockedNow(
			String username,
			Set<RoleType> roleTypesUserHasAccess,
			NotebookExperimentRoleAssignment roleAssignment,
			Map<String, String> fieldOption, 
			List<NotebookExperimentESignature> existingSignatures) throws RemoteException, ServerException ;
	
	public Set<NotebookExperimentRoleAssignment.RoleType> getRoleTypesStillNeedToSignForNotebooks(NotebookExperimentRoleAssignment roleAssignment, Map<String, String> fieldOption,  Set<NotebookExperimentRoleAssignment.RoleType> roleTypesUserHasAccess) throws ServerException, RemoteException ;
	public static String APPROVER_DUEDATE_FIELD="ApproverDueDateField";
	public static String APPROVER_RESPONSE_FIELD="ApproverResponseField";
	/**
	 * The order here fixes the index of each option in APPROVER_RESPONSE_OPTIONSSTR, which
	 * getApproverResponseFromStr relies on.
	 */
	public static List<ApproverResponse> APPROVER_RESPONSES=Arrays.asList(ApproverResponse.Accepted,ApproverResponse.Rejected,ApproverResponse.ChangesRequired);
	/**
	 * Built once when the interface is initialised: index 0 "Accepted", 1 "Rejected", 2 "Unlocked
	 * - Changes Required".
	 */
	public static final String[] APPROVER_RESPONSE_OPTIONSSTR = APPROVER_RESPONSES.stream().map(s->s.getDisplayName()).collect(Collectors.toList()).toArray(new String[0]);
	
	/**
	 * Placeholder text in notification messages; applyURLKeyword replaces every occurrence of it.
	 */
	public static String NOTIFICATION_URL_KEYWORD = "NOTIFICATION_URL_KEYWORD";
	
	/**
	 * Every failure is caught and logged rather than thrown, so a caller cannot tell whether
	 * anything was sent.
	 */
	public static void sendNotification (NotebookExperiment notebookExperiment, 
			ExperimentEntry experimentEntry,
			Collection<NotebookExperimentRoleAssignment.RoleType> rolesToNotify, 
			boolean includeOwner, 
			String subject,
			String message, 
			boolean sendEmail,
			ExemplarContext context) 
	{
		try {
			
			User user = context.getUser();
		
			
			// The same template gives three bodies: a bracketed token for the broadcast, a plain
			// URL for the text email and an escaped anchor for the HTML email.
			String messageToBroadcast = applyURLKeyword(new String(message), URL_MEDIA.BROADCASTLIMS, notebookExperiment, experimentEntry, null, context.getClientCallback(), user);
			String emailTextBody = applyURLKeyword(new String(message), URL_MEDIA.EMAIL, notebookExperiment, experimentEntry, null, context.getClientCallback(), user);
			String emailHtmlBody = applyURLKeyword(true,new String(message), URL_MEDIA.EMAIL, notebookExperiment, experimentEntry, null, context.getClientCallback(), user);
			DataMgmtServer dataMgmtServer = context.getDataMgmtServer();
			NotebookExperimentRoleAssignment assignments = notebookExperiment.getNotebookExperimentRoleAssignment(user);
			
			//Get all users currently in the roles
			ElnNotebookManagerImpl elnManager = context.getInstance(ElnNotebookManagerImpl.class);
			// distinct skips repeated role lookups, and collecting into a set merges users who
			// hold several of the roles.
			Set<String> usersToSend = rolesToNotify.stream()
										.distinct()
										.map(IterableUtil.throwingFunctionWrapper(rt -> elnManager.getExpandedUsersWithRole(assignments, rt)))
										.flatMap(Collection::stream)
										.collect(Collectors.toSet());
			// The owner is added before the current user is removed, so an owner who performed the
			// action is still not notified.
			if(includeOwner) {
				usersToSend.add(notebookExperiment.getNotebookExperimentOwner(user));
			}
			//We don't want to notfiy the person who did the task.
			usersToSend.remove(user.getUsername());
			
			// With no recipients left, no user info is fetched and neither the broadcast nor the
			// email is sent.
			if(usersToSend.isEmpty()) {
				return;
			}
			
			List<UserInfo> userInfos =dataMgmtServer.getVeloxUserManager(user)
														.getUserInfoList(false, false, user, usersToSend);
			// The broadcast goes out whenever there are recipients; only the email depends on
			// sendEmail.
			dataMgmtServer.getSessionManager().sendUserMessage(messageToBroadcast, new ArrayList<String>(usersToSend), user);
			// Keeps only info for the chosen usernames, drops null addresses and any that
			// InternetAddress.validate rejects, and removes duplicates when two users share an
			// address.
			List<String> emailAddrsToSend = userInfos.stream()
													 .filter(info -> usersToSend.contains(info.getUsername()))
													 .map(UserInfo::getEmailAddress)
													 .filter(Objects::nonNull)
													 .filter(addr ->
													 {
														try {
															new InternetAddress(addr).validate();;
															return true;
														} catch (AddressException ex) {
															return false;
														}
													 })
													 .distinct()
													 .collect(Collectors.toList());
			if(sendEmail) {
			   Email email =Email.builder().to(emailAddrsToSend)
												  .subject(subject)
												  .textBody(emailTextBody)
												  .htmlBody(emailHtmlBody)
												  .build();
				EmailSender sender = context.getInstance(EmailSender.class);
				sender.sendEmail(email);
			}
		}
		catch (Throwable e) {
			// Logging gets its own try so that a failure while logging cannot escape this method
			// either.
			try {
				context.getLogger().error("Error occurred while notifying users in roles " + rolesToNotify.toString() , e);
			} 
			catch (Exception e1) {;}
			
		}
	}
	
	enum URL_MEDIA{EMAIL, BROADCASTLIMS};
	
	/**
	 * Plain-text variant: with allowHtml false the email replacement is a bare URL.
	 */
	public static String applyURLKeyword(String message, URL_MEDIA media, NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, ExperimentEntryComment comment, ClientCallbackOperations clientCallback, User user) 
			throws RemoteException, ServerException {
		return applyURLKeyword(false, message, media, notebookExperiment, experimentEntry, comment, clientCallback, user);
	}
	
	public static String applyURLKeyword(boolean allowHtml, String message, URL_MEDIA media, NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, ExperimentEntryComment comment, ClientCallbackOperations clientCallback, User user) 
			throws RemoteException, ServerException {
		// Both current media have a case, so the default branch, which returns the message
		// unchanged, is not reached with them.
		switch (media) {
			case EMAIL:
				return message.replace(NOTIFICATION_URL_KEYWORD, getNotebookExperimentPlaceURL(allowHtml, notebookExperiment, experimentEntry, comment, clientCallback, user));
					
			case BROADCASTLIMS:
				return message.replace(NOTIFICATION_URL_KEYWORD, getBroadcastURL(notebookExperiment, experimentEntry, comment, user, null));
			
			default:
				return message;
		}
	
	}
	
	public static String getNotebookExperimentPlaceURL(NotebookExperiment notebook, ExperimentEntry entry, ExperimentEntryComment comment, ClientCallbackOperations clientCallback) 
			throws RemoteException, ServerException {
		// For example, notebook 12, entry 34 and comment 56 give root +
		// "#view=eln;notebookExperimentId=12;experimentEntryId=34;comment=56". A comment is only
		// added when an entry is given.
		String url = clientCallback.getClientRootURL() + "#view=eln;notebookExperimentId=" + notebook.getNotebookExperimentId();
		if (entry != null) {
			url += ";experimentEntryId=" + entry.getExperimentEntryId();
			if (comment != null) {
				url += ";comment=" + comment.getCommentId();
			}
		}
		
		return url;
	}
	
	/**
	 * Builds the same URL. When allowHtml is set, the URL is wrapped in an anchor whose text is
	 * the entry name, or the notebook name when there is no entry. Both href and text are
	 * HTML-escaped.
	 */
	public static String getNotebookExperimentPlaceURL(boolean allowHtml, NotebookExperiment notebook, ExperimentEntry entry, ExperimentEntryComment comment, ClientCallbackOperations clientCallback, User user) 
			throws RemoteException, ServerException {
		String url = clientCallback.getClientRootURL() + "#view=eln;notebookExperimentId=" + notebook.getNotebookExperimentId();
		if (entry != null) {
			url += ";experimentEntryId=" + entry.getExperimentEntryId();
			if (comment != null) {
				url += ";comment=" + comment.getCommentId();
			}
		}
		if(allowHtml) {
			String display;
			if(entry != null) {
				display=entry.getExperimentEntryName();
			} else {
				display=notebook.getNotebookExperimentName(user);

			}
			
			return "<a href=\""+StringEscapeUtils.escapeHtml4(url)+"\">"+StringEscapeUtils.escapeHtml4(display)+"</a>";
		} else {
			return url;
		}
	}
	
	/**
	 * A null displayName is built from the notebook name, then ".entryName", then ".[Comment] id".
	 * For notebook "Assay" with id 12, entry "Plate" with id 34 and no comment, the result is
	 * "[NotebookExperiment-Entry(Assay.Plate\t12\t34)]". A comment is ignored when no entry is
	 * given.
	 */
	public static String getBroadcastURL(NotebookExperiment notebookExperiment, ExperimentEntry entry, ExperimentEntryComment comment, User user, String displayName) throws RemoteException, ServerException{
		if(displayName == null){
			displayName = notebookExperiment.getNotebookExperimentName(user);
			if (entry != null) {
				displayName += "." + entry.getExperimentEntryName();
				if (comment != null) {
					displayName += ".[Comment] " + comment.getCommentId();
				}
			}
		}

		String prefix = "NotebookExperiment";
		if (entry != null) {
			if (comment != null) {
				prefix = prefix + "-Comment";
			} else {
				prefix = prefix + "-Entry";
			}
		}
		// Tabs separate the fields, so tabs and line breaks in the name become spaces to keep the
		// field positions fixed.
		String ret = "[" + prefix + "(" + displayName.replaceAll("[\t\n\r]", " ") + "\t" + notebookExperiment.getNotebookExperimentId();
		if (entry != null) {
			ret += "\t" + entry.getExperimentEntryId();
			if (comment != null) {
				ret += "\t" + comment.getCommentId();
			}
		}

		ret += ")]";
		return ret;
	}

	public static DateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * A null auth or a blank comment returns the message unchanged; otherwise a blank line and the
	 * signer's comment are appended.
	 */
	public static String appendCommentIfExists(String originalMsg, ESignAuthentication auth) throws RemoteException {
		if(auth==null) {
			return originalMsg;
		}
		String comments = auth.getUserComment();
		if(StringUtils.isBlank(comments))
			return originalMsg;
		
		originalMsg += "\r\n\r\n The E-signer added the following meaning of action: "+comments;
		return originalMsg;
	}
	
	/**
	 * These labels are not the display names: Rejected reads "Rejected - Final" here. A null
	 * response throws NullPointerException from the switch.
	 */
	public static String getReadableApproverResponse(ApproverResponse response) {
		switch(response) {
		case Accepted:
			return "Accepted";
		case ChangesRequired:
				return "Unlocked - Changes Required";
		case Rejected:
				return "Rejected - Final";
		default:
			return "Unknown";
		}
	}
	
	/**
	 * The index is taken in APPROVER_RESPONSE_OPTIONSSTR order, and an index outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException. For example, 2 gives "Unlocked - Changes Required", which
	 * matches ChangesRequired.
	 */
	public static ApproverResponse getApproverResponseFromStr(int selected) {
		String selectedStr;
			selectedStr = APPROVER_RESPONSE_OPTIONSSTR[selected];
		
		for(ApproverResponse response : APPROVER_RESPONSES) {
			if(response.getDisplayName().equals(selectedStr)) {
				return response;
			}
		}
		return null;
	}

}
