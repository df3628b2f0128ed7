/*
 * Keeps a notebook experiment in memory for a test driver: its entries, tabs, record bindings and
 * option maps, and hands role assignments, e-signatures, stores and data type definitions to the
 * managers of its context. The add methods take entry IDs from the shared sequence manager, refuse
 * changes while status or roles lock the notebook, and then place each entry in a tab and bind its
 * records through setExperimentEntry. Each user gets a copy built by copyFrom from the
 * database-level instance reached through dbRef and cached in that instance's userSessionRefMap.
 * Many display, comment, lock and PDF operations throw UnsupportedOperationException instead of
 * acting.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.paging.DataRecordPageCriteria;
import com.renlavex.api.datarecord.paging.DataRecordPageId;
import com.renlavex.api.datarecord.paging.DataRecordPageResult;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.eln.experimententry.EnbEntry;
import com.renlavex.api.eln.experimententry.EntryStaticAttachment;
import com.renlavex.api.eln.experimententry.ExperimentAttachmentEntry;
import com.renlavex.api.eln.experimententry.ExperimentDashboardEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryCriteria;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.experimententry.ExperimentEntryStatus;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentPluginEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.eln.experimententry.ExperimentTempDataEntry;
import com.renlavex.api.eln.experimententry.ExperimentTextEntry;
import com.renlavex.api.eln.experimententry.interfaces.HasStaticAttachment;
import com.renlavex.api.eln.notebookexperiment.ElnDataTypeDefinitionResult;
import com.renlavex.api.eln.notebookexperiment.ExperimentEntryComment;
import com.renlavex.api.eln.notebookexperiment.ExperimentEntryESignature;
import com.renlavex.api.eln.notebookexperiment.LocationAssignmentType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentBanner;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentESignature;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.NotebookExperimentRole;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleCandidate;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.eln.notebookexperiment.ProtocolTemplate;
import com.renlavex.api.io.RemoteOutputStream;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.PluginPoint;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.ServerPluginContextBuilder;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.eln.enums.ElnBaseDataType;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.recordmodel.main.RecordModelManagerMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Only setExperimentEntry and the tab ID counter are synchronized, and the per-user copy cache is
 * a ConcurrentHashMap; the entry list, tab list and multimaps are plain collections with no
 * locking.
 */
public class NotebookExperimentMock implements NotebookExperiment {
	/**
	 * Used by setCriteriaOnEntry to store the record models built from entry criteria.
	 */
	private final RecordModelManagerMock recMan;
	/**
	 * Wraps the experiment record as a record model, so that criteria rows can be added under it
	 * as children.
	 */
	private final RecordModelInstanceManager instMan;
	private final NotebookExperimentManagerMock notebookMan;
	/**
	 * The title form entry made by the first constructor and bound to the experiment record;
	 * copyFrom finds it again among the clones by its entry ID.
	 */
	private ExperimentFormEntry overviewEntry;

	private final ExemplarContextMock exemplarContext;
	private final DataRecordManagerMock dataRecordManager;
	private final UserMock user;

	/**
	 * Taken from the shared sequence manager; it also names the experiment's data type, so ID 7
	 * gives the type ElnExperiment_7.
	 */
	private long notebookExperimentId;
	private String notebookName;
	private String expDataTypeName;
	/**
	 * The experiment record for this instance's user; copyFrom swaps in the session equivalent for
	 * the copy's user.
	 */
	private DataRecordMock expRec;
	/**
	 * Read by isStatusUnlocked, which allows edits only for New, UnlockedChangesRequired and
	 * UnlockedElnAdministrator.
	 */
	private NotebookExperimentStatus notebookStatus;
	/**
	 * Username of the owner; the owner may edit while the status is unlocked without holding the
	 * author role.
	 */
	private String owner;
	/**
	 * getExperimentEntryList hands out this list itself, not a copy, so callers see later
	 * additions and can change it.
	 */
	private final ArrayList<ExperimentEntry> experimentEntryList = new ArrayList<>();
	/**
	 * Record models built from criteria field maps, per entry; getDataForExperimentEntry reads
	 * their fields for entries whose type is not an ELN base type.
	 */
	private final Multimap<ExperimentEntry, RecordModel> entryRecordModelMultimap = HashMultimap.create();
	/**
	 * Notebook-level options; getNotebookExperimentOptionMap returns a copy of this map.
	 */
	private final Map<String, String> notebookExperimentTag = new HashMap<>();
	/**
	 * Per-entry option maps, created on first access by getEntryOptionsDirectRef.
	 */
	private final Map<ExperimentEntry, Map<String, String>> experimentEntryMapMap = new HashMap<>();
	/**
	 * Used by getRelatedEntryList only when an entry's related ID list is null.
	 */
	private final ArrayListMultimap<ExperimentEntry, ExperimentEntry> entryToRelatedEntryList = ArrayListMultimap
			.create();
	/**
	 * The tabs in the order they were added, with or without entries.
	 */
	private final List<NotebookExperimentTab> tabs = new ArrayList<>();
	/**
	 * Tab to entries. A tab with no entries is absent from keySet but kept in tabs.
	 */
	private final Multimap<NotebookExperimentTab, ExperimentEntry> tabToEntries = HashMultimap.create();
	/**
	 * Records bound to each entry. Form and attachment entries get one record, replaced on each
	 * setExperimentEntry call; table entries gather records through the add methods, and as a
	 * HashMultimap it holds each equal record once.
	 */
	private final Multimap<ExperimentEntry, DataRecord> entryToRecords = HashMultimap.create();
	/**
	 * Returned by getApprovalDueDate and set only through setApprovalDate.
	 */
	private Date approvalDate;
	/**
	 * Package-visible, so other test driver classes can set it; copyFrom carries it and the next
	 * field over to the copy.
	 */
	Date lastModifiedDate;
	String lastModifiedUser;
	/**
	 * Combined with the status check in isModifiable; the flag alone cannot unlock a locked
	 * status.
	 */
	private boolean isModifiable = true;
	/**
	 * Combined with the status check in isEntryAddable, which every add method and
	 * removeExperimentEntry consult.
	 */
	private boolean isAddable = true;
	private boolean classicDisplay = true;
	/**
	 * Starts at 1, so the first constructor's "General" tab gets tab ID 1; copyFrom sets it to the
	 * original's next value.
	 */
	private AtomicLong nextTabId = new AtomicLong(1);
	/**
	 * Default tab for new entries: every add method and setCriteriaOnEntry fall back to it when no
	 * tab ID is given.
	 */
	private NotebookExperimentTab firstTab;
	/**
	 * Held privately; the getter and setter copy its HTML string and parameters, so callers never
	 * share this object.
	 */
	private NotebookExperimentBanner banner;

	/**
	 * Reference to the database-level instance; session copies are resolved
	 * through it.
	 */
	NotebookExperimentMock dbRef = null;
	/**
	 * Whether this instance is still valid.
	 */
	boolean isValid = true;
	/**
	 * Filled only on the database-level instance, the one whose dbRef points to itself; maps each
	 * user to that user's copy.
	 */
	private Map<UserMock, NotebookExperimentMock> userSessionRefMap = new ConcurrentHashMap<>();
	private LocationAssignmentType locationAssignmentType;

	/**
	 * getAndAdd returns the value before the increment, so the first call gives 1 and leaves 2 for
	 * the next tab.
	 */
	private synchronized long getNextTabId() {
		return nextTabId.getAndAdd(1);
	}

	/**
	 * Builds a new experiment for the context's user. The steps run in an order that matters: the
	 * overview entry needs its record ID and its place in the entry list before the tab is made,
	 * and the tab must exist before setExperimentEntry, which throws for an unknown tab ID.
	 */
	NotebookExperimentMock(ExemplarContextMock context) throws ServerException, RemoteException {
		super();

		this.dataRecordManager = context.getDataRecordManager();

		this.notebookMan = context.getNotebookExperimentManager();

		this.user = context.getUser();

		this.recMan = context.getInstance(RecordModelManagerMock.class);
		this.instMan = recMan.getInstanceManager();

		// Taken from the sequence first, because the data type name and the overview entry below
		// both use it.
		notebookExperimentId = ServerBarcodeSequenceManager.getHandle().getNextNotebookExperimentId();
		notebookName = "New " + context.getUser().getFullName() + " " + "Experiment";
		expDataTypeName = "ElnExperiment_" + notebookExperimentId;
		// Cast because copyFrom and other code call getSessionRef on the experiment record.
		expRec = (DataRecordMock) dataRecordManager.addDataRecord(expDataTypeName, context.getUser());
		notebookStatus = NotebookExperimentStatus.New;
		lastModifiedDate = new Date();
		lastModifiedUser = user.getUsername();

		// The overview form entry takes its own entry ID from the sequence, uses the experiment's
		// data type and has order 0.
		overviewEntry = new ExperimentFormEntry(notebookExperimentId,
				ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId(), "Overview", expDataTypeName, 0);
		// Binds the overview to the experiment record, so setExperimentEntry below finds that
		// record by this ID.
		overviewEntry.setRecordId(expRec.getRecordId());
		experimentEntryList.add(overviewEntry);
		owner = context.getUser().getUsername();

		// addNotebookExperimentTab sets the overview's tab ID to the new tab's ID, 1 on a new
		// instance, which setExperimentEntry then matches.
		firstTab = addNotebookExperimentTab("General", (overviewEntry), context.getUser());
		setExperimentEntry(overviewEntry, context.getUser());

		this.exemplarContext = context;

		// Starts with an empty banner, so getNotebookExperimentBanner never sees null on an
		// instance built here.
		this.banner = new NotebookExperimentBanner();
	}

	/**
	 * Builds a copy of an existing instance for the user of the given context. The managers come
	 * from the new context, so records are looked up for that user, while exemplarContext is taken
	 * from the original.
	 */
	NotebookExperimentMock(ExemplarContextMock context, NotebookExperimentMock original)
			throws ServerException, RemoteException {
		super();

		this.dataRecordManager = context.getDataRecordManager();

		this.notebookMan = context.getNotebookExperimentManager();

		this.user = context.getUser();

		this.recMan = context.getInstance(RecordModelManagerMock.class);
		this.instMan = recMan.getInstanceManager();

		this.exemplarContext = original.exemplarContext;

		copyFrom(original);
	}

	/**
	 * Rebuilds this instance as a copy of the original, as seen by this instance's user. Entries
	 * are cloned one by one and the title form entry is found again by ID. Tabs are rebuilt with
	 * the original IDs and names, and then every entry is bound again through setExperimentEntry.
	 * The tabs must exist before that last step, because setExperimentEntry throws when an entry's
	 * tab ID matches no tab. Option maps and entry options are copied too; record models, approval
	 * date, display and location settings are not copied here.
	 */
	void copyFrom(NotebookExperimentMock original) throws ServerException, RemoteException {

		// The copy resolves further session references through the same database-level instance as
		// the original.
		this.dbRef = original.dbRef;
		// A copy into an existing instance (a later store, a rollback) replaces its entries, tabs
		// and record bindings rather than adding to them.
		this.experimentEntryList.clear();
		this.tabs.clear();
		this.tabToEntries.clear();
		this.entryToRecords.clear();

		this.lastModifiedDate = original.lastModifiedDate;
		this.lastModifiedUser = original.lastModifiedUser;
		this.notebookExperimentId = original.getNotebookExperimentId();
		// Name, status and owner are read through the getters with the copy's user; those getters
		// ignore the user except for the owner getter's login check.
		this.notebookName = original.getNotebookExperimentName(user);
		this.notebookStatus = original.getStatus(user);
		this.owner = original.getNotebookExperimentOwner(user);
		// The banner object is shared by reference; the getter and setter copy it, so neither
		// instance can change it in place.
		this.banner = original.banner;
		this.notebookExperimentTag.clear();
		this.notebookExperimentTag.putAll(original.notebookExperimentTag);
		this.experimentEntryMapMap.clear();
		// Each entry's option map is copied into a new HashMap, so option edits on one instance do
		// not reach the other's maps.
		original.experimentEntryMapMap.forEach((entry, options) -> this.experimentEntryMapMap.put(entry, new HashMap<>(options)));

		// The experiment record is swapped for its equivalent in the copy user's session.
		this.expRec = original.expRec.getSessionRef(user);

		/*
		 * Copy entries
		 */
		final Map<ExperimentEntry, ExperimentEntry> map = HashBiMap.create();
		// Each supported entry type is rebuilt with the same ID, name, data type and order; an
		// entry of any other type throws and leaves the copy half filled.
		for (ExperimentEntry e: original.getExperimentEntryList(user)) {
			if (e instanceof ExperimentFormEntry) {
				ExperimentFormEntry clone = new ExperimentFormEntry(notebookExperimentId, e.getExperimentEntryId(),
						e.getExperimentEntryName(), e.getDataTypeName(), e.getOrder());
				clone.setAutoRunPluginFieldSetId(((ExperimentFormEntry) e).getAutoRunPluginFieldSetId());
				clone.setDataTypeLayoutName(((ExperimentFormEntry) e).getDataTypeLayoutName());
				clone.setEnbBaseDataType(((ExperimentFormEntry) e).getEnbBaseDataType());
				clone.setExistingFieldRemovable(((ExperimentFormEntry) e).isExistingFieldRemovable());
				clone.setExtensionTypeList(((ExperimentFormEntry) e).getExtensionTypeList());
				clone.setFieldAddable(((ExperimentFormEntry) e).isFieldAddable());
				clone.setFieldSetIdList(((ExperimentFormEntry) e).getFieldSetIdList());
				// Only the record ID is copied here; setExperimentEntryList at the end looks the
				// record up again for the copy's user.
				clone.setRecordId(((ExperimentFormEntry) e).getRecordId());
				clone.setTemplateFieldNameSet(((ExperimentFormEntry) e).getTemplateFieldNameSet());

				cloneGeneralFieldsInEntry(e, clone);

				experimentEntryList.add(clone);
				map.put(e, clone);
			} else if (e instanceof ExperimentTableEntry) {
				ExperimentTableEntry clone = new ExperimentTableEntry(notebookExperimentId, e.getExperimentEntryId(),
						e.getExperimentEntryName(), e.getDataTypeName(), e.getOrder());
				clone.setAutoRunPluginFieldSetId(((ExperimentTableEntry) e).getAutoRunPluginFieldSetId());
				clone.setDataTypeLayoutName(((ExperimentTableEntry) e).getDataTypeLayoutName());
				clone.setEnbBaseDataType(((ExperimentTableEntry) e).getEnbBaseDataType());
				clone.setExistingFieldRemovable(((ExperimentTableEntry) e).isExistingFieldRemovable());
				clone.setExtensionTypeList(((ExperimentTableEntry) e).getExtensionTypeList());
				clone.setFieldAddable(((ExperimentTableEntry) e).isFieldAddable());
				clone.setTemplateFieldNameSet(((ExperimentTableEntry) e).getTemplateFieldNameSet());

				// Table entries hold records rather than a record ID, so their records are turned
				// into the copy user's session records and bound straight away.
				List<DataRecord> recordsToUse = original.getDataRecordsForExperimentEntry(e, user).stream()
						/*
						 * NotebookExperimentMock#getDataRecordsForExperimentEntry might have returned
						 * a list of shared DataRecord so force cast to DataRecordMock here
						 */
						.map(rec -> (DataRecordMock) rec)
						// Force the DataRecordMock to find the correct context sessionRef equivalent
						// instance
						.map(rec -> rec.getSessionRef(user))
						.collect(toList());
				// Adds to entryToRecords, which was cleared at the start, so the clone ends with
				// only these records.
				addRecordsToTableEntry(clone, recordsToUse, user);

				cloneGeneralFieldsInEntry(e, clone);

				experimentEntryList.add(clone);
				map.put(e, clone);
			} else if (e instanceof ExperimentPluginEntry) {
				ExperimentPluginEntry clone = new ExperimentPluginEntry(notebookExperimentId, e.getExperimentEntryId(),
						e.getExperimentEntryName(), e.getDataTypeName(), e.getOrder());
				// Only the plugin name is specific to plugin entries; the rest comes from
				// cloneGeneralFieldsInEntry.
				clone.setPluginName(((ExperimentPluginEntry) e).getPluginName());

				cloneGeneralFieldsInEntry(e, clone);

				experimentEntryList.add(clone);
				map.put(e, clone);
			} else if (e instanceof ExperimentDashboardEntry) {
				ExperimentDashboardEntry clone = new ExperimentDashboardEntry(notebookExperimentId,
						e.getExperimentEntryId(), e.getExperimentEntryName(), e.getDataTypeName(), e.getOrder());
				// Dashboard entries keep their dashboard GUID and the ID of their data source
				// entry.
				clone.setDashboardGuid(((ExperimentDashboardEntry) e).getDashboardGuid());
				clone.setDataSourceEntryId(((ExperimentDashboardEntry) e).getDataSourceEntryId());

				cloneGeneralFieldsInEntry(e, clone);

				experimentEntryList.add(clone);
				map.put(e, clone);
			} else if (e instanceof ExperimentAttachmentEntry) {
				ExperimentAttachmentEntry clone = new ExperimentAttachmentEntry(notebookExperimentId,
						e.getExperimentEntryId(), e.getExperimentEntryName(), e.getDataTypeName(), e.getOrder());
				// Attachment entries carry both an attachment name and a record ID; the record is
				// bound later like a form entry's.
				clone.setAttachmentName(((ExperimentAttachmentEntry) e).getAttachmentName());
				clone.setRecordId(((ExperimentAttachmentEntry) e).getRecordId());

				cloneGeneralFieldsInEntry(e, clone);

				experimentEntryList.add(clone);
				map.put(e, clone);
			} else if (e instanceof ExperimentTextEntry) {
				ExperimentTextEntry clone = new ExperimentTextEntry(notebookExperimentId, e.getExperimentEntryId(),
						e.getExperimentEntryName(), e.getDataTypeName(), e.getOrder());
				// Text entries copy only their record ID beyond the general fields, and
				// setExperimentEntry does not bind records for them.
				clone.setRecordId(((ExperimentTextEntry) e).getRecordId());

				cloneGeneralFieldsInEntry(e, clone);

				experimentEntryList.add(clone);
				map.put(e, clone);
			} else
				throw new UnsupportedOperationException("Not supported entry class name " + e.getClass().getName());
		}

		// Searches the clones for the form entry whose ID matches the original's title form entry,
		// and throws IllegalStateException if there is none.
		this.overviewEntry = getExperimentEntryList(
				user).stream().filter(
						e -> e instanceof ExperimentFormEntry)
				.map(e -> (ExperimentFormEntry) e)
				.filter(e -> e.getExperimentEntryId() == original.getTitleFormEntryId()).findAny()
				.orElseThrow(() -> new IllegalStateException("No title form entry found under original notebook experiment "
						+ original.getNotebookExperimentName(user)));

		/*
		 * Copy tabs to clone
		 */
		for (NotebookExperimentTab srcTab: original.getNotebookExperimentTabList(user)) {
			// Tab IDs and names are kept, so entry tab IDs copied by cloneGeneralFieldsInEntry
			// still match.
			NotebookExperimentTab cloneTab = new NotebookExperimentTab(notebookExperimentId,
					srcTab.getNotebookExperimentTabId(), srcTab.getNotebookExperimentTabName());

			List<ExperimentEntry> srcEntriesInTab = original.getNotebookExperimentTabEntryList(srcTab, user);
			// An entry in a tab but not in the entry list maps to null; HashMultimap accepts null,
			// and getNotebookExperimentTabEntryList and removeNotebookExperimentTab skip it.
			List<ExperimentEntry> cloneEntriesInCloneTab = srcEntriesInTab.stream().map(map::get)
					.collect(Collectors.toCollection(ArrayList::new));

			tabs.add(cloneTab);
			tabToEntries.putAll(cloneTab, cloneEntriesInCloneTab);
		}
		// Tabs added to the copy get IDs after the original's, not a second tab 1.
		nextTabId.set(original.nextTabId.get());

		// Binds every clone: since the tabs already hold them, each tab put changes nothing, and
		// form and attachment clones get their records for the copy's user. A failure is rethrown
		// unchecked through throwingConsumerWrapper.
		setExperimentEntryList(new ArrayList<ExperimentEntry>(map.values()), user);
	}

	/**
	 * Copies the attributes common to all entry types, from collapse state and audit fields to
	 * tab, related and dependency IDs, and each attribute map key. Any exception, checked or not,
	 * comes back wrapped in a RuntimeException.
	 */
	public void cloneGeneralFieldsInEntry(ExperimentEntry e, ExperimentEntry clone) {
		try {
			clone.setCollapsed(e.isCollapsed());
			clone.setCreatedBy(e.getCreatedBy());
			clone.setDateCreated(e.getDateCreated());
			clone.setApprovalDueDate(e.getApprovalDueDate());
			clone.setEntryRequiresESign(e.entryRequiresESign());
			clone.setHasComments(e.hasComments());
			clone.setRemovable(e.isRemovable());
			clone.setLastModifiedBy(e.getLastModifiedBy());
			clone.setLastModifiedDate(e.getLastModifiedDate());
			clone.setEntryHeight(e.getEntryHeight());
			clone.setColumnOrder(e.getColumnOrder());
			clone.setColumnSpan(e.getColumnSpan());
			// The tab ID must come across, or setExperimentEntryList in copyFrom would look for a
			// tab that does not match.
			clone.setNotebookExperimentTabId(e.getNotebookExperimentTabId());
			clone.setRelatedEntryIdList(e.getRelatedEntryIdList());
			clone.setInitializationRequired(e.isInitializationRequired());
			clone.setDependencyIdList(e.getDependencySet());
			clone.setSubmittedBy(e.getSubmittedBy());
			clone.setSubmittedDate(e.getSubmittedDate());
			clone.setSourceEntryId(e.getSourceEntryId());
			clone.setShownInTemplate(e.isShownInTemplate());
			clone.setEntrySingletonId(e.getEntrySingletonId());
			clone.setRequiredEntry(e.isRequiredEntry());
			clone.setRenamable(e.isRenamable());
			clone.setRequiresGrabberPlugin(e.requiresGrabberPlugin());
			clone.setDescription(e.getDescription());
			clone.setTemplateItemFulfilledTimestamp(e.getTemplateItemFulfilledTimestamp());
			clone.setCreateFromTemplate(e.isCreatedFromTemplate());
			// Copies attributes one key at a time, reading each value back from the source entry's
			// attribute map.
			e.getAttributeMap().keySet().forEach(k -> clone.setAttribute(k, e.getAttributeMap().get(k)));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public long getNotebookExperimentId() {
		return notebookExperimentId;
	}

	@Override
	public String getNotebookExperimentName(User user) {
		return notebookName;
	}

	/**
	 * Changes the name without the login and lock checks that the add methods make.
	 */
	public void setNotebookExperimentName(String notebookName, User user) {
		this.notebookName = notebookName;
	}

	@Override
	public long getElnExperimentRecordId() {
		// The ID of this instance's experiment record, which in a copy is the session record for
		// the copy's user.
		return expRec.getRecordId();
	}

	@Override
	public String getElnExperimentDataTypeName() {
		return expDataTypeName;
	}

	public boolean isClassicDisplay(User user) throws RemoteException, ServerException {
		return classicDisplay;
	}

	public void setClassicDisplay(boolean isClassicDisplay, User user) throws RemoteException, ServerException {
		this.classicDisplay = isClassicDisplay;
	}

	@Override
	public NotebookExperimentStatus getStatus(User user) {
		return notebookStatus;
	}

	/**
	 * For an instance with a dbRef, the status held by the database-level instance; for one
	 * without, None. On the database-level instance itself this is its own status.
	 */
	public NotebookExperimentStatus getPreviousStatus(User user) {
		if (dbRef == null) {
			return NotebookExperimentStatus.None;
		}

		return dbRef.getStatus(user);
	}

	@Override
	public void setStatus(NotebookExperimentStatus notebookExperimentStatus, User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		this.notebookStatus = notebookExperimentStatus;
		this.notebookMan.storeNotebookExperiment(this, null, user);
	}

	public NotebookExperimentBanner getNotebookExperimentBanner(User user) throws RemoteException, ServerException {
		// Returns a new banner each time, so edits by the caller do not change the stored one; a
		// null banner gives an empty copy.
		NotebookExperimentBanner copy = new NotebookExperimentBanner();
		if (banner != null) {
			copy.setHtmlParameters(banner.getHtmlParameters());
			copy.setHtmlString(banner.getHtmlString());
		}

		return copy;
	}

	public void setNotebookExperimentBanner(NotebookExperimentBanner notebookExperimentBanner, User user) throws RemoteException, ServerException {
		// Stores a copy rather than the argument, and null gives an empty banner instead of null.
		NotebookExperimentBanner copy = new NotebookExperimentBanner();
		if (notebookExperimentBanner != null) {
			copy.setHtmlString(notebookExperimentBanner.getHtmlString());
			copy.setHtmlParameters(notebookExperimentBanner.getHtmlParameters());
		}

		this.banner = copy;
	}

	public String getCreatedBy() {
		// Read from the experiment record's CreatedBy field for this instance's user.
		return (String) expRec.getDataField("CreatedBy", user);
	}

	public Date getDateCreated() {
		// The DateCreated field is cast to Long and used as epoch milliseconds for the Date.
		return new Date(((Long) expRec.getDataField("DateCreated", user)));
	}

	public String getLastModifiedBy() {
		return lastModifiedUser;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	@Override
	public List<ExperimentEntry> getExperimentEntryList(User user) {
		return experimentEntryList;
	}

	/**
	 * Gives the four ELN base types a type of their own per entry, matching case-insensitively:
	 * "ELNSampleDetail" with entry ID 42 becomes "ELNSampleDetail_42", and a data type definition
	 * of that name is created and stored. Any other name comes back unchanged.
	 */
	private String decorateDataTypeNameWithId(String dataTypeName, Long entryId) throws ServerException {
		if (dataTypeName.equalsIgnoreCase("ELNExperiment")
				|| dataTypeName.equalsIgnoreCase("ELNSampleDetail")
				|| dataTypeName.equalsIgnoreCase("ELNExperimentDetail")
				|| dataTypeName.equalsIgnoreCase("ELNTextEntryDetail")) {
			dataTypeName = dataTypeName + "_" + entryId;
			// Such an entry gets a data type of its own, made and stored with the entry.
			try {
				DataTypeManagerMock dtMan = exemplarContext.getDataTypeManager();
				dtMan.storeEnbDataTypeDefinition(exemplarContext.getUser(),
						dtMan.createEnbDataTypeDefinition(exemplarContext.getUser(), dataTypeName));
			} catch (RemoteException e) {
				throw new ServerException(e);
			}
		}

		return dataTypeName;
	}

	/**
	 * Each add method follows the same path: login check, lock check, a new entry ID, the
	 * decorated data type, then the entry joins the list and the first tab. This variant binds no
	 * records, since setExperimentEntry binds only form and attachment entries.
	 */
	public ExperimentTableEntry addExperimentTableEntry(String experimentEntryName, int order, String dataTypeName,
			User user) throws RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Either lock refuses the add: a status or role lock, or the modifiable or addable flag
		// turned off.
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		// The ID is drawn before decorating, because a decorated type name ends in this ID.
		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentTableEntry entry = new ExperimentTableEntry(notebookExperimentId, entryId, experimentEntryName,
				dataTypeName, order);

		experimentEntryList.add(entry);

		// The entry goes to the first tab; setExperimentEntry throws if the tab ID matches no tab.
		entry.setNotebookExperimentTabId(firstTab.getNotebookExperimentTabId());
		setExperimentEntry(entry, user);

		return entry;
	}

	/**
	 * Same path as the table variant; plugin entries have no record to bind.
	 */
	public ExperimentPluginEntry addExperimentPluginEntry(String experimentEntryName, int order, String dataTypeName,
			User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentPluginEntry entry = new ExperimentPluginEntry(notebookExperimentId, entryId, experimentEntryName,
				dataTypeName, order);

		experimentEntryList.add(entry);

		entry.setNotebookExperimentTabId(firstTab.getNotebookExperimentTabId());
		setExperimentEntry(entry, user);

		return entry;
	}

	/**
	 * Same path as the table variant, but setExperimentEntry treats attachment entries like form
	 * entries and binds the record their record ID names.
	 */
	public ExperimentAttachmentEntry addExperimentAttachmentEntry(String experimentEntryName, int order,
			String dataTypeName, User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentAttachmentEntry entry = new ExperimentAttachmentEntry(notebookExperimentId, entryId,
				experimentEntryName, dataTypeName, order);

		experimentEntryList.add(entry);

		entry.setNotebookExperimentTabId(firstTab.getNotebookExperimentTabId());
		setExperimentEntry(entry, user);

		return entry;
	}

	/**
	 * Unlike the other variants, a record of the decorated type is created first, because
	 * setExperimentEntry looks a form entry's record up by its record ID and throws when none is
	 * found.
	 */
	public ExperimentFormEntry addExperimentFormEntry(String experimentEntryName, int order, String dataTypeName,
			User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentFormEntry entry = new ExperimentFormEntry(notebookExperimentId, entryId, experimentEntryName,
				dataTypeName, order);

		DataRecord rec = dataRecordManager.addDataRecord(entry.getDataTypeName(), user);
		entry.setRecordId(rec.getRecordId());

		experimentEntryList.add(entry);

		entry.setNotebookExperimentTabId(firstTab.getNotebookExperimentTabId());
		setExperimentEntry(entry, user);

		return entry;
	}

	/**
	 * Same path as the table variant; dashboard entries have no record to bind.
	 */
	public ExperimentDashboardEntry addExperimentDashboardEntry(String experimentEntryName, int order,
			String dataTypeName, User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentDashboardEntry entry = new ExperimentDashboardEntry(notebookExperimentId, entryId, experimentEntryName,
				dataTypeName, order);

		experimentEntryList.add(entry);

		entry.setNotebookExperimentTabId(firstTab.getNotebookExperimentTabId());
		setExperimentEntry(entry, user);

		return entry;
	}

	/**
	 * Applies entry criteria to a new entry: layout values, related entry IDs and a tab, the first
	 * tab when none is given. Each field map becomes a child record model of the experiment
	 * record, stored at once, and a form or attachment entry with exactly one such model takes its
	 * record ID. Ends by binding the entry, so callers append it to the entry list only after this
	 * returns.
	 */
	private void setCriteriaOnEntry(ExperimentEntry entry, ExperimentEntryCriteria experimentEntryCriteria)
			throws ServerException, RemoteException {
		entry.setEntrySingletonId(experimentEntryCriteria.getEntrySingletonId());

		entry.setColumnOrder(experimentEntryCriteria.getColumnOrder());
		entry.setColumnSpan(experimentEntryCriteria.getColumnSpan());
		// The related entries in the criteria are reduced to their entry IDs, which
		// getRelatedEntryList later matches.
		entry.setRelatedEntryIdList(experimentEntryCriteria.getRelatedEntryList().stream()
				.map(EnbEntry::getExperimentEntryId).collect(Collectors.toList()));
		entry.setRequiresGrabberPlugin(experimentEntryCriteria.isRequiresGrabberPlugin());
		entry.setShownInTemplate(experimentEntryCriteria.isShownInTemplate());

		Long tabId = experimentEntryCriteria.getNotebookExperimentTabId();
		if (tabId != null) {
			entry.setNotebookExperimentTabId(tabId);
		} else {
			entry.setNotebookExperimentTabId(firstTab.getNotebookExperimentTabId());
		}

		List<Map<String, Object>> fieldMapList = experimentEntryCriteria.getFieldMapList();

		List<RecordModel> modelsToAdd = new ArrayList<>();
		if (fieldMapList != null && !fieldMapList.isEmpty()) {
			for (Map<String, Object> fieldMap : fieldMapList) {
				// Wraps the experiment record each time and adds a child of the entry's data type,
				// so every criteria row becomes a child record of the experiment.
				RecordModel expModel = instMan.addExistingRecord(expRec);
				RecordModel model = expModel.add(Child.ofType(entry.getDataTypeName()));
				model.setFields(fieldMap);
				modelsToAdd.add(model);
			}
		}

		// Only table entries may take several rows: two field maps on a form entry throw here,
		// after the models were made but before they are stored.
		if (!(entry instanceof ExperimentTableEntry) && modelsToAdd.size() > 1) {
			throw new UnsupportedOperationException(
					"Cannot add " + modelsToAdd.size() + " entries onto entry type " + entry.getEnbEntryType());
		}
		// Kept so getDataForExperimentEntry can read these rows back for non-ELN types.
		entryRecordModelMultimap.putAll(entry, modelsToAdd);

		try {
			// Stored before the record IDs are read below; any failure is rethrown unchecked.
			recMan.storeChanges();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// With no field maps a form entry keeps the record its add method created; with one, that
		// record ID is replaced by the new model's.
		if (modelsToAdd.size() == 1) {
			if (entry instanceof ExperimentFormEntry) {
				((ExperimentFormEntry) entry).setRecordId(modelsToAdd.iterator().next().getRecordId());
			} else if (entry instanceof ExperimentAttachmentEntry) {
				((ExperimentAttachmentEntry) entry).setRecordId(modelsToAdd.iterator().next().getRecordId());
			}
		}

		// The entry goes to the tab chosen from the criteria above, or to the first tab by default.
		entry.setNotebookExperimentTabId(tabId != null ? tabId : firstTab.getNotebookExperimentTabId());
		// Binds with the context's user, not the caller's, so records are looked up in this
		// instance's context.
		setExperimentEntry(entry, exemplarContext.getUser());
	}

	/**
	 * The field set ID, when the criteria carry one, is added after the entry is bound; the entry
	 * is appended last.
	 */
	public ExperimentTableEntry addExperimentTableEntry(ExperimentEntryCriteria experimentEntryCriteria, User user)
			throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		String dataTypeName = experimentEntryCriteria.getDataTypeName();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentTableEntry entry = new ExperimentTableEntry(notebookExperimentId, entryId,
				experimentEntryCriteria.getExperimentEntryName(), dataTypeName, experimentEntryCriteria.getOrder());

		setCriteriaOnEntry(entry, experimentEntryCriteria);

		if (experimentEntryCriteria.getEnbFieldSet() != null)
			entry.addFieldSetId(experimentEntryCriteria.getEnbFieldSet().getFieldSetId());
		experimentEntryList.add(entry);

		return entry;
	}

	/**
	 * The record created here is bound unless the criteria hold exactly one field map, in which
	 * case setCriteriaOnEntry replaces it with that row's record.
	 */
	public ExperimentFormEntry addExperimentFormEntry(ExperimentEntryCriteria experimentEntryCriteria, User user)
			throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		String dataTypeName = experimentEntryCriteria.getDataTypeName();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentFormEntry entry = new ExperimentFormEntry(notebookExperimentId, entryId,
				experimentEntryCriteria.getExperimentEntryName(), dataTypeName, experimentEntryCriteria.getOrder());

		DataRecord rec = dataRecordManager.addDataRecord(entry.getDataTypeName(), user);
		entry.setRecordId(rec.getRecordId());

		setCriteriaOnEntry(entry, experimentEntryCriteria);
		if (experimentEntryCriteria.getEnbFieldSet() != null)
			entry.addFieldSetId(experimentEntryCriteria.getEnbFieldSet().getFieldSetId());
		experimentEntryList.add(entry);

		return entry;
	}

	/**
	 * Gets a record ID only when the criteria hold exactly one field map; otherwise the binding in
	 * setCriteriaOnEntry uses the ID the entry was built with.
	 */
	public ExperimentAttachmentEntry addExperimentAttachmentEntry(ExperimentEntryCriteria experimentEntryCriteria,
			User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		String dataTypeName = experimentEntryCriteria.getDataTypeName();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentAttachmentEntry entry = new ExperimentAttachmentEntry(notebookExperimentId, entryId,
				experimentEntryCriteria.getExperimentEntryName(), dataTypeName, experimentEntryCriteria.getOrder());

		setCriteriaOnEntry(entry, experimentEntryCriteria);
		experimentEntryList.add(entry);

		return entry;
	}

	/**
	 * Plugin entries take criteria rows like other types, but with more than one row
	 * setCriteriaOnEntry throws.
	 */
	public ExperimentPluginEntry addExperimentPluginEntry(ExperimentEntryCriteria experimentEntryCriteria, User user)
			throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		String dataTypeName = experimentEntryCriteria.getDataTypeName();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentPluginEntry entry = new ExperimentPluginEntry(notebookExperimentId, entryId,
				experimentEntryCriteria.getExperimentEntryName(), dataTypeName, experimentEntryCriteria.getOrder());

		setCriteriaOnEntry(entry, experimentEntryCriteria);
		experimentEntryList.add(entry);

		return entry;
	}

	/**
	 * Same criteria path as the plugin variant, with a dashboard entry.
	 */
	public ExperimentDashboardEntry addExperimentDashboardEntry(ExperimentEntryCriteria experimentEntryCriteria,
			User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		String dataTypeName = experimentEntryCriteria.getDataTypeName();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentDashboardEntry entry = new ExperimentDashboardEntry(notebookExperimentId, entryId,
				experimentEntryCriteria.getExperimentEntryName(), dataTypeName, experimentEntryCriteria.getOrder());

		setCriteriaOnEntry(entry, experimentEntryCriteria);
		experimentEntryList.add(entry);

		return entry;
	}

	/**
	 * Text entries get no record ID from the criteria rows, and setExperimentEntry binds no record
	 * for them.
	 */
	public ExperimentTextEntry addExperimentTextEntry(ExperimentEntryCriteria experimentEntryCriteria, User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable()) {
			throw new ServerException("Notebook has been locked for editing: " + notebookName);
		}

		Long entryId = ServerBarcodeSequenceManager.getHandle().getNextExperimentEntryId();
		String dataTypeName = experimentEntryCriteria.getDataTypeName();
		dataTypeName = decorateDataTypeNameWithId(dataTypeName, entryId);
		ExperimentTextEntry entry = new ExperimentTextEntry(notebookExperimentId, entryId,
				experimentEntryCriteria.getExperimentEntryName(), dataTypeName, experimentEntryCriteria.getOrder());
		setCriteriaOnEntry(entry, experimentEntryCriteria);
		experimentEntryList.add(entry);

		return entry;
	}

	@Override
	public synchronized void setExperimentEntry(ExperimentEntry experimentEntry, User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The cast requires a UserMock, since record lookups below need one.
		final UserMock userMock = (UserMock) user;
		final long tabID = experimentEntry.getNotebookExperimentTabId();

		// The target tab is looked up first, so an unknown tab ID leaves the entry where it was.
		NotebookExperimentTab tab = tabs.stream().filter(t -> t.getNotebookExperimentTabId() == tabID)
				.findFirst().orElseThrow(
						() -> new ServerException("Tab ID " + tabID + " is not found in notebook " + notebookExperimentId));
		// J-
		final List<NotebookExperimentTab> oldTabs = tabToEntries.keySet().stream()
				.filter(t -> tabToEntries.get(t).contains(experimentEntry))
				.filter(t -> t.getNotebookExperimentTabId() != tabID)
				.collect(toList());
		// J+
		oldTabs.forEach(t -> tabToEntries.remove(t, experimentEntry));
		// HashMultimap keeps one copy of an equal entry per tab, so calling this again for an
		// entry already in place changes nothing.
		tabToEntries.put(tab, experimentEntry);

		// Form and attachment entries are bound to the single record they reference
		if (experimentEntry instanceof ExperimentFormEntry) {
			long recordId = ((ExperimentFormEntry) experimentEntry).getRecordId();
			setExperimentEntryRecordId(experimentEntry, userMock, recordId);
		} else if (experimentEntry instanceof ExperimentAttachmentEntry) {
			long recordId = ((ExperimentAttachmentEntry) experimentEntry).getRecordId();
			setExperimentEntryRecordId(experimentEntry, userMock, recordId);
		}
	}

	/**
	 * Returns null and stores nothing.
	 */
	public EnbEntry addStaticAttachmentOnEntry(HasStaticAttachment<?> entry, String fileName, byte[] data, User user) throws RemoteException, ServerException {
		return null;
	}

	/**
	 * Returns null and removes nothing.
	 */
	public EnbEntry removeStaticAttachmentOnEntry(HasStaticAttachment<?> entry, EntryStaticAttachment dataFileAttachment, User user) throws RemoteException, ServerException {
		return null;
	}

	/**
	 * Returns an empty array for every attachment.
	 */
	public byte[] getStaticAttachmentData(EntryStaticAttachment attachment, User user) throws RemoteException, ServerException {
		return new byte[0];
	}

	public EnbEntry setStaticAttachmentOnEntry(HasStaticAttachment hasStaticAttachment, String name, byte[] data, User user) {
		throw new UnsupportedOperationException("This operation is not supported in unit test yet.");
	}

	/**
	 * Replaces the records bound to the entry with the record of the given ID,
	 * looked up in the context of the given user.
	 */
	private void setExperimentEntryRecordId(ExperimentEntry experimentEntry, UserMock userMock, long recordId)
			throws ServerException {
		// Old bindings are dropped first, so a rebind replaces the record; if the lookup then
		// fails, the entry stays with no record.
		entryToRecords.removeAll(experimentEntry);
		// The lookup uses the entry's data type and the given user, so a record of another type or
		// absent for that user is not found.
		List<DataRecordMock> recordList = dataRecordManager.findDataRecordsByRecordId(experimentEntry.getDataTypeName(),
				Collections.singletonList(recordId), userMock);

		if (recordList.isEmpty()) {
			throw new ServerException("Data record with record ID " + recordId + " is not found under user context of "
					+ userMock.getUsername() + ".");
		}

		// Only the first record found is bound.
		entryToRecords.put(experimentEntry, recordList.get(0));
	}

	/**
	 * Binds each given entry in turn without replacing the entry list; checked exceptions surface
	 * unchecked through throwingConsumerWrapper, and the first failure stops the loop.
	 */
	public void setExperimentEntryList(List<ExperimentEntry> experimentEntryList, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		experimentEntryList
				.forEach(IterableUtil.throwingConsumerWrapper(entry -> setExperimentEntry(entry, user)));
	}

	/**
	 * Needs the same locks as the add methods; takes the entry out of the list, its criteria
	 * record models and every tab holding it.
	 */
	public void removeExperimentEntry(ExperimentEntry experimentEntry, User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isEntryAddable() || !isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		experimentEntryList.remove(experimentEntry);
		entryRecordModelMultimap.removeAll(experimentEntry);

		List<NotebookExperimentTab> tabs = tabToEntries.keySet().stream()
				.filter(t -> tabToEntries.get(t).contains(experimentEntry)).collect(toList());
		tabs.forEach(tab -> tabToEntries.remove(tab, experimentEntry));
	}

	/**
	 * One result list per entry, in the order of the given list.
	 */
	public List<List<Map<String, Object>>> getDataForExperimentEntry(List<ExperimentEntry> experimentEntryList,
			User user) throws RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return experimentEntryList.stream()
				.map(IterableUtil
						.throwingFunctionWrapper(entry -> getDataForExperimentEntry(entry, user)))
				.collect(toList());
	}

	/**
	 * Types that ElnBaseDataType calls ELN types return the fields of every record of that type
	 * for the user; other types return the fields of the record models built from criteria rows.
	 */
	public List<Map<String, Object>> getDataForExperimentEntry(ExperimentEntry experimentEntry, User user)
			throws RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (ElnBaseDataType.isELNDataType(experimentEntry.getDataTypeName())) {
			List<DataRecord> recs = dataRecordManager.getAllRecordsOfType(experimentEntry.getDataTypeName(), user);
			return dataRecordManager.getFieldsForRecords(recs, user);
		}
		return entryRecordModelMultimap.get(experimentEntry).stream().map(RecordModel::getFields).collect(toList());
	}

	/**
	 * Collects every entry with that exact name into a set, so results come in set order and are
	 * flattened into one list; no match gives an empty list.
	 */
	public List<Map<String, Object>> getDataForExperimentEntry(String entryName, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		Set<ExperimentEntry> entries = experimentEntryList.stream()
				.filter(entry -> entry.getExperimentEntryName().equals(entryName)).collect(toSet());

		return entries.stream()
				.map(IterableUtil.throwingFunctionWrapper(entry -> getDataForExperimentEntry(entry, user)))
				.flatMap(List::stream).collect(toList());
	}

	/**
	 * One record list per entry, in input order; checked exceptions come back unchecked through
	 * throwingFunctionWrapper.
	 */
	@Override
	public List<List<DataRecord>> getDataRecordsForExperimentEntry(List<ExperimentEntry> experimentEntryList,
			User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return experimentEntryList.stream()
				.map(IterableUtil.throwingFunctionWrapper(entry -> getDataRecordsForExperimentEntry(entry, user)))
				.collect(toList());
	}

	/**
	 * ELN base types return all records of the type for the user; other entries return a new list
	 * of their bound records, so changes to it do not touch the binding.
	 */
	public List<DataRecord> getDataRecordsForExperimentEntry(ExperimentEntry experimentEntry, User user)
			throws RemoteException, ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (ElnBaseDataType.isELNDataType(experimentEntry.getDataTypeName())) {
			return dataRecordManager.getAllRecordsOfType(experimentEntry.getDataTypeName(), user);
		}

		return new ArrayList<>(entryToRecords.get(experimentEntry));
	}

	/**
	 * Finds the entry by name through getExperimentEntry and delegates to the entry variant.
	 */
	public List<DataRecord> getDataRecordsForExperimentEntry(String experimentEntryName, User user)
			throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		ExperimentEntry entry = getExperimentEntry(experimentEntryName, user);
		return getDataRecordsForExperimentEntry(entry, user);
	}

	public DataRecordPageResult<DataRecordPageId, DataRecord> getDataRecordsForExperimentEntry(long experimentEntryId,
			DataRecordPageCriteria<DataRecordPageId> dataRecordPageCriteria, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	@Override
	public String getNotebookExperimentOwner(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return owner;
	}

	/**
	 * Requires a modifiable notebook; afterwards the previous owner counts as a non-owner in
	 * isStatusUnlocked and needs the author role to edit.
	 */
	public void transferOwnership(String owner, User user) throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		if (!isModifiable())
			throw new ServerException("Notebook has been locked for editing: " + notebookName);

		this.owner = owner;
	}

	@Override
	public Long getSourceTemplateId() {
		return null;
	}

	/**
	 * The ID of the overview entry made by the constructor or found again by copyFrom.
	 */
	public Long getTitleFormEntryId() {
		return overviewEntry.getExperimentEntryId();
	}

	/**
	 * Maps the username of every user holding any role in this notebook experiment
	 * to the IDs of the user groups that user belongs to.
	 *
	 * @return Map from username to the user's group IDs.
	 */
	public Map<String, Set<Integer>> getCurrentUserGroupMap() {
		try {
			final VeloxUserManagerMock userMan = (VeloxUserManagerMock) exemplarContext.getDataMgmtServer().getVeloxUserManager(user);
			// Keyed by username; Collectors.toMap throws IllegalStateException if two user infos
			// share a username.
			final Map<String, UserInfo> infoByUsername = userMan.getUserInfoList(user).stream()
					.collect(toMap(UserInfo::getUsername, info -> info));

			Map<String, Set<Integer>> ret = new HashMap<>();
			for (String username : infoByUsername.keySet()) {
				// Each username costs a new role assignment lookup through getMergedUserRole.
				NotebookExperimentRole role = getMergedUserRole(username);
				if (role != null && role.hasRole(RoleType.AnyRole)) {
					final Set<Integer> groupIds = infoByUsername.get(username).getGroupMap().keySet();
					ret.put(username, groupIds);
				}
			}
			return ret;
		} catch (Exception e) {
			// Any failure, including ServerException and RemoteException, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public Date getApprovalDueDate(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return approvalDate;
	}

	public CustomReport getNotebookExperimentAuditLogHistoryReport(User user) {
		throw new UnsupportedOperationException("Datarecord operations are not supported in unit testers.");
	}

	/**
	 * Determines whether the user is allowed to make modifications based on status.
	 * If the user is not the owner, additionally requires that the user is the
	 * author.
	 *
	 * @return True if the notebook status is in an unlocked state and the user is
	 *         either the owner or holds the author role.
	 */
	private boolean isStatusUnlocked() {
		try {
			// Uses this instance's user rather than a user argument, so each session copy answers
			// for its own user.
			if (!owner.equals(user.getUsername())) {
				getNotebookExperimentRoleAssignment(user);
				NotebookExperimentRole userRole = getMergedUserRole(user.getUsername());
				if (userRole == null) {
					return false;
				}
				if (!userRole.isAuthor()) {
					return false;
				}
			}
			// Roles only narrow access: a non-owner author is still locked out when the status is
			// not one of these three.
			return notebookStatus == NotebookExperimentStatus.New
					|| notebookStatus == NotebookExperimentStatus.UnlockedChangesRequired
					|| notebookStatus == NotebookExperimentStatus.UnlockedElnAdministrator;

		} catch (Exception e) {
			// Role lookup failures come back unchecked, so isModifiable and isEntryAddable declare
			// no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get the User's permission role in that notebook experiment, by merging the
	 * role assignments from user and from any of the assigned User Groups that the
	 * Users belongs to.
	 *
	 * @param username The Username for which the role is obtained.
	 * @return The merged Role for that user, or null if the user has no role.
	 */
	@Nullable
	public NotebookExperimentRole getMergedUserRole(String username) throws ServerException, RemoteException {
		// The assignment and user info are looked up with this instance's user, whichever username
		// is asked about.
		final NotebookExperimentRoleAssignment assignments = getNotebookExperimentRoleAssignment(user);
		final VeloxUserManagerMock userMan = (VeloxUserManagerMock) exemplarContext.getDataMgmtServer().getVeloxUserManager(user);
		final UserInfo userInfo = userMan.getUserInfo(user, username);
		// No assignment for this notebook means no role, even after the user info lookup
		// succeeded.
		if (assignments == null)
			return null;

		NotebookExperimentRole role = assignments.getUserRole(username);
		// A user with no direct role starts from an all-false role, so a role held only through a
		// group still counts.
		if (role == null)
			role = new NotebookExperimentRole(false, false, false, false);

		// Folds in the role of each group the user belongs to; for a user with no direct role in
		// group 5, where group 5 holds the author role, the result is group 5's role.
		for (Integer groupId : userInfo.getGroupMap().keySet()) {
			NotebookExperimentRole groupRole = assignments.getGroupRole(groupId);
			if (groupRole != null)
				role.mergeFrom(groupRole);
		}

		// A merged role with nothing granted is reported as null, matching the no-assignment case.
		if (role.hasNoRole()) {
			return null;
		}

		return role;
	}

	/**
	 * Both the status and role check and the flag must allow it.
	 */
	public boolean isModifiable() {
		return isStatusUnlocked() && isModifiable;
	}

	/**
	 * Gates every add method and removeExperimentEntry.
	 */
	public boolean isEntryAddable() {
		return isStatusUnlocked() && isAddable;
	}

	/**
	 * Entry comments throw for every call in this class.
	 */
	public ExperimentEntryComment createExperimentEntryComment(ExperimentEntry experimentEntry, User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	public void addExperimentEntryComment(ExperimentEntryComment experimentEntryComment,
			ExperimentEntry experimentEntry, ClientCallbackRMI clientCallbackRMI, User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	public void deleteExperimentEntryComment(ExperimentEntryComment experimentEntryComment,
			ExperimentEntry experimentEntry, ClientCallbackRMI clientCallbackRMI, User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	public void editExperimentEntryComment(ExperimentEntryComment experimentEntryComment,
			ExperimentEntry experimentEntry, User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	public List<ExperimentEntryComment> getExperimentEntryCommentList(ExperimentEntry experimentEntry,
			User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	public ExperimentEntryComment getExperimentEntryComment(long commentId, User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	/**
	 * Returns the first entry with the ID, or null when there is none.
	 */
	public ExperimentEntry getExperimentEntry(long experimentEntryId, User user) {
		return experimentEntryList.stream().filter(entry -> entry.getExperimentEntryId() == experimentEntryId)
				.findAny().orElse(null);
	}

	@Override
	public ExperimentEntry getExperimentEntry(String experimentEntryName, User user) {
		return experimentEntryList.stream().filter(entry -> entry.getExperimentEntryName().equals(experimentEntryName))
				.findAny().orElse(null);
	}

	/**
	 * Exact, case-sensitive match on the stored data type name, so a decorated name such as
	 * "ELNSampleDetail_42" must be given in full.
	 */
	public List<ExperimentEntry> getExperimentEntryList(String dataTypeName, User user) {
		return experimentEntryList.stream().filter(entry -> entry.getDataTypeName().equals(dataTypeName))
				.collect(toList());
	}

	/**
	 * Resolves the entry's related IDs against the entry list, skipping IDs with no entry; only a
	 * null ID list uses the multimap.
	 */
	public List<ExperimentEntry> getRelatedEntryList(ExperimentEntry experimentEntry, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		final List<Long> relatedIds = experimentEntry.getRelatedEntryIdList();
		if (relatedIds == null)
			return entryToRelatedEntryList.get(experimentEntry);
		return experimentEntryList.stream().filter(e -> relatedIds.contains(e.getExperimentEntryId()))
				.collect(toList());
	}

	public DataRecord setNotebookExperimentPDF(byte[] bytes, User user) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	/**
	 * Records are added as given, without turning them into session records; a record equal to one
	 * already bound is kept once.
	 */
	@Override
	public void addRecordsToTableEntry(ExperimentTableEntry experimentTableEntry, List<DataRecord> dataRecordList,
			User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		entryToRecords.putAll(experimentTableEntry, dataRecordList);
	}

	/**
	 * Records are found by ID within the entry's data type for the given user before they are
	 * bound.
	 */
	public void addRecordIdsToTableEntry(ExperimentTableEntry experimentTableEntry, Collection<Long> recordIds,
			User user) throws ServerException, RemoteException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		final List<DataRecordMock> records = dataRecordManager.findDataRecordsByRecordId(
						experimentTableEntry.getDataTypeName(), recordIds, (UserMock) user);
		entryToRecords.putAll(experimentTableEntry, records);
	}

	@Override
	public void removeRecordsFromTableEntry(ExperimentTableEntry experimentTableEntry, List<Long> dataRecordList,
			User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The list holds record IDs, so match them against the bound records' IDs
		entryToRecords.get(experimentTableEntry).removeIf(rec -> dataRecordList.contains(rec.getRecordId()));
	}

	/**
	 * Creates and stores an empty map on first access, so even a read leaves an entry in
	 * experimentEntryMapMap.
	 */
	private Map<String, String> getEntryOptionsDirectRef(ExperimentEntry experimentEntry, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		Map<String, String> map = experimentEntryMapMap.get(experimentEntry);
		if (map == null) {
			map = new HashMap<>();
			experimentEntryMapMap.put(experimentEntry, map);
		}

		return map;
	}

	@Override
	public Map<String, String> getEntryOptions(ExperimentEntry experimentEntry, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Copy on read
		return new HashMap<String, String>(getEntryOptionsDirectRef(experimentEntry, user));
	}

	/**
	 * Keys not present are ignored.
	 */
	public void removeEntryOptions(ExperimentEntry experimentEntry, List<String> entryOptionKeyList, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		Map<String, String> map = getEntryOptionsDirectRef(experimentEntry, user);
		for (String key: entryOptionKeyList) {
			map.remove(key);
		}
	}

	/**
	 * Keys already present are overwritten with the added values.
	 */
	public void addEntryOptions(ExperimentEntry experimentEntry, Map<String, String> additionMap, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		Map<String, String> map = getEntryOptionsDirectRef(experimentEntry, user);
		map.putAll(additionMap);
	}

	@Override
	public void setEntryOptions(ExperimentEntry experimentEntry, Map<String, String> setMap, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		Map<String, String> map = getEntryOptionsDirectRef(experimentEntry, user);
		map.clear();
		map.putAll(setMap);
	}

	@Override
	public DataRecord getExperimentDataRecord(User user) {
		return expRec;
	}

	@Override
	public List<NotebookExperimentRoleCandidate> getNotebookExperimentRoleCandidateList() {
		List<DataRecord> parents = expRec.getParentList(user);
		if (parents.size() != 1) {
			return new ArrayList<>();
		}

		DataRecord parent = parents.iterator().next();

		return notebookMan.getNotebookExperimentRoleCandidates(parent, user);
	}

	@Override
	public void setNotebookExperimentRoleAssignment(
			NotebookExperimentRoleAssignment notebookExperimentRoleAssignment,
			User user) throws ServerException {
		try {
			notebookMan.setNotebookExperimentRoleAssignment(notebookExperimentId, notebookExperimentRoleAssignment,
					user);
		} catch (Exception e) {

			throw new ServerException(e);
		}
	}

	/**
	 * Wraps the single entry in a one-element list and delegates.
	 */
	public NotebookExperimentTab addNotebookExperimentTab(String notebookExperimentTabName,
			ExperimentEntry experimentEntry, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return addNotebookExperimentTab(notebookExperimentTabName, Collections.singletonList(experimentEntry), user);
	}

	@Override
	public NotebookExperimentTab addNotebookExperimentTab(String notebookExperimentTabName,
			List<ExperimentEntry> experimentEntryList, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		long tabId = getNextTabId();
		NotebookExperimentTab tab = new NotebookExperimentTab(notebookExperimentId, tabId, notebookExperimentTabName);
		tabs.add(tab);
		tabToEntries.putAll(tab, experimentEntryList);

		// Update entry
		experimentEntryList.forEach(e -> e.setNotebookExperimentTabId(tab.getNotebookExperimentTabId()));

		return tab;
	}

	/**
	 * Removes each entry of the tab through removeExperimentEntry, which checks the locks and can
	 * throw part way through, and then the tab. The entries are copied to a list first because
	 * removeExperimentEntry edits the same multimap.
	 */
	public void removeNotebookExperimentTab(NotebookExperimentTab notebookExperimentTab, User user)
			throws ServerException {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		for (ExperimentEntry entry: new ArrayList<>(tabToEntries.get(notebookExperimentTab))) {
			// Skips the null entries copyFrom can leave in a tab.
			if (entry != null)
				removeExperimentEntry(entry, user);
		}
		// Clears whatever remains, such as null entries, before the tab leaves the list.
		tabToEntries.removeAll(notebookExperimentTab);
		tabs.remove(notebookExperimentTab);
	}

	@Override
	public List<NotebookExperimentTab> getNotebookExperimentTabList(User user) {
		// In the order the tabs were added, including tabs with no entries.
		return new ArrayList<>(tabs);
	}

	/**
	 * Returns the tab's entries in HashMultimap order, not insertion order, leaving out nulls.
	 */
	public List<ExperimentEntry> getNotebookExperimentTabEntryList(NotebookExperimentTab notebookExperimentTab,
			User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		return tabToEntries.get(notebookExperimentTab).stream().filter(Objects::nonNull).collect(toList());
	}

	/**
	 * Replaces the stored tab at its index with the given instance; tabs not in the list throw.
	 */
	public void setNotebookExperimentTab(NotebookExperimentTab notebookExperimentTab, User user)
			throws ServerException {
		// J-
		if (!tabs.contains(notebookExperimentTab)) {
			throw new ServerException("Notebook Experiment Tab " + notebookExperimentTab
					+ " is not valid for experiment " + notebookExperimentId);
		}
		// J+
		// The passed instance replaces the stored one, so changes carried on it, such as a new
		// name, show in getNotebookExperimentTabList.
		tabs.set(tabs.indexOf(notebookExperimentTab), notebookExperimentTab);
	}

	@Override
	public void createNotebookExperimentESignature(ESignAuthentication eSignAuthentication, Date date,
			NotebookExperimentStatus notebookExperimentStatus, ClientCallbackRMI clientCallbackRMI, User user)
			throws RemoteException, ServerException {
		if (!eSignAuthentication.isAuthenticated()) {
			throw new ServerException("User is not authenticated.");
		}
		NotebookExperimentESignature eSignature = new NotebookExperimentESignature();
		eSignature.setUsername(eSignAuthentication.getUserInfo().getUsername());
		eSignature.setApprovalDueDate(date);
		eSignature.setTimestamp(new Date());
		eSignature.setNotebookExperimentStatus(notebookExperimentStatus);
		eSignature.setComments(eSignAuthentication.getUserComment());
		eSignature.setNotebookExperimentId(getNotebookExperimentId());
		notebookMan.addExperimentESignature(this, eSignature);
	}

	/**
	 * Same as the notebook signature, plus the entry status and entry ID, and stored against that
	 * entry through the manager.
	 */
	public void createExperimentEntryESignature(ESignAuthentication eSignAuthentication,
			ExperimentEntry experimentEntry, Date date, ExperimentEntryStatus experimentEntryStatus,
			ClientCallbackRMI clientCallbackRMI, User user) throws RemoteException, ServerException {
		if (!eSignAuthentication.isAuthenticated()) {
			throw new ServerException("User is not authenticated.");
		}
		ExperimentEntryESignature eSignature = new ExperimentEntryESignature();
		eSignature.setUsername(eSignAuthentication.getUserInfo().getUsername());
		eSignature.setApprovalDueDate(date);
		eSignature.setTimestamp(new Date());
		eSignature.setComments(eSignAuthentication.getUserComment());
		eSignature.setExperimentEntryStatus(experimentEntryStatus);
		eSignature.setNotebookExperimentId(getNotebookExperimentId());
		eSignature.setExperimentEntryId(experimentEntry.getExperimentEntryId());
		notebookMan.addEntryESignature(this, experimentEntry, eSignature);
	}

	/**
	 * Read back from the manager by entry ID alone.
	 */
	public List<ExperimentEntryESignature> getExperimentEntryESignatures(ExperimentEntry experimentEntry, User user) {
		return notebookMan.getEntryESignatures(experimentEntry.getExperimentEntryId());
	}

	@Override
	public List<NotebookExperimentESignature> getNotebookExperimentESignatures(User user) {
		// Read back from the manager by notebook ID.
		return notebookMan.getExperimentESignatures(getNotebookExperimentId());
	}

	@Override
	public Map<String, String> getNotebookExperimentOptionMap(User user) {
		return new HashMap<>(notebookExperimentTag);
	}

	/**
	 * Stores the option without a login check, overwriting any earlier value for the key.
	 */
	public void setNotebookExperimentOption(String optionKey, String optionValue, User user) {
		notebookExperimentTag.put(optionKey, optionValue);
	}

	public void removeNotebookExperimentOption(String optionKey, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		notebookExperimentTag.remove(optionKey);
	}

	@Override
	public void setNotebookExperimentOptionMap(Map<String, String> map, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		notebookExperimentTag.clear();
		notebookExperimentTag.putAll(map);
	}

	/**
	 * Runs every plugin marked for entry validation; the first failing result returns false and
	 * leaves the entry status alone. When all pass, or none exist, the entry becomes Completed and
	 * is bound again through setExperimentEntry.
	 */
	public EnbPluginResult validateExperimentEntry(User user, ExperimentEntry experimentEntry, Object contextData,
			ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
		ServerPluginManager pluginMan = exemplarContext.getDataMgmtServer().getServerPluginManager(user);
		List<ServerPluginDescriptor> initServerPlugins = pluginMan.getDescriptorList().stream()
				.filter(spd -> spd.isExperimentEntryValidation()).collect(toList());

		for (ServerPluginDescriptor serverPluginDescriptor : initServerPlugins) {
			// The position passes the entry's order plus one with its tab, column span and column
			// order.
			ExperimentEntryPosition experimentEntryPosition = new ExperimentEntryPosition(
					experimentEntry.getNotebookExperimentTabId(), experimentEntry.getOrder() + 1,
					experimentEntry.getColumnSpan(), experimentEntry.getColumnOrder());
			ServerPluginContextBuilder serverPluginContextBuilder = ServerPluginContext.builder()
					.clientCallbackRMI(Optional.ofNullable(exemplarContext.getClientCallback())
							.map(IterableUtil.throwingFunctionWrapper(ClientCallbackOperations::getClientCallbackRMI))
							.orElse(null))
					.contextData(contextData).experimentEntryPosition(experimentEntryPosition).notebookExperiment(this)
					.experimentEntry(experimentEntry).pluginPoint(PluginPoint.EXPERIMENTENTRYVALIDATION).user(user);
			// Wraps the built context in ServerPluginContextMock with this instance's context
			// before running, unlike the initialization path, which passes the builder.
			PluginResult result = pluginMan.runPlugin(
					new ServerPluginManagerMock.ServerPluginContextMock(serverPluginContextBuilder, exemplarContext),
					serverPluginDescriptor);
			if (!result.isPassed()) {
				return new EnbPluginResult(false);
			}
		}
		experimentEntry.setEntryStatus(ExperimentEntryStatus.Completed);
		setExperimentEntry(experimentEntry, user);

		return new EnbPluginResult(true);
	}

	public EnbPluginResult executeFieldSetAutoRunPlugins(User user, EnbFieldSet enbFieldSet,
			ExperimentEntry experimentEntry, Object contextData, ClientCallbackRMI clientCallbackRMI) {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	/**
	 * Same flow as validation, with the entry-initialization plugins; when all pass, the entry
	 * becomes Enabled and is bound again.
	 */
	public EnbPluginResult initializeExperimentEntry(User user, ExperimentEntry experimentEntry, Object contextData,
			ClientCallbackRMI clientCallbackRMI) throws RemoteException, ServerException {
		ServerPluginManager pluginMan = exemplarContext.getDataMgmtServer().getServerPluginManager(user);
		List<ServerPluginDescriptor> initServerPlugins = pluginMan.getDescriptorList().stream()
				.filter(spd -> spd.isExperimentEntryInitialization()).collect(Collectors.toList());

		for (ServerPluginDescriptor serverPluginDescriptor : initServerPlugins) {
			ExperimentEntryPosition experimentEntryPosition = new ExperimentEntryPosition(
					experimentEntry.getNotebookExperimentTabId(), experimentEntry.getOrder() + 1,
					experimentEntry.getColumnSpan(), experimentEntry.getColumnOrder());
			ServerPluginContextBuilder serverPluginContextBuilder = ServerPluginContext.builder()
					.clientCallbackRMI(Optional.ofNullable(exemplarContext.getClientCallback())
							.map(IterableUtil.throwingFunctionWrapper(ClientCallbackOperations::getClientCallbackRMI))
							.orElse(null))
					.contextData(contextData).experimentEntryPosition(experimentEntryPosition).notebookExperiment(this)
					.experimentEntry(experimentEntry).pluginPoint(PluginPoint.EXPERIMENTENTRYINITIALIZATION).user(user);
			PluginResult result = pluginMan.runPlugin(serverPluginContextBuilder, serverPluginDescriptor);
			if (!result.isPassed()) {
				return new EnbPluginResult(false);
			}
		}
		experimentEntry.setEntryStatus(ExperimentEntryStatus.Enabled);
		setExperimentEntry(experimentEntry, user);

		return new EnbPluginResult(true);
	}

	public EnbPluginResult executeClosePlugins(User user, ClientCallbackRMI clientCallbackRMI)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This operation is not supported during unit tests.");
	}

	public EnbPluginResult executeOpenPlugins(User user, ClientCallbackRMI clientCallbackRMI)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This operation is not supported during unit tests.");
	}

	/**
	 * Sets the date returned by getApprovalDueDate, with no login or lock check.
	 */
	public void setApprovalDate(Date approvalDate) {
		this.approvalDate = approvalDate;
	}

	/*
	 * Hand out user-specific reference
	 */
	NotebookExperimentMock getSessionRef(UserMock user) throws ServerException, RemoteException {
		if (dbRef == null) {
			assert user == exemplarContext.getUser();
			return this;
		} else if (dbRef != this) {
			return dbRef.getSessionRef(user);
		} else {
			if (dbRef.userSessionRefMap.get(user) == null) {
				// Session reference
				NotebookExperimentMock sessionClone = new NotebookExperimentMock(user.getExemplarContext(), dbRef);
				dbRef.userSessionRefMap.put(user, sessionClone);
			}
			return dbRef.userSessionRefMap.get(user);
		}
	}

	void setSessionRef(NotebookExperimentMock notebookExperiment, UserMock user) {
		// Needs a dbRef; replaces the cached copy for the user, so later getSessionRef calls
		// return the given instance.
		dbRef.userSessionRefMap.put(user, notebookExperiment);
	}

	/**
	 * Returns an empty array for every attachment.
	 */
	public byte[] getStaticAttachmentData(HasStaticAttachment hasStaticAttachment, User user) {
		return new byte[0];
	}

	public RemoteOutputStream openNotebookExperimentPdfOutputStream(User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not available during unit tests.");
	}

	public boolean hasAssignedRules(User authorizingUser) throws RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public void lockExperimentEntry(Long experimentEntryId, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public void unlockExperimentEntries(Collection<Long> experimentEntryIdList, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public Map<Long, UserInfo> getEntryLocks(User user) throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public Map<Long, UserInfo> getEntryLocks(Collection<Long> experimentEntryIdList, User user)
			throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	/**
	 * Unlike the variant without a user, this one passes the experiment record itself, not its
	 * parent.
	 */
	public List<NotebookExperimentRoleCandidate> getNotebookExperimentRoleCandidateList(
			User user)
            throws ServerException, RemoteException {
		return notebookMan.getNotebookExperimentRoleCandidates(expRec, user);
	}

	@Override
	public void storeEnbDataTypeDefinition(DataTypeDefinition dataTypeDefinition, User user)
			throws RemoteException, ServerException {
		DataTypeManagerMock dataTypeManagerMock = (DataTypeManagerMock) exemplarContext.getDataMgmtServer().getDataTypeManager(user);
		dataTypeManagerMock.storeEnbDataTypeDefinition(user, dataTypeDefinition);
	}

	/**
	 * Creates the definition through that user's data type manager without storing it.
	 */
	public DataTypeDefinition createEnbDataTypeDefinition(String enbDataTypeName, User user)
			throws RemoteException {
		DataTypeManagerMock dataTypeManagerMock = (DataTypeManagerMock) exemplarContext.getDataMgmtServer().getDataTypeManager(user);
		return dataTypeManagerMock.createEnbDataTypeDefinition(user, enbDataTypeName);
	}

	@Override
	public DataTypeDefinition getEditableEnbDataTypeDefinition(ExperimentEntry entry, User user)
			throws RemoteException {
		return getDataTypeDefinitionForEntry(entry, user);
	}

	/**
	 * Returns null for a null entry or a blank data type name; otherwise the definition registered
	 * for that name.
	 */
	public DataTypeDefinition getDataTypeDefinitionForEntry(ExperimentEntry entry, User user)
			throws RemoteException {
		DataTypeManagerMock dataTypeManagerMock = (DataTypeManagerMock) exemplarContext.getDataMgmtServer().getDataTypeManager(user);
		if (entry != null && (!StringUtils.isBlank(entry.getDataTypeName()))) {
			return dataTypeManagerMock.getDataTypeDefinition(entry.getDataTypeName());
		}
		return null;
	}

	/**
	 * Returns null when no entry has the ID.
	 */
	public DataTypeDefinition getDataTypeDefinitionForEntryId(Long entryId, User user)
			throws RemoteException {
		ExperimentEntry entry = getExperimentEntry(entryId, user);
		if (entry == null) {
			return null;
		}
		return getDataTypeDefinitionForEntry(entry, user);
	}

	/**
	 * Entries with no definition are left out of both maps; entries sharing a data type share one
	 * key in the name map.
	 */
	public ElnDataTypeDefinitionResult getDataTypeDefinitionsForEntries(
			List<ExperimentEntry> entryList, User user)
            throws RemoteException {
		Map<String, DataTypeDefinition> dataTypeNameMap = new HashMap<>();
		Map<Long, DataTypeDefinition> entryIdMap = new HashMap<>();
		for (ExperimentEntry entry : entryList) {
			DataTypeDefinition dtDef = getDataTypeDefinitionForEntry(entry, user);
			if (dtDef != null) {
				dataTypeNameMap.put(dtDef.getDataTypeName(), dtDef);
				entryIdMap.put(entry.getExperimentEntryId(), dtDef);
			}
		}

		return ElnDataTypeDefinitionResult.builder().dataTypeNameMap(dataTypeNameMap)
				.entryIdMap(entryIdMap).build();
	}

	/**
	 * IDs with no entry are ignored, and entries keep the order of the entry list.
	 */
	public ElnDataTypeDefinitionResult getDataTypeDefinitionsForEntryIds(List<Long> entryIdList,
			User user) throws RemoteException {
		List<ExperimentEntry> entryList = getExperimentEntryList(user).stream()
				.filter(entry -> entryIdList.contains(entry.getExperimentEntryId())).collect(toList());

		return getDataTypeDefinitionsForEntries(entryList, user);
	}

	public LocationAssignmentType getLocationAssignmentType() {
		return locationAssignmentType;
	}

	/**
	 * Stored without login or lock checks and not carried over by copyFrom.
	 */
	public void setLocationAssignmentType(LocationAssignmentType locationAssignmentType, User user)
            throws RemoteException, ServerException {
		this.locationAssignmentType = locationAssignmentType;
	}

	public void copyEntriesToTemplate(List<ExperimentEntry> entryList, User user)
			        throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	@Override
	public NotebookExperimentRoleAssignment getNotebookExperimentRoleAssignment(User user)
			        throws ServerException, RemoteException {
		// Requests the map for this notebook's ID alone and returns null when it holds no
		// assignment.
		Map<Long, NotebookExperimentRoleAssignment> assignmentMap = notebookMan
                .getNotebookExperimentRoleAssignmentMap(Arrays.asList(notebookExperimentId), user);
		return assignmentMap.get(notebookExperimentId);
	}

	/**
	 * Always false.
	 */
	public boolean isInheritAccessFromParents() throws RemoteException, ServerException {
		return false;
	}

	/**
	 * Always false, whoever asks.
	 */
	public boolean isOnlyEntrySubmitRulesAssigned(User authorizingUser) throws RemoteException {
		return false;
	}

	/**
	 * Temp data entries throw here.
	 */
	public ExperimentTempDataEntry addExperimentTempDataEntry(ExperimentEntryCriteria experimentEntryCriteria,
			 User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}

	public List<ExperimentEntry> addProtocolTemplate(ProtocolTemplate protocolTemplate,
			ExperimentEntryPosition position,  User user) throws RemoteException, Exception {
		throw new UnsupportedOperationException("Not available in unit testing at this time.");
	}
}
