package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.ExperimentEntryESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentInfo;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleCandidate;
import com.renlavex.api.eln.notebookexperiment.ProtocolTemplate;
import com.renlavex.api.eln.notebookexperiment.ProtocolTemplateInfo;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.eln.notebookexperiment.TemplateExperimentInfo;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentQueryCriteria;
import com.renlavex.api.eln.notebookmanager.ProtocolTemplateQueryCriteria;
import com.renlavex.api.eln.notebookmanager.TemplateExperimentQueryCriteria;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/*
 * This is a mock implementation of NotebookExperimentManager that uses in-memory maps to store instances.
 */
public class NotebookExperimentManagerMock implements NotebookExperimentManager {
	private final ExemplarContextMock exemplarContextMock;
	/*
	 * This is local cache of Experiment sessions.
	 */
	private Map<Long, NotebookExperimentMock> expIdToNotebook = new HashMap<>();
	// Default template experiment ID
	private static Long defaultTemplateId = null;

	// These are storage facilities for the database state (the persistent models)
	private static final Map<Long, NotebookExperimentMock> experimentsInDBByExpId = new ConcurrentHashMap<>();
	/**
	 * These maps are static and shared by every manager instance, while expIdToNotebook belongs to
	 * one instance. The signature multimaps are not thread-safe and are locked on themselves by
	 * the methods that use them.
	 */
	private static final Map<Long, NotebookExperimentRoleAssignment> expIdToRoleAssignment = new ConcurrentHashMap<>();
	private static final Multimap<Long, NotebookExperimentRoleCandidate> recordIdToRoleCandidate = ArrayListMultimap.create();
	private static final Multimap<Long, NotebookExperimentESignature> expIdToESignature = ArrayListMultimap.create();
	private static final Multimap<Long, ExperimentEntryESignature> entryIdToEsignature = ArrayListMultimap.create();

	// Clears all stored state
	synchronized void purge() {
		// Only expIdToNotebook is per instance. Everything else cleared here is shared, so purging
		// one manager empties the stored state for all of them.
		experimentsInDBByExpId.clear();
		expIdToNotebook.clear();
		expIdToRoleAssignment.clear();
		recordIdToRoleCandidate.clear();
		expIdToESignature.clear();
		entryIdToEsignature.clear();
		defaultTemplateId = null;
		templateExperimentInfosByID.clear();
	}

	/**
	 * Registering a second info with the same template ID replaces the first.
	 */
	private static final Map<Long, TemplateExperimentInfo> templateExperimentInfosByID = new ConcurrentHashMap<>();

	synchronized void addTemplateExperimentInfo(TemplateExperimentInfo templateExperimentInfo) {
		templateExperimentInfosByID.put(templateExperimentInfo.getTemplateId(), templateExperimentInfo);
	}

	/**
	 * Yields one row per option key of each stored experiment. Experiments that were never stored,
	 * or that have no options, add no rows.
	 */
	public List<Map<String, Object>> getDbNotebookExperimentOptionsFullTable(User user) {
		List<Map<String, Object>> ret = new ArrayList<>();
		for (NotebookExperimentMock exp : experimentsInDBByExpId.values()) {
			Map<String, String> notebookOptions = exp.getNotebookExperimentOptionMap(user);
			for (String key : notebookOptions.keySet()) {
				Map<String, Object> fieldMap = new HashMap<>();
				fieldMap.put("EXPERIMENTID", exp.getNotebookExperimentId());
				fieldMap.put("OPTIONKEY", key);
				fieldMap.put("OPTIONVALUE", notebookOptions.get(key));
				ret.add(fieldMap);
			}
		}
		return ret;
	}

	/**
	 * Yields one row per option key of each entry of each stored experiment. Entries without
	 * options add no rows.
	 */
	public List<Map<String, Object>> getDBEntryOptionsFulltable(User user) {
		List<Map<String, Object>> ret = new ArrayList<>();
		for (NotebookExperimentMock exp : experimentsInDBByExpId.values()) {
			for (ExperimentEntry entry : exp.getExperimentEntryList(user)) {
				Map<String, String> entryOptions = exp.getEntryOptions(entry, user);
				for (String key : entryOptions.keySet()) {
					Map<String, Object> fieldMap = new HashMap<>();
					fieldMap.put("ENTRYID", entry.getExperimentEntryId());
					fieldMap.put("ENTRYOPTIONKEY", key);
					fieldMap.put("ENTRYOPTIONVALUE", entryOptions.get(key));
					ret.add(fieldMap);
				}
			}
		}
		return ret;
	}

	List<NotebookExperimentESignature> getExperimentESignatures(Long notebookExperimentId) {
		// Most eSignature fields are immutable or not expected to change (but can add new esignature to collection). Provide a
		// copy anyways
		List<NotebookExperimentESignature> copyList;
		// Multimap.get never returns null, so an experiment with no signatures yields an empty
		// list. The copies keep callers from editing stored signatures.
		synchronized (expIdToESignature) {
			Collection<NotebookExperimentESignature> originalList = expIdToESignature.get(notebookExperimentId);
			copyList = new ArrayList<>();
			for (NotebookExperimentESignature original : originalList) {
				NotebookExperimentESignature copy = new NotebookExperimentESignature();
				copy.setNotebookExperimentStatus(original.getNotebookExperimentStatus());
				copy.setApprovalDueDate(original.getApprovalDueDate());
				copy.setComments(original.getComments());
				copy.setNotebookExperimentId(original.getNotebookExperimentId());
				copy.setTimestamp(original.getTimestamp());
				copy.setUsername(original.getUsername());
				copyList.add(copy);
			}
		}
		return copyList;
	}

	/**
	 * The signature is kept before the status change is applied. The status is set as the context
	 * user, not the signer.
	 */
	void addExperimentESignature(NotebookExperimentMock notebookExperiment, NotebookExperimentESignature eSignature)
			throws ServerException {
		synchronized (expIdToESignature) {
			expIdToESignature.put(notebookExperiment.getNotebookExperimentId(), eSignature);
			notebookExperiment.setStatus(eSignature.getNotebookExperimentStatus(), exemplarContextMock.getUser());
		}
	}

	List<ExperimentEntryESignature> getEntryESignatures(Long experimentEntryId) {
		List<ExperimentEntryESignature> copyList;
		// Same copying rule as for experiment signatures; an unknown entry ID yields an empty
		// list.
		synchronized (entryIdToEsignature) {
			Collection<ExperimentEntryESignature> originalList = entryIdToEsignature.get(experimentEntryId);
			copyList = new ArrayList<>();
			for (ExperimentEntryESignature original : originalList) {
				ExperimentEntryESignature copy = new ExperimentEntryESignature();
				copy.setExperimentEntryId(original.getExperimentEntryId());
				copy.setExperimentEntryStatus(original.getExperimentEntryStatus());
				copy.setComments(original.getComments());
				copy.setNotebookExperimentId(original.getNotebookExperimentId());
				copy.setTimestamp(original.getTimestamp());
				copy.setUsername(original.getUsername());
				copy.setApprovalDueDate(original.getApprovalDueDate());
				copyList.add(copy);
			}
		}
		return copyList;
	}

	/**
	 * Order: store the signature, copy its status onto the entry, write the entry into the
	 * experiment, then store the experiment. The store stamps a new modified date and can reject a
	 * stale session, but the signature is already kept by then.
	 */
	void addEntryESignature(NotebookExperiment experiment, ExperimentEntry experimentEntry, ExperimentEntryESignature eSignature) throws ServerException, RemoteException {
		synchronized (entryIdToEsignature) {
			// Be consistent... store eSignature first
			entryIdToEsignature.put(experimentEntry.getExperimentEntryId(), eSignature);
			// After updating the db state, sync to be clean and consistent
			experimentEntry.setEntryStatus(eSignature.getExperimentEntryStatus());
			experiment.setExperimentEntry(experimentEntry, exemplarContextMock.getUser());
			storeNotebookExperiment(experiment, null, exemplarContextMock.getUser());
		}
	}

	NotebookExperimentManagerMock(ExemplarContextMock exemplarContextMock) {
		this.exemplarContextMock = exemplarContextMock;
	}

	/**
	 * Create a new notebook. The new notebook is returned with the session. The experiment itself is not stored in the
	 * DB.
	 */
	@Override
	public synchronized NotebookExperiment createNotebookExperiment(String notebookExperimentName, DataRecord parentRecord,
			User user) throws ServerException {
		// Any failure, including a rejected role assignment, is rethrown as a ServerException.
		// Steps that already ran, such as linking the parent record or caching the session, are
		// not undone.
		try {
			NotebookExperimentMock notebookExperimentMock = new NotebookExperimentMock(exemplarContextMock);
			notebookExperimentMock.setNotebookExperimentName(notebookExperimentName, user);
			DataRecordMock notebookExperimentRec = (DataRecordMock) notebookExperimentMock.getExperimentDataRecord(user);
			if (parentRecord != null) {
				parentRecord.addChild(notebookExperimentRec, user);
			}
			// The session must be cached before the role assignment is set, because
			// setNotebookExperimentRoleAssignment finds the experiment through
			// getNotebookExperiment.
			expIdToNotebook.put(notebookExperimentMock.getNotebookExperimentId(), notebookExperimentMock);
			// The new experiment is only in this manager's session cache. It is not in the stored
			// map until storeNotebookExperiment is called, so info lists and other managers do not
			// see it yet.
			NotebookExperimentRoleAssignment assignment = new NotebookExperimentRoleAssignment(notebookExperimentRec.getRecordId());
			assignment.setNotebookExperimentRole(user.getUsername(), true, false, false, false);
			setNotebookExperimentRoleAssignment(notebookExperimentMock.getNotebookExperimentId(), assignment, user);
			return notebookExperimentMock;
		}
		catch (Exception e) {
			throw new ServerException("Cannot create notebook experiment", e);
		}
	}

	@Override
	public synchronized void storeNotebookExperiment(NotebookExperiment notebookExperiment, ClientCallbackRMI clientCallbackRMI,
			User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);

		NotebookExperimentMock notebookExperimentMock = (NotebookExperimentMock) notebookExperiment;
		UserMock userMock = (UserMock) user;
		try {
			// Optimistic check: a stored copy changed after this session's copy was taken blocks
			// the write. For example, a stored copy last modified at 100 ms and a session copy
			// showing 50 ms is rejected. Equal times pass, so a session that has just stored, or
			// just rolled back, can store again.
			if ((notebookExperimentMock.dbRef != null)
					&& notebookExperimentMock.dbRef.getLastModifiedDate().toInstant().toEpochMilli() > notebookExperimentMock
							.getLastModifiedDate().toInstant().toEpochMilli()) {
				throw new ServerException("The last modified date of the server reference is newer than the last modified date of the "
						+ "current notebook. Your notebook experiment may be out of date.");
			}
			// Set last modified date and user of the current object and update database
			notebookExperimentMock.lastModifiedDate = new Date();
			notebookExperimentMock.lastModifiedUser = user.getUsername();
			// First, remove from database cache. If this method is executed correctly, the cache will be replaced below.
			experimentsInDBByExpId.remove(notebookExperimentMock.getNotebookExperimentId());

			// By this point the stored entry for this ID has already been removed and the
			// session's modified date and user already changed. If this check fails, or any later
			// step throws, the ID is absent from the stored map, and every exception reaches the
			// caller wrapped in a ServerException.
			if (!notebookExperimentMock.isValid) {
				throw new ServerException("Notebook experiment " + notebookExperiment + " is not valid for user " + user);
			}
			// The first store creates the stored clone. Later stores copy into that same clone, so
			// every session that already holds it as dbRef sees the new state.
			NotebookExperimentMock dbClone = notebookExperimentMock.dbRef;
			if (dbClone == null) {
				dbClone = new NotebookExperimentMock(exemplarContextMock, notebookExperimentMock);
			}
			else {
				dbClone.copyFrom(notebookExperimentMock);
			}
			// Link the database clone with itself and with the session instance
			dbClone.dbRef = dbClone;
			dbClone.setSessionRef(notebookExperimentMock, userMock);
			notebookExperimentMock.dbRef = dbClone;
			// Update cache
			experimentsInDBByExpId.put(dbClone.getNotebookExperimentId(), dbClone);
		}
		catch (Exception e) {
			throw new ServerException(e);
		}
	}

	@Override
	public synchronized void storeNotebookExperimentAndRecords(NotebookExperiment notebookExperiment, String commitComment,
			ClientCallbackRMI clientCallbackRMI, User user) throws ServerException {
		// Records are committed before the experiment is stored. If the commit throws, the
		// experiment is left unstored.
		exemplarContextMock.getDataRecordManager().storeAndCommit(commitComment, null, user);
		storeNotebookExperiment(notebookExperiment, null, user);
	}

	/**
	 * This will roll the Experiment back to the state of the current database, if a database reference exists in the
	 * grabbed Experiment.
	 */
	public synchronized void rollbackNotebookExperiment(NotebookExperiment notebookExperiment, User user) throws RemoteException,
			ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// This check runs only when assertions are enabled. Otherwise a wrong user type is not
		// caught here.
		assert (user instanceof UserMock);
		NotebookExperimentMock notebookExperimentMock = (NotebookExperimentMock) notebookExperiment;
		// With no dbRef the experiment was never stored. It is invalidated and dropped from the
		// session cache, so a later getNotebookExperiment for its ID returns null.
		if (notebookExperimentMock.dbRef == null) {
			// If there is nothing to roll back to, simply remove from session and invalidate
			notebookExperimentMock.isValid = false;
			expIdToNotebook.remove(notebookExperiment.getNotebookExperimentId());
		}
		else {
			notebookExperimentMock.copyFrom(notebookExperimentMock.dbRef);
		}
	}

	/**
	 * This will roll the Experiment back to the state of the current database and roll back all data records of the
	 * user.
	 */
	public synchronized void rollbackNotebookExperimentAndRecords(NotebookExperiment notebookExperiment, User user)
			throws RemoteException, ServerException {
		// The experiment is rolled back before the records. If that step throws, the records are
		// not rolled back.
		rollbackNotebookExperiment(notebookExperiment, user);
		exemplarContextMock.getDataRecordManager().rollback(user);
	}

	/**
	 * Return a instance of the Experiment that is grabbed by a user.
	 */
	@Override
	public synchronized NotebookExperiment getNotebookExperiment(long eNotebookId, User user) throws ServerException,
			RemoteException {
		// The session cache is checked first, then the stored map. An ID found in neither returns
		// null. A hit from the stored map is cached as this manager's session. An invalid entry in
		// either place throws IllegalStateException instead of being returned.
		NotebookExperimentMock notebook = expIdToNotebook.get(eNotebookId);
		if (notebook == null) {
			// If notebook does not exist in the local cache, grab from database and add to local cache
			NotebookExperimentMock dbNotebook = experimentsInDBByExpId.get(eNotebookId);
			// If the notebook exists in the database, then cache session
			if (dbNotebook != null) {
				if (!dbNotebook.isValid) {
					throw new IllegalStateException("getNotebookExperiment driver is in illegal state: " + "a invalid notebook is in database cache.");
				}
				notebook = dbNotebook.getSessionRef((UserMock) user);
				expIdToNotebook.put(eNotebookId, notebook);
			}
		}
		else if (!notebook.isValid) {
			throw new IllegalStateException("getNotebookExperiment driver is in illegal state: " + "a invalid notebook is in user cache.");
		}
		return notebook;
	}

	/**
	 * Return a instance of notebookExperiment according to elnExperimentRecordId.
	 */
	public synchronized NotebookExperiment getNotebookExperimentByRecordId(long experimentRecordId, User user)
			throws ServerException, RemoteException {
		// Check to see if the user has the experiment open already, and if so return that instance
		NotebookExperiment sessionNotebook = expIdToNotebook.values().stream()
				.filter(exp -> exp.getElnExperimentRecordId() == experimentRecordId).findAny().orElse(null);
		// A session match is compared on the ELN experiment record ID, and a stored match on the
		// experiment data record ID. A stored match is not added to the session cache, so each
		// call can return a new session reference. An unknown ID returns null.
		if (sessionNotebook != null) {
			return sessionNotebook;
		}
		// Note that we do not put notebooks from a getter into the user cache

		// Return the session reference for the database for the matching experiment if present
		NotebookExperimentMock dbNotebook = experimentsInDBByExpId.values().stream()
				.filter(exp -> exp.getExperimentDataRecord(user).getRecordId() == experimentRecordId).findAny().orElse(null);
		if (dbNotebook != null) {
			return dbNotebook.getSessionRef((UserMock) user);
		}
		return null;
	}

	/**
	 * This retrieves all properties of a notebook experiment except for notebook entry details.
	 */
	@Override
	public synchronized List<NotebookExperimentInfo> getNotebookExperimentInfoList(User user) throws RemoteException,
			ServerException {
		List<NotebookExperimentInfo> ret = new ArrayList<>();
		for (NotebookExperimentMock dbExp : experimentsInDBByExpId.values()) {
			ret.add(getNotebookExperimentInfo(dbExp));
		}
		return ret;
	}

	/**
	 * The status must not be null, because equals is called on it.
	 */
	public List<NotebookExperimentInfo> getNotebookExperimentInfoList(NotebookExperiment.NotebookExperimentStatus notebookExperimentStatus, User user) throws RemoteException, ServerException {
		// TODO *** This is not efficient, and should be looked at for possible use of indexed tables
		return getNotebookExperimentInfoList(user).stream().filter(info -> notebookExperimentStatus.equals(info.getNotebookExperimentStatus()))
				.collect(Collectors.toList());
	}

	public List<NotebookExperimentInfo> getNotebookExperimentInfoList(NotebookExperimentQueryCriteria criteria,
			User user) throws RemoteException, ServerException {
		if (criteria == null) {
			return getNotebookExperimentInfoList(user);
		}
		// A null blacklist excludes nothing, and a null or empty whitelist accepts everything. The
		// limit is applied after filtering, in the stored map's unspecified order. A negative
		// limit makes Stream.limit throw IllegalArgumentException.
		return getNotebookExperimentInfoList(user).stream()
				.filter(info -> (criteria.getNotebookExperimentIdBlacklist() == null) || !criteria.getNotebookExperimentIdBlacklist().contains(info.getNotebookExperimentId()))
				.filter(info -> (criteria.getNotebookExperimentIdWhitelist() == null) || criteria.getNotebookExperimentIdWhitelist().isEmpty() || 
						criteria.getNotebookExperimentIdWhitelist().contains(info.getNotebookExperimentId()))
				.filter(info -> (criteria.getOwnedByBlacklist() == null ) || !criteria.getOwnedByBlacklist().contains(info.getNotebookExperimentOwner()))
				.filter(info -> (criteria.getOwnedByWhitelist() == null ) || criteria.getOwnedByWhitelist().isEmpty()|| criteria.getOwnedByWhitelist().contains(info.getNotebookExperimentOwner()))
				.filter(info -> (criteria.getStatusWhitelist() == null ) || criteria.getStatusWhitelist().isEmpty()|| criteria.getStatusWhitelist().contains(info.getNotebookExperimentStatus()))
				.limit(criteria.getLimit())
				.collect(Collectors.toList());
	}

	@Override
	public Map<Long, List<NotebookExperimentESignature>> getNotebookExperimentESignatures(Collection<Long> experimentIds,
																						  User user) throws RemoteException, ServerException {
		// An ID with no signatures maps to an empty list, and duplicate IDs collapse to one key.
		Map<Long, List<NotebookExperimentESignature>> ret = new HashMap<>();
		for(Long expId : experimentIds) {
			List<NotebookExperimentESignature> signatures = getExperimentESignatures(expId);
			ret.put(expId, signatures);
		}
		return ret;
	}

	// This is a helper method to generate a NotebookExperimentInfo
	private synchronized NotebookExperimentInfo getNotebookExperimentInfo(NotebookExperimentMock notebook) {
		UserMock user = exemplarContextMock.getUser();
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return new NotebookExperimentInfo(notebook.getNotebookExperimentId(), notebook.getNotebookExperimentName(exemplarContextMock.getUser()),
				notebook.getElnExperimentRecordId(), notebook.getElnExperimentDataTypeName(),
				notebook.getStatus(exemplarContextMock.getUser()), notebook.getCreatedBy(), notebook.getDateCreated(),
				notebook.getLastModifiedBy(), notebook.getLastModifiedDate());
	}

	/**
	 * Get the list of registered template experiment infos.
	 */
	@Override
	public List<TemplateExperimentInfo> getTemplateExperimentInfoList(User user) {
		// Returns a snapshot; changes to the list do not affect the registered infos.
		return new ArrayList<>(templateExperimentInfosByID.values());
	}

	@Override
	public List<TemplateExperimentInfo> getTemplateExperimentInfoList(TemplateExperimentQueryCriteria queryCriteria, User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public List<TemplateExperimentInfo> getLatestTemplateExperimentInfoList(User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public TemplateExperiment getTemplateExperiment(long templateId, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public List<TemplateExperimentInfo> getActiveTemplateExperimentInfo(User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public TemplateExperiment createTemplateExperiment(String templateName, String templateDescription,
			NotebookExperiment notebookExperiment, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public TemplateExperiment createNewTemplateVersion(TemplateExperiment templateExperiment, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public void storeTemplateExperiment(TemplateExperiment templateExperiment, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public NotebookExperiment createNotebookExperiment(String notebookExperimentName, TemplateExperiment templateExperiment,
			DataRecord parentRecord, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public EnbPluginResult executeFieldSetAutoRunPlugins(User authorizingUser, String dataTypeName, EnbFieldSet enbFieldSet,
			NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, Object userObject,
			ClientCallbackRMI clientCallbackRMI) {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void deleteTemplateExperiment(TemplateExperiment templateExperiment, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	@Override
	public Long getDefaultTemplateId(User user) throws RemoteException, ServerException {
		// The ID is shared across managers, is not checked against the registered templates, and
		// is reset to null by purge.
		return defaultTemplateId;
	}

	@Override
	public void setDefaultTemplateId(Long templateId, User user) throws RemoteException, ServerException {
		defaultTemplateId = templateId;
	}

	@Override
	public void userOpenedNotebookExperiment(NotebookExperiment notebookExperiment, User user) {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void userClosedNotebookExperiment(NotebookExperiment notebookExperiment, User user) {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	/**
	 * Deletes the entire notebook experiment object - do not attempt to access this object after such an operation has
	 * been called
	 */
	@Override
	public synchronized void deleteNotebookExperiment(NotebookExperiment notebookExperiment, User user) throws RemoteException {
		// Set the local object to invalid and remove from the sessions
		NotebookExperimentMock notebookExperimentMock = (NotebookExperimentMock) notebookExperiment;
		// Role assignments, role candidates and e-signatures kept for this ID are left in place.
		notebookExperimentMock.isValid = false;
		expIdToNotebook.remove(notebookExperiment.getNotebookExperimentId());
		// Set the reference from the database to be invalid so that we can properly delete notebook experiments that are
		// open in other sessions
		if (notebookExperimentMock.dbRef != null) {
			((NotebookExperimentMock) notebookExperiment).dbRef.isValid = false;
		}
		// The stored copy is removed even if this session never stored it.
		experimentsInDBByExpId.remove(notebookExperimentMock.getNotebookExperimentId());
	}

	/**
	 * In this mock, all calls to check for ENotebook license return true.
	 */
	@Override
	public boolean isENotebookLicensed() {
		return true;
	}

	/**
	 * This function will return false, see
	 * {@link NotebookExperimentManager#isElnLite()}
	 * 
	 * @return false
	 */
	@Override
	public boolean isElnLite() {
		return false;
	}

	/**
	 * This function will return the infos of all experiments in the database with ELNExperimentRecordId == dataRecord's
	 * recordId.
	 */
	@Override
	public List<NotebookExperimentInfo> getRelatedNotebookExperiment(DataRecord dataRecord, User user)
			throws ServerException, RemoteException {
		// Only stored experiments are considered; unsaved sessions are not matched.
		return getNotebookExperimentInfoList(user).stream().filter(info -> info.getELNExperimentRecordId() == dataRecord.getRecordId())
				.collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public EnbPluginResult executeNotebookExperimentGrabberPlugins(User authorizingUser, String dataTypeName,
			NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, Object userObject,
			ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public TemplateExperiment updateTemplateExperiment(NotebookExperiment notebookExperiment, User user) {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	/**
	 * Returns copies of all role candidates of a given record.
	 */
	@Override
	public synchronized List<NotebookExperimentRoleCandidate> getNotebookExperimentRoleCandidates(DataRecord dataRecord, User user) {
		// Returns copies, so callers cannot change the stored candidates. An unknown record yields
		// an empty list.
		return recordIdToRoleCandidate.get(dataRecord.getRecordId()).stream().map(candidateDB -> {
			return new NotebookExperimentRoleCandidate(candidateDB.getUsername(), candidateDB.isAuthor(), candidateDB.isWitness(),
					candidateDB.isReviewer(), candidateDB.isApprover());
		}).collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * Returns all role assignments linked to the given notebook experiment list. Server-state independent.
	 */
	@Override
	public synchronized Map<Long, NotebookExperimentRoleAssignment> getNotebookExperimentRoleAssignmentMap(
			List<Long> notebookExperimentIdList, User user) throws ServerException, RemoteException {
		Map<Long, NotebookExperimentRoleAssignment> ret = new HashMap<>();

		for (Long notebookExperimentId : notebookExperimentIdList) {
			NotebookExperimentRoleAssignment dbAssignment = expIdToRoleAssignment.get(notebookExperimentId);
			// A stored assignment is returned as a copy. Otherwise a blank assignment for the
			// experiment's record is returned, and it is not stored.
			if (dbAssignment != null) {
				// leave server-agnostic
				NotebookExperimentRoleAssignment sessionAssignment = new NotebookExperimentRoleAssignment(dbAssignment);
				ret.put(notebookExperimentId, sessionAssignment);
				continue;
			}
			NotebookExperimentMock exp = (NotebookExperimentMock) getNotebookExperiment(notebookExperimentId, user);
			if (exp == null) {
				throw new ServerException("There are no notebook experiments with ID " + notebookExperimentId);
			}
			DataRecord expRec = exp.getExperimentDataRecord(user);
			NotebookExperimentRoleAssignment sessionAssignment = new NotebookExperimentRoleAssignment(expRec.getRecordId());
			ret.put(notebookExperimentId, sessionAssignment);
		}
		return ret;
	}

	/**
	 * Returns all role candidates of a given record id list. Server-state independent. Note that dataTypeName is ignored.
	 */
	@Override
	public synchronized Map<Long, List<NotebookExperimentRoleCandidate>> getRoleCandidatesForRecords(List<Long> recordIdList,
			String dataTypeName, User user) throws ServerException, RemoteException {
		Map<Long, List<NotebookExperimentRoleCandidate>> ret = new HashMap<>();
		for (Long recordId : recordIdList) {
			// Every requested ID gets an entry, with an empty list for records that have no
			// candidates.
			ret.put(recordId, recordIdToRoleCandidate.get(recordId).stream().map(candidateDB -> {
				return new NotebookExperimentRoleCandidate(candidateDB.getUsername(), candidateDB.isAuthor(), candidateDB.isWitness(),
						candidateDB.isReviewer(), candidateDB.isApprover());
			}).collect(Collectors.toCollection(ArrayList::new)));
		}
		return ret;
	}

	/**
	 * Set role candidates of a given data record to the given list. Server-state independent.
	 */
	@Override
	public synchronized void setNotebookExperimentRoleCandidates(DataRecord dataRecord,
			List<NotebookExperimentRoleCandidate> eNotebookExperimentRoleCandidateList, User user) throws ServerException, RemoteException {
		// Replace the stored candidates with copies of the given ones
		recordIdToRoleCandidate.removeAll(dataRecord.getRecordId());
		// Candidates are replaced, not merged. An empty list clears the record's candidates.
		// Copies are stored, so later edits by the caller have no effect.
		ArrayList<NotebookExperimentRoleCandidate> dbCandidates = eNotebookExperimentRoleCandidateList.stream().map(sessionCandidate -> {
			return new NotebookExperimentRoleCandidate(sessionCandidate.getUsername(), sessionCandidate.isAuthor(), sessionCandidate.isWitness(),
					sessionCandidate.isReviewer(), sessionCandidate.isApprover());
		}).collect(Collectors.toCollection(ArrayList::new));
		recordIdToRoleCandidate.putAll(dataRecord.getRecordId(), dbCandidates);
	}

	/**
	 * Set and store the role assignment of the notebook experiment with the given id. Server-state independent.
	 */
	@Override
	public synchronized void setNotebookExperimentRoleAssignment(Long notebookExperimentId,
			NotebookExperimentRoleAssignment notebookExperimentRoleAssignment, User user) throws ServerException, IoError,
			RemoteException, NotFound {
		// The copy is stored only after every check passes, so a failed validation leaves the
		// previous assignment in place. Later changes to the caller's object do not reach the
		// stored one.
		NotebookExperimentRoleAssignment dbAssignment = new NotebookExperimentRoleAssignment(notebookExperimentRoleAssignment);

		// Check if the record and notebook experiment exist
		NotebookExperimentMock notebookExperiment = (NotebookExperimentMock) getNotebookExperiment(notebookExperimentId, user);
		if (notebookExperiment == null) {
			throw new ServerException("There are no notebook experiments with ID " + notebookExperimentId);
		}
		long expRecordId = notebookExperiment.getElnExperimentRecordId();
		if (expRecordId != notebookExperimentRoleAssignment.getRecordId()) {
			throw new ServerException("Notebook experiment record ID " + expRecordId
					+ " is not the same as role assignment record ID " + notebookExperimentRoleAssignment.getRecordId());
		}

		// Check whether the roles are in the role candidate list
		DataRecord expRec = notebookExperiment.getExperimentDataRecord(user);
		// Walk up the parents while they inherit roles from their own parent
		DataRecord expRecParent = expRec.getParentList(user).stream().findAny().orElse(null);
		// Only the first parent is followed at each level. A null InheritRolesFromParent counts as
		// false, so the walk stops at the first ancestor that does not inherit. Candidates are
		// read from that ancestor.
		while ((expRecParent != null) && (expRecParent.getDataField("InheritRolesFromParent", user) != null)
				&& (boolean) expRecParent.getDataField("InheritRolesFromParent", user)) {
			expRecParent = expRecParent.getParentList(user).stream().findAny().orElse(null);
		}
		// With no parent, or a chain that runs out, no candidate check is made and any assignment
		// is accepted.
		if (expRecParent != null) {
			// If there is no such DataRecord, do not make any comparison
			List<NotebookExperimentRoleCandidate> candidateRoleList = getNotebookExperimentRoleCandidates(expRecParent, user);
			// Collectors.toMap throws IllegalStateException if two candidates share a username.
			Map<String, NotebookExperimentRoleCandidate> candidateRoleByUsername = candidateRoleList.stream()
					.collect(Collectors.toMap(NotebookExperimentRoleCandidate::getUsername, cRole -> cRole));
			for (RoleType roleType : RoleType.values()) {
				Set<String> usersWithRoleType = notebookExperimentRoleAssignment.getUsersWithRole(roleType);
				for (String username : usersWithRoleType) {
					NotebookExperimentRoleCandidate candidateRoleForUser = candidateRoleByUsername.get(username);
					String errMsg = "User " + username + " is not a candidate for " + roleType.name() + " in notebook "
							+ notebookExperiment.getNotebookExperimentName(user);
					if (candidateRoleForUser == null) {
						// An owner missing from the candidate list may hold only the author role.
						// Any other role for the owner still fails.
						if (notebookExperiment.getNotebookExperimentOwner(user).equals(username)) {
							// The only exception is the owner, who is considered as the only candidate for author
							candidateRoleForUser = new NotebookExperimentRoleCandidate(username, true, false, false, false);
						}
						else {
							// Throw exception
							throw new ServerException(errMsg);
						}
					}
					boolean toThrow = false;
					switch (roleType) {
					case Author:
						if (!candidateRoleForUser.isAuthor()) {
							toThrow = true;
						}
						break;
					case Witness:
						if (!candidateRoleForUser.isWitness()) {
							toThrow = true;
						}
						break;
					case Reviewer:
						if (!candidateRoleForUser.isReviewer()) {
							toThrow = true;
						}
						break;
					case Approver:
						if (!candidateRoleForUser.isApprover()) {
							toThrow = true;
						}
						break;
					// Passing here still requires the user to be a candidate or the owner, which
					// was checked above.
					case AnyRole:
						// do nothing
						break;
					// Any user listed under NoRole makes the whole assignment fail.
					case NoRole:
						// In practice, a user should never go to this case, thus throw exception
						toThrow = true;
						break;
					default:
						throw new IllegalStateException("Unsupported roleType " + roleType.name() + ". Update unit test driver.");
					}
					if (toThrow) {
						throw new ServerException(errMsg);
					}
				}
			}
		}

		// Save into DB last
		expIdToRoleAssignment.put(notebookExperimentId, dbAssignment);
	}

	@Override
	public EnbPluginResult validateExperimentEntry(User authorizingUser, String dataTypeName,
			NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, Object userObject,
			ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void rollbackTemplateExperiment(TemplateExperiment templateExperiment, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("Template experiments are not supported in unit testing at this time.");
	}

	/**
	 * Add the given role assignments to the existing role assignments of each notebook experiment
	 * 
	 * @param assignmentsToInsertByExperimentId new role assignments keyed by notebook experiment ID
	 */
	@Override
	public void addNotebookRoleAssignments(Map<Long, NotebookExperimentRoleAssignment> assignmentsToInsertByExperimentId, User user)
			throws RemoteException, ServerException {

		// Merged per user: users only in the existing assignment keep their roles, and a user in
		// both gets the new role. Writing goes through the experiment's own setter.
		for (Long expId : assignmentsToInsertByExperimentId.keySet()) {
			NotebookExperiment exp = getNotebookExperiment(expId, user);
			if (exp == null) {
				throw new ServerException("There are no notebook experiments with ID " + expId);
			}
			NotebookExperimentRoleAssignment existingAssignments = exp.getNotebookExperimentRoleAssignment(user);
			NotebookExperimentRoleAssignment newAssignments = assignmentsToInsertByExperimentId.get(expId);
			for (String username : newAssignments.getUsersWithRole(RoleType.AnyRole)) {
				existingAssignments.setUserRole(username, newAssignments.getUserRole(username));
			}
			exp.setNotebookExperimentRoleAssignment(existingAssignments, user);
		}
	}

	/**
	 * Get the candidate roles of the given notebook experiment record IDs.
	 * 
	 * @param notebookExperimentRecordIds the record IDs of the notebook experiments whose role candidates are returned
	 * @return the role candidates keyed by notebook experiment record ID
	 */
	@Override
	public Map<Long, List<NotebookExperimentRoleCandidate>> getCandidateRolesForExperiments(Collection<Long> notebookExperimentRecordIds,
			User user) throws RemoteException, ServerException {
		Map<Long, List<NotebookExperimentRoleCandidate>> ret = new HashMap<>();
		// Each ID is looked up through getNotebookExperimentByRecordId, which returns null for an
		// unknown record.
		for (Long recordId : notebookExperimentRecordIds) {
			NotebookExperiment exp = getNotebookExperimentByRecordId(recordId, user);
			List<NotebookExperimentRoleCandidate> candidates = (exp == null) ? new ArrayList<>() : exp.getNotebookExperimentRoleCandidateList();
			ret.put(recordId, candidates);
		}
		return ret;
	}

	@Override
	public List<List<NotebookExperimentInfo>> getRelatedNotebookExperiments(List<DataRecord> dataRecordList, User user)
			throws RemoteException, ServerException, NotFound, IoError {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public Set<String> getLocationHierarchyTypes(User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void setLocationHierarchyTypes(List<String> locationHierarchyTypeList, User user)
			throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public List<ProtocolTemplateInfo> getProtocolTemplateInfoList(ProtocolTemplateQueryCriteria queryCriteria, User user)
			throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public ProtocolTemplate getProtocolTemplate(long templateId, User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public ProtocolTemplate createProtocolTemplate(String templateName, String templateDescription,
			NotebookExperiment notebookExperiment, User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public ProtocolTemplate createNewProtocolTemplateVersion(ProtocolTemplate protocolTemplate, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void deleteProtocolTemplate(ProtocolTemplate protocolTemplate, User user)
			throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void storeProtocolTemplate(ProtocolTemplate protocolTemplate, User user)
			throws RemoteException, ServerException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	@Override
	public void rollbackProtocolTemplate(ProtocolTemplate protocolTemplate, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");

	}

	/**
	 * Creates a new Notebook Experiment from a template experiment, using the template name as the experiment name.
	 * @param templateExperiment the {@link TemplateExperiment} to create the notebook experiment from
	 * @param parentRecord the {@link DataRecord} under which the notebook experiment should be created
	 * @param user the user creating the notebook experiment
	 * @return the {@link NotebookExperiment} created
	 */
	@Override
	public NotebookExperiment createNotebookExperiment(TemplateExperiment templateExperiment, DataRecord parentRecord,
			User user) throws ServerException, RemoteException {
		// This delegates to the template overload, which always throws
		// UnsupportedOperationException.
		return createNotebookExperiment(templateExperiment.getTemplateName(), templateExperiment, parentRecord, user);
	}
}
