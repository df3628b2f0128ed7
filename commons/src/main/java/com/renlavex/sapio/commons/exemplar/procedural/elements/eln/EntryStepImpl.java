/*
 * Wraps one notebook experiment entry as a Step. Name, id, order, description and status are read
 * from and written to the entry object. Options, records and tabs go through the owning
 * experiment. Records are loaded once into the record model instance manager and cached in a set,
 * which addRecords and removeRecords update alongside their calls to the experiment. Status and
 * type values are translated through EntryStatusImpl and EntryTypeImpl. Changes to the entry
 * object itself (status, description, form or attachment record id) are only sent back when
 * storeChanges passes the entry to setExperimentEntry.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.eln;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.EnbEntry;
import com.renlavex.api.eln.experimententry.ExperimentAttachmentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContextRoot;
import com.renlavex.sapio.commons.exemplar.eln.impl.ElnNotebookManagerImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

public class EntryStepImpl extends ManagerBase implements Step {
	
	/**
	 * Field name whose values removeRecords collects to tell the experiment which table rows to
	 * drop.
	 */
	private static final String RECORDID = "RecordId";

	private final ExperimentEntry experimentEntry;
	
	private final NotebookExperiment notebookExperiment;
	
	private final RecordModelManager recordModelMan;
	
	private final RecordModelInstanceManager instanceMan;
	
	/**
	 * Lazily filled record cache. Null means getRecords has not run yet. addRecords and
	 * removeRecords load it first so they can keep it in step with the entry.
	 */
	private Set<RecordModel> entryRecords = null;
	
	/**
	 * Only the experiment is checked for null. Nearly every method dereferences the entry, so a
	 * null entry fails on first use.
	 */
	public EntryStepImpl(@NonNull NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, @NonNull ExemplarContext exemplarContext) {
		setExemplarContext(exemplarContext);
		this.experimentEntry = experimentEntry;
		this.notebookExperiment = notebookExperiment;
		this.recordModelMan = this.getInstance(RecordModelManager.class);
		this.instanceMan = this.recordModelMan.getInstanceManager();
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getName()
	 */
	@Override
	public String getName() throws Exception {
		return this.experimentEntry.getExperimentEntryName();
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Element#getTemplateName()
	 */
	@Override
	public String getTemplateName() throws Exception {
		// Template name and template id simply mirror the active entry's name and id.
		return this.getName();
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Element#getActiveId()
	 */
	@Override
	public Long getActiveId() throws Exception {
		return this.experimentEntry.getExperimentEntryId();
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Element#getTemplateId()
	 */
	@Override
	public Long getTemplateId() throws Exception {
		return this.getActiveId();
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getRecords()
	 */
	@Override
	public Collection<RecordModel> getRecords() throws Exception {
		// The first call asks the experiment for the records of a one-entry list and takes the
		// only result list. It registers those records as models and copies them into a HashSet.
		// Later calls return that same live set, so changes made to the entry elsewhere are not
		// seen, and callers that modify the returned set modify the cache.
		if(this.entryRecords == null) {
			this.entryRecords = new HashSet<RecordModel>(this.instanceMan.addExistingRecords(
					notebookExperiment.getDataRecordsForExperimentEntry(Collections.singletonList(this.experimentEntry), user).get(0)));
		}
		return this.entryRecords;
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#addRecords(java.lang.Iterable)
	 */
	@Override
	public void addRecords(Iterable<? extends RecordModel> recordModelsToAdd) throws Exception {
		// A null or empty input returns before the cache is even loaded.
		if(IterableUtil.isBlank(recordModelsToAdd)) { return; }
		if(this.entryRecords == null) {
			this.getRecords();
		}
		
		// The cast holds because getStepType only returns EntryTypeImpl constants or null.
		EntryTypeImpl stepType = (EntryTypeImpl) this.getStepType();
		switch(stepType) {
		case TABLE:
			// If it's a table entry, we can add multiple
			this.notebookExperiment.addRecordsToTableEntry((ExperimentTableEntry) this.experimentEntry,
					RecordModelUtil.getDataRecordList(recordModelsToAdd), this.user);
			// Every given record is sent to the table and added to the cache. A record already
			// present stays once, since the cache is a set.
			Iterables.addAll(this.entryRecords, recordModelsToAdd);
			break;
		// Only the first record is used and any others are ignored. The record id is set on the
		// local entry object, so it needs storeChanges to take effect. The cache is reset to hold
		// just this record.
		case FORM:
			// If it's a form entry, we can add one and replace any existing one
			RecordModel record = recordModelsToAdd.iterator().next();
			((ExperimentFormEntry) this.experimentEntry).setRecordId(record.getRecordId());
			this.entryRecords.clear();
			this.entryRecords.add(record);
			break;
		// Same as the form case, but the attachment name is also copied from the record's data
		// record name.
		case ATTACHMENT:
			// If it's an attachment entry, we can also add one and replace any existing one
			record = recordModelsToAdd.iterator().next();
			((ExperimentAttachmentEntry) this.experimentEntry).setRecordId(record.getRecordId());
			((ExperimentAttachmentEntry) this.experimentEntry).setAttachmentName(record.getDataRecord().getName(this.user));
			this.entryRecords.clear();
			this.entryRecords.add(record);
			break;
		// These types, and every template type through default, throw instead of taking records.
		case PLUGIN:
		case TEXT:
		case DASHBOARD:
		default:
			throw new UnsupportedOperationException("Step type '" + stepType + "' cannot be assigned any data records.");
		}
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#removeRecords(java.lang.Iterable)
	 */
	@Override
	public void removeRecords(Iterable<? extends RecordModel> recordModels) throws Exception {
		if(IterableUtil.isBlank(recordModels)) { return; }
		if(this.entryRecords == null) {
			this.getRecords();
		}
		EntryTypeImpl stepType = (EntryTypeImpl) this.getStepType();
		switch(stepType) {
		// Table rows are removed by their RecordId values, then each model is removed from the
		// cache by set equality.
		case TABLE:
			// If it's a table entry, we can remove one record at a time, or a set of records.
			this.notebookExperiment.removeRecordsFromTableEntry((ExperimentTableEntry) this.experimentEntry,
					RecordModelUtil.getValueList(recordModels, RECORDID), this.user);
			for(RecordModel recordModel : recordModels) {
				this.entryRecords.remove(recordModel);
			}
			break;
		// These types silently accept removal without doing anything. The template types fall
		// through to default and throw, so removing from a TEMPLATE_TABLE fails while removing
		// from a FORM does nothing.
		case FORM:
		case ATTACHMENT:
		case PLUGIN:
		case DASHBOARD:
		case TEXT:
			// Do nothing
			break;
		default:
			throw new UnsupportedOperationException("Step type '" + stepType + "' cannot have any records removed from it.");
		}
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getStepNumber()
	 */
	@Override
	public Integer getStepNumber() {
		// The step number is the entry's order value within the experiment.
		return this.experimentEntry.getOrder();
	}

	/**
	 * Finds the tab whose id equals the entry's tab id and returns its zero-based position in the
	 * experiment's tab list. For tab ids 10, 20, 30 and an entry on tab 20 the result is 1. With
	 * no matching tab, indexOf(null) yields -1.
	 */
	public Integer getTabOrderNumber() throws RemoteException, ServerException {
		return this.notebookExperiment.getNotebookExperimentTabList(user).indexOf(
		this.notebookExperiment.getNotebookExperimentTabList(user).stream().filter(
		tab -> tab.getNotebookExperimentTabId() == this.experimentEntry.getNotebookExperimentTabId().longValue()).findFirst().orElse(null));
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getStatus()
	 */
	@Override
	public Status getStatus() throws Exception {
		// Maps the entry's ExperimentEntryStatus back to the enum, giving null if none of its
		// constants carries that value.
		return EntryStatusImpl.valueOf(this.experimentEntry.getEntryStatus());
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getStepType()
	 */
	@Override
	public StepType getStepType() {
		// Each ELN entry type maps to the EntryTypeImpl constant of the same kind. Any type not
		// listed gives null.
		EnbEntry.EnbEntryType entryType = this.experimentEntry.getEnbEntryType();
		switch(entryType) {
		case Attachment:
			return EntryTypeImpl.ATTACHMENT;
		case Form:
			return EntryTypeImpl.FORM;
		case Plugin:
			return EntryTypeImpl.PLUGIN;
		case Table:
			return EntryTypeImpl.TABLE;
		case Dashboard:
			return EntryTypeImpl.DASHBOARD;
		case TemplateAttachment:
			return EntryTypeImpl.TEMPLATE_ATTACHMENT;
		case TemplateForm:
			return EntryTypeImpl.TEMPLATE_FORM;
		case TemplatePlugin:
			return EntryTypeImpl.TEMPLATE_PLUGIN;
		case TemplateTable:
			return EntryTypeImpl.TEMPLATE_TABLE;
		case TemplateDashboard:
			return EntryTypeImpl.TEMPLATE_DASHBOARD;
		case Text:
			return EntryTypeImpl.TEXT;
		case TemplateText:
			return EntryTypeImpl.TEMPLATE_TEXT;
		default:
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#setStatus(com.renlavex.sapio.commons.exemplar.procedural.elements.Status)
	 */
	@Override
	public void setStatus(Status newStatus) {
		// The status is resolved by its integer code, so any Status implementation works if its
		// code matches. A code of 0 becomes DISABLED, while a null status or an unknown code is
		// ignored.
		if (newStatus == null) return;
		EntryStatusImpl entryStatus = EntryStatusImpl.valueOf(newStatus.getStatus());
		if (entryStatus == null) return;
		// This only changes the local entry object; storeChanges must follow for the change to be
		// sent.
		this.experimentEntry.setEntryStatus(entryStatus.getExperimentEntryStatus());
		
		// When disabling an entry who has fulfilled a template entry item, clear the fulfilled timestamp.
		if(this.experimentEntry.getTemplateItemFulfilledTimestamp() != null 
				&& this.experimentEntry.getTemplateItemFulfilledTimestamp() > 0 
				&& entryStatus.equals(EntryStatusImpl.DISABLED)) {
			// A positive fulfilled timestamp is cleared only when the new status is DISABLED.
			// Other statuses leave it as it is.
			this.experimentEntry.setTemplateItemFulfilledTimestamp(null);
		}
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getDataTypeNames()
	 */
	@Override
	public Collection<String> getDataTypeNames() throws Exception {
		// Gives a new mutable list holding the entry's single data type name, or an empty list
		// when it is blank.
		String dataType = this.experimentEntry.getDataTypeName();
		if(StringUtils.isBlank(dataType)) {
			return new ArrayList<>();
		}
		return new ArrayList<>(Arrays.asList(dataType));
	}

	/* (non-Javadoc)
	 * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getDisplayedFields()
	 */
	@Override
	public Multimap<String, VeloxFieldDefinition<?>> getDisplayedFields() throws Exception {
		Multimap<String, VeloxFieldDefinition<?>> fields = HashMultimap.create();
		String dtname = null;
		// Only table and form entries, plain or template, have a data type whose fields are shown.
		if (this.getStepType().equals(EntryTypeImpl.TABLE) || this.getStepType().equals( EntryTypeImpl.TEMPLATE_TABLE )) {
			dtname = ((ExperimentTableEntry) this.experimentEntry).getDataTypeName();
		} else if (this.getStepType().equals(EntryTypeImpl.FORM) || this.getStepType().equals( EntryTypeImpl.TEMPLATE_FORM )) {
			dtname = ((ExperimentFormEntry) this.experimentEntry).getDataTypeName();
		} else {
			// Plugin, dashboard, attachment and text entries have no displayed fields here.
		}
		if(dtname != null) {
			Collection<VeloxFieldDefinition<?>> fieldList = 
					this.dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dtname)
					.getVeloxFieldDefinitionMapWithExtensions(user).values();
			// Keyed by the data type name, with only the visible fields, extension fields
			// included. Other entry types yield an empty multimap.
			fields.putAll(dtname, 
					fieldList.stream().filter(field -> field.isVisible()).collect(Collectors.toList()));
		}
		return fields;
	}

	/**
	 * Retrieves the options from this step.
	 *
	 * @return A {@link Map} with values for named options.
	 */
	@Override
	public Map<String, String> getOptions() throws Exception {
		// Each call reads the options fresh from the experiment. The TagFunctions defaults do
		// read-modify-write through this method and setOptions.
		return this.notebookExperiment.getEntryOptions(this.experimentEntry, this.user);
	}

	/**
	 * Sets the options for this step. Note that all options will be replaced by values defined in the supplied
	 * {@link Map}.
	 *
	 */
	@Override
	public void setOptions(Map<String, String> optionsToSet) throws Exception {
		// A null map is sent as an empty map, which clears every option on the entry.
		if(optionsToSet == null) {
			this.notebookExperiment.setEntryOptions(this.experimentEntry, new HashMap<>(), this.user);
		} else {
			this.notebookExperiment.setEntryOptions(this.experimentEntry, optionsToSet, this.user);
		}
	}
	
	/**
	 * isSubmitted compares getStatus() against this set, so a null status counts as not submitted.
	 */
	public static final Set<EntryStatusImpl> SUBMITTED_STATUSES = 
			new HashSet<>(Arrays.asList(EntryStatusImpl.COMPLETED, EntryStatusImpl.COMPLETED_APPROVED));
	
	/**
	 * The two locked states count as disabled here, while the unlocked states do not.
	 */
	public static final Set<EntryStatusImpl> DISABLED_STATUSES = 
			new HashSet<>(Arrays.asList(EntryStatusImpl.DISABLED, EntryStatusImpl.LOCKED_AWAITING_APPROVAL, EntryStatusImpl.LOCKED_REJECTED));
	
	
	/**
	 * True if the step is completed.
	 * @throws Exception 
	 */
	@Override
	public boolean isSubmitted() throws Exception {

		return SUBMITTED_STATUSES.contains(this.getStatus());
	}
	
	/**
	 * True if the step is disabled or locked.
	 * @throws Exception 
	 */
	@Override
	public boolean isDisabled() throws Exception {

		return DISABLED_STATUSES.contains(this.getStatus());
	}

	/**
	 * 
	 * True if the Step and the Protocol are not closed and the user has the author role.
	 */
	@Override
	public boolean isAvailable() throws Exception {
		// Reset status - maybe a stale copy
		notebookExperiment.getStatus(user);
		// Returns false if the experiment-level protocol is unavailable, then if this entry is
		// submitted or disabled. Otherwise it is true only when the user's session role on the
		// experiment is author.
		NotebookProtocolImpl notebookProtocol = new NotebookProtocolImpl(notebookExperiment, this.getExemplarContext());
		if(!notebookProtocol.isAvailable()) { return false; }
		if(this.isSubmitted() || this.isDisabled()) { return false; }

		NotebookExperimentRoleAssignment assignments = notebookExperiment.getNotebookExperimentRoleAssignment(user);
		NotebookExperimentRoleAssignment.NotebookExperimentRole role = this.getInstance(ElnNotebookManagerImpl.class).getUserSessionRole(assignments, user);

		if(role.isAuthor()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Call 'setExperimentEntry' to save the step's inner ExperimentEntry.
	 */
	@Override
	public void storeChanges() throws Exception {
		// Sends the entry object back to the experiment, carrying any status, description or form
		// and attachment record id changes made since it was last stored.
		this.notebookExperiment.setExperimentEntry(this.experimentEntry, this.user);
	}

	/**
	 * Returns the inner ExperimentEntry reference.
	 */
	@Override
	public ExperimentEntry getSource() {
		// This is the live entry, not a copy, so edits to it reach storeChanges.
		return this.experimentEntry;
	}

	/**
	 * Gets the selected records. Can only be called and get values if the context is an ExemplarPluginContext or ExemplarPluginContextRoot.
	 * Returns an empty list if neither of these conditions is true.
	 */
	@Override
	public Collection<RecordModel> getSelectedRecords() throws Exception {
		// Only the two plugin context types carry a selected record list. Any other context yields
		// an empty list.
		List<DataRecord> dataRecordList = null;
		if(this.getExemplarContext() instanceof ExemplarPluginContext) {
			dataRecordList = ((ExemplarPluginContext) this.getExemplarContext()).getDataRecordList();
		} else if (this.getExemplarContext() instanceof ExemplarPluginContextRoot) {
			dataRecordList = ((ExemplarPluginContextRoot) this.getExemplarContext()).getDataRecordList();
		}
		if(dataRecordList != null) {
			return this.instanceMan.addExistingRecords(dataRecordList);
		} else {
			return new ArrayList<>();
		}
	}

	
	@Override
	public String getDescription() throws Exception {
		return this.experimentEntry.getDescription();
	}


	@Override
	public void setDescription(String description) throws Exception {
		this.experimentEntry.setDescription(description);
	}


	@Override
	public Protocol getProtocol() throws Exception {
		// Each call builds a new protocol wrapper around the same experiment.
		return new NotebookProtocolImpl(this.notebookExperiment, this.exemplarContext);
	}
	
}
