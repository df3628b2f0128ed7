/*
 * Loads the ExemplarConfig and ClientConfigurations records once, at construction, and caches
 * their field maps. Every getter then reads only those caches, so later record changes are not
 * seen. A missing data type or record leaves the matching fields null, and each getter treats null
 * as not configured and returns a default or an empty result. Notification lists join emails
 * looked up from selected user names with addresses typed one per line.
 */
package com.renlavex.sapio.commons.exemplar.config;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ExemplarConfigImpl extends ManagerBase implements ExemplarConfig, ExemplarConfigDef {

	private String mainDataType;
	private String delimiter;
	/**
	 * Null when no ExemplarConfig record was found; every method that reads it checks for that
	 * first.
	 */
	private Map<String, Object> exemplarConfigFields;
	private DataRecord exemplarConfigRecord;
	private Map<String, Object> clientConfigFields;
	private DataRecord clientConfigRecord;
	/**
	 * Union of both field maps; client values replace ExemplarConfig values on duplicate keys
	 * because they are put second.
	 */
	private Map<String, Object> allConfigFields;

	@IgnoreAccessRestriction
	private ExemplarConfigImpl(final ExemplarContext exemplarContext) throws RemoteException, NotFound, IoError, ServerException {
		setExemplarContext(exemplarContext);
		allConfigFields = new HashMap<>();
		// Loaded before ClientConfigurations so that the client record wins any key clash in
		// allConfigFields.
		exemplarConfigRecord = getConfigRecordNotFromRecId("ExemplarConfig");
		if (exemplarConfigRecord != null) {
			exemplarConfigFields = exemplarConfigRecord.getFields(user);
			allConfigFields.putAll(exemplarConfigFields);
		}
		clientConfigRecord = getConfigRecordNotFromRecId("ClientConfigurations");
		if (clientConfigRecord != null) {
			clientConfigFields = clientConfigRecord.getFields(user);
			allConfigFields.putAll(clientConfigFields);
		}

	}

	/**
	 * Returns the first record of the type, or null if the type is not defined or has no records,
	 * logging each of those cases. With three records, for example, it logs the first one's name
	 * and returns it.
	 */
	private DataRecord getConfigRecordNotFromRecId(final String configDataType) throws RemoteException, NotFound, IoError, ServerException {
		DataRecord configRecord = null;
		if (dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(configDataType) != null) {

			final List<DataRecord> listConfig = dataRecordManager.queryDataRecords(configDataType,  null, user);

			if (!listConfig.isEmpty()) {
				if (listConfig.size() > 1) {
					logInfo("Multiple \"" + configDataType + "\" records found in the system, using '" + listConfig.get(0).getName(user) + "'");
				}
				configRecord = listConfig.get(0);
			} else {
				logInfo("Failed to retrieve configurations. No records of data type \"" + configDataType + "\" exist in the system.");

			}
		} else {
			logInfo("Failed to retrieve configurations. Data type \"" + configDataType + "\" is not defined in the system.");
		}
		return configRecord;
	}


	@Override
	public String getMainDataType() {
		// Blank values, including whitespace-only ones, fall back to "Request". A non-blank value
		// is returned untrimmed, so " Sample " keeps its spaces.
		if (exemplarConfigFields == null || exemplarConfigFields.get("MainDataTypeSelectionList") == null || exemplarConfigFields.get("MainDataTypeSelectionList").toString().trim().isEmpty()) {
			return "Request";
		}
		return (String) exemplarConfigFields.get("MainDataTypeSelectionList");
	}

	@Override
	public String getSampleDelimiter() {
		// The same blank test applies here; for example, a Delimiter of "  " yields "_".
		if (exemplarConfigFields == null || exemplarConfigFields.get("Delimiter") == null || exemplarConfigFields.get("Delimiter").toString().trim().isEmpty()) {
			return "_";
		}
		return (String) exemplarConfigFields.get("Delimiter");
	}
	@Override
	 public DataRecord getExemplarConfigRecord() {
	  return exemplarConfigRecord;
	 }
	@Override
	 public DataRecord getClientConfigRecord() {
	  return clientConfigRecord;
	 }
	/**
	 * Returns a fresh copy, so callers may change it without touching the cache. Without a client
	 * record the copy is empty.
	 */
	@Override
	public Map<String, Object> getClientConfigFields() {
		final Map<String, Object> clientConfigMap = new HashMap<>();
		if (clientConfigFields != null) {
			clientConfigMap.putAll(clientConfigFields);
		}
		return clientConfigMap;
	}

	@Override
	public Map<String, Object> getExemplarConfigFields() {
		final Map<String, Object> exemplarConfigMap = new HashMap<>();
		if (exemplarConfigFields != null) {
			exemplarConfigMap.putAll(exemplarConfigFields);
		}
		return exemplarConfigMap;
	}

	/**
	 * True only if the SMTP server and email are non-empty and the authentication flag is present.
	 * The flag is not cast to String, so a non-string value passes; an empty SMTPServer gives
	 * false.
	 */
	@Override
	public boolean isMailServerSetUp(){
		if (exemplarConfigFields == null) {
			return false;
		}
		boolean exists = true;

		String[] systemFields = {SERVER_SMTP, SERVER_EMAIL, SERVER_AUTHENTICATION_REQUIRED};
		for (final String systemField : systemFields) {
			if (exemplarConfigFields.get(systemField) == null) {
				exists = false;
				break;
			}
			if (!systemField.equals(SERVER_AUTHENTICATION_REQUIRED) && ((String) exemplarConfigFields.get(systemField)).isEmpty()) {
				exists = false;
				break;
			}
		}
		return exists;
	}

	@Override
	public Map<String, Object> getMailServerInfo() {
		final Map<String, Object> mailServerInfo = new HashMap<>();
		if (exemplarConfigFields == null) {
			return mailServerInfo;
		}
		// Every key is put even when absent, so a present record always yields all nine keys, some
		// mapped to null.
		String[] systemFields = {SERVER_SMTP, SMTP_USERNAME, SERVER_EMAIL, SERVER_SYSTEM_PASSWORD, SERVER_AUTHENTICATION_REQUIRED, SERVER_PORT, SERVER_SSL, TLS_ENABLED, TLS_REQUIRED};
		for (final String systemField : systemFields) {
			mailServerInfo.put(systemField, exemplarConfigFields.get(systemField));
		}
		return mailServerInfo;
	}

	/**
	 * getUserEmails returns a new ArrayList when users were selected and Collections.emptyList
	 * otherwise. The extra addresses are therefore appended only to a non-empty list, and
	 * otherwise replace the immutable empty one. With no users and extras ["a@x"], the result is
	 * ["a@x"].
	 */
	@Override
	public List<String> getSampleReceivingEmailList() throws ServerException, IOException {

		List<String> emails = this.getUserEmails(SAMPLE_USERS);
		List<String> additionalEmails = this.getAdditionalEmails(SAMPLE_EMAILS);

		if (additionalEmails != null && !additionalEmails.isEmpty()) {
			if (emails != null && !emails.isEmpty()) {
				emails.addAll(additionalEmails);
			} else {
				emails = additionalEmails;
			}
		}
		return emails;
	}

	@Override
	public List<String> getUserEmails(final String userField) throws RemoteException, ServerException {
		// Reads through the copy from getExemplarConfigFields, so a missing record simply gives a
		// null value here.
		final String notificationUsers = (String) getExemplarConfigFields().get(userField);
		List<String> userNames;
		// The placeholder text means no user was chosen in the menu.
		if (notificationUsers == null || notificationUsers.contains("<-- SELECT ONE OR MORE USERS -->")) {
			userNames = Collections.emptyList();
		} else {
			// Names are split on commas without trimming, so each must match a username exactly; "
			// bob" does not match "bob".
			userNames = Arrays.asList(notificationUsers.split(","));
			final Set<String> setUserNames = new HashSet<>(userNames);
			// Fetches the whole user list and filters it. Users without an email are skipped, and
			// the order follows the server's list, not the field.
			final List<UserInfo> userInfoList = dataMgmtServer.getVeloxUserManager(user).getUserInfoList(false,false, user);
			final List<String> emails = new ArrayList<>();
			for (final UserInfo userInfo : userInfoList) {
				if (setUserNames.contains(userInfo.getUsername()) && userInfo.getEmailAddress() != null && !userInfo.getEmailAddress().isEmpty()) {
					emails.add(userInfo.getEmailAddress());
				}
			}
			return emails;
		}
		return userNames;

	}

	@Override
	public List<String> getAdditionalEmails(final String emailField) throws IOException {
		if (exemplarConfigFields == null) {
			return Collections.emptyList();
		}

		final List<String> additionalEmails = new ArrayList<>();
		String emailString = (String) exemplarConfigFields.get(emailField);

		if (emailString == null || emailString.isEmpty()) {
			return Collections.emptyList();
		} else {
			// readLine accepts both "\n" and "\r\n" endings, and empty lines are dropped. For
			// example, "a@x\n\nb@y" gives ["a@x", "b@y"].
			emailString += "\n";//Do this so we know there is a return character on the last line
			final InputStream emailStream = new ByteArrayInputStream(emailString.getBytes());

			String line;
			final BufferedReader reader = new BufferedReader(new InputStreamReader(emailStream));

			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty()) {
					additionalEmails.add(line);
				}
			}

			// An empty result is the immutable Collections.emptyList, matching the other empty
			// returns in this method.
			if (additionalEmails.size() > 0) {
				return additionalEmails;
			} else {
				return Collections.emptyList();
			}
		}
	}

	@Override
	public List<String> getQCUserEmails() throws RemoteException, ServerException {
		if (exemplarConfigFields == null) {
			return Collections.emptyList();
		}
		// A missing key gives a mutable empty list, while a missing record gives the immutable
		// empty list above.
		if (!exemplarConfigFields.containsKey("QCMailingList")) {
			return new ArrayList<>();
		}
		// Same user-name resolution as getUserEmails, applied to the QCMailingList field.
		final String notificationUsers = (String) exemplarConfigFields.get("QCMailingList");
		List<String> userNames;
		if (notificationUsers == null || notificationUsers.contains("<-- SELECT ONE OR MORE USERS -->")) {
			userNames = Collections.emptyList();
		} else {
			userNames = Arrays.asList(notificationUsers.split(","));
			final Set<String> setUserNames = new HashSet<>(userNames);
			final List<UserInfo> userInfoList = dataMgmtServer.getVeloxUserManager(user).getUserInfoList(false,false, user);
			final List<String> emails = new ArrayList<>();
			for (final UserInfo userInfo : userInfoList) {
				if (setUserNames.contains(userInfo.getUsername()) && userInfo.getEmailAddress() != null && !userInfo.getEmailAddress().isEmpty()) {
					emails.add(userInfo.getEmailAddress());
				}
			}
			return emails;
		}
		return userNames;
	}

	@Override
	public List<String> getAdditionalQCEmails() throws IOException {
		// Unlike getAdditionalEmails, every empty return here is a new, mutable list.
		if (exemplarConfigFields == null || !exemplarConfigFields.containsKey("AdditionalQCMailingList")) {
			return new ArrayList<>();
		}

		final List<String> additionalEmails = new ArrayList<>();
		String emailString = (String) exemplarConfigFields.get("AdditionalQCMailingList");

		if (emailString == null || emailString.isEmpty()) {
			return new ArrayList<>();
		} else {
			emailString += "\n";//Do this so we know there is a return character on the last line
			final InputStream emailStream = new ByteArrayInputStream(emailString.getBytes());

			String line;
			final BufferedReader reader = new BufferedReader(new InputStreamReader(emailStream));

			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty()) {
					additionalEmails.add(line);
				}
			}

			if (additionalEmails.size() > 0) {
				return additionalEmails;
			}
			return new ArrayList<>();
		}
	}

	@Override
	public String getCustomReceiveStatus() {
		final String defaultStatus = "Received";
		// Falls back to "Received" when the key is missing or the value is null or empty.
		// Whitespace is not trimmed, so "  " is returned as it is.
		if (exemplarConfigFields == null || !exemplarConfigFields.containsKey("CustomReceiveStatus")) {
			return defaultStatus;
		}

		final String customStatus = (String) exemplarConfigFields.get("CustomReceiveStatus");
		if (customStatus == null || customStatus.isEmpty()) {
			return defaultStatus;
		}
		return customStatus;
	}
}
