/*
 * Queues record model changes reported on the event bus and writes them to the server in one
 * ordered pass. Each @RecordModelSubscribe handler sorts a change into a queue: plain adds,
 * interim adds, high-volume data pump adds, field changes, child links, side links, attachments or
 * record images. storeChanges drains the enabled queues in a fixed order: deletes, adds, fields,
 * child removals, child adds, images, attachments, data pump records, side links. The order
 * matters because later steps need DataRecords created by earlier ones. It then posts one
 * ExemplarUpdateEvent, runs creation listeners, and leaves the queues of disabled components
 * filled for a later call.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.DataRecordLinkInvalidatedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordImageDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.SideLinkChangedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.ExemplarRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.listener.RecordModelCreationListener;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

public final class RecordModelTransactionManagerMock
		extends RecordModelTransactionManager {
	private final RecordModelManager modelMan;
	/**
	 * Used only by the child-removal step, to load and then read the current children of the
	 * affected parents.
	 */
	private final ExemplarRelationshipManager relMan;

	/**
	 * New records per data type, sent to addDataRecords in storeChanges; the list multimap keeps
	 * each type's insertion order, which becomes the order the records are created in.
	 */
	private final Multimap<String, RecordModel> recordsToAdd = LinkedListMultimap
			.create();
	/**
	 * Parent-to-child links where at least one side is interim; written in the child-add step only
	 * while INTERIM_CHANGES is enabled.
	 */
	private final Multimap<RecordModel, RecordModel> interimChildrenToAdd = HashMultimap
			.create();
	/**
	 * Attachment bytes for interim records, kept apart from attachmentDataToSet so they are
	 * written only while INTERIM_CHANGES is enabled.
	 */
	private final Map<RecordModel, byte[]> interimAttachmentDataToSet = new HashMap<RecordModel, byte[]>();
	/**
	 * Image bytes for interim records, gated by INTERIM_CHANGES like the interim attachments
	 * above.
	 */
	private final Map<RecordModel, byte[]> interimRecordImageDataToSet = new HashMap<RecordModel, byte[]>();
	/**
	 * New interim records of high-volume types. They are created through addDataRecordDataPump,
	 * which hands back no DataRecord, so storeChanges maps them to null and they cannot act as
	 * parents, side-link targets or attachment holders in the same call.
	 */
	private final Multimap<String, RecordModel> dataPumpRecordsToAdd = HashMultimap
			.create();
	/**
	 * Data pump children keyed by the child's data type, each multimap mapping a parent to the new
	 * children created under it in one addChildrenDataPump call.
	 */
	private final Map<String, Multimap<RecordModel, RecordModel>> dataPumpChildrenToAdd = new HashMap<String, Multimap<RecordModel, RecordModel>>();

	/**
	 * Latest value per field name, only for records that already exist in Exemplar.
	 */
	private final Map<RecordModel, Map<String, Object>> pendingFieldChangesForRecords = new HashMap<RecordModel, Map<String, Object>>();
	/**
	 * Parent-to-child links where neither record is interim and the child is not waiting in the
	 * data pump.
	 */
	private final Multimap<RecordModel, RecordModel> childrenToAdd = HashMultimap
			.create();
	/**
	 * Source record, then link field name, then a target that was not yet stored when the link was
	 * set; an entry leaves once the target has a DataRecord and the link is written.
	 */
	private final Map<RecordModel, Map<String, RecordModel>> sideLinksToSet = new HashMap<>();
	/**
	 * Links to break on the server; onChildRemoved queues a pair only when both records exist in
	 * Exemplar.
	 */
	private final Multimap<RecordModel, RecordModel> childrenToRemove = HashMultimap
			.create();
	/**
	 * Stored records queued for deletion by removeRecord.
	 */
	private final Set<RecordModel> recordsToDelete = new HashSet<RecordModel>();
	private final Map<RecordModel, byte[]> attachmentDataToSet = new HashMap<RecordModel, byte[]>();
	private final Map<RecordModel, byte[]> recordImageDataToSet = new HashMap<RecordModel, byte[]>();
	/**
	 * Callbacks run after storeChanges has created the record; the HashMultimap stores an equal
	 * listener only once per record.
	 */
	private final Multimap<RecordModel, RecordModelCreationListener> creationListeners = HashMultimap
			.create();
	private final DataTypeHelper dataTypeHelper;

	/**
	 * Every component starts enabled; a disabled component's step is skipped and its queue kept
	 * for a later call.
	 */
	private final EnumSet<RecordModelTransactionComponent> enabledComponents = EnumSet
			.allOf(RecordModelTransactionComponent.class);
	/**
	 * No component logs in detail until logComponent or logComponents adds it.
	 */
	private final EnumSet<RecordModelTransactionComponent> loggedComponents = EnumSet
			.noneOf(RecordModelTransactionComponent.class);

	/**
	 * When true, storeChanges reports each step through the inherited clientCallback.
	 */
	private boolean isUsingClientCallbackForStatus = false;

	@IgnoreAccessRestriction
	private RecordModelTransactionManagerMock(RecordModelManager modelMan) {
		// Registering on the model manager's event bus is what routes each @RecordModelSubscribe
		// handler below to this instance.
		setExemplarContext(modelMan.getExemplarContext());
		modelMan.getEventBus().register(this);
		this.modelMan = modelMan;
		this.relMan = modelMan.getModelManager(ExemplarRelationshipManager.class);
		dataTypeHelper = getInstance(DataTypeHelper.class);
	}

	@Override
	public Collection<RecordModel> getRecordsToBeAdded(String dataTypeName) {
		// A read-only view of the live queue, so it reflects later queuing and is empty for a type
		// with nothing queued.
		return Collections.unmodifiableCollection(recordsToAdd.get(dataTypeName));
	}

	@Override
	public Iterable<? extends RecordModel> getRecordsToBeChanged() {
		// Chains the live queues without copying. A record can appear more than once: a parent
		// with two pending child removals appears twice through keys(). New records, side links,
		// attachments and images are not included.
		return Iterables.unmodifiableIterable(Iterables.concat(
				this.childrenToRemove.keys(), this.childrenToRemove.values(),
				this.childrenToAdd.keys(), this.childrenToAdd.values(),
				this.recordsToDelete, this.pendingFieldChangesForRecords.keySet()));
	}

	@Override
	public boolean isUsingClientCallbackForStatus() {
		return isUsingClientCallbackForStatus;
	}

	@Override
	public void setUsingClientCallbackForStatus(boolean isUsingClientCallbackForStatus) {
		this.isUsingClientCallbackForStatus = isUsingClientCallbackForStatus;
	}

	@Override
	public void disableComponent(RecordModelTransactionComponent component) {
		// Disabling cascades: after removing the component, each still-enabled component whose
		// dependsOn contains it is disabled too, recursively. For example, if Y depends on X and Z
		// depends on Y, disabling X also disables Y and then Z. The loop walks a copy because the
		// recursive calls remove from enabledComponents.
		enabledComponents.remove(component);

		final EnumSet<RecordModelTransactionComponent> enabledComponentsCopy = EnumSet
				.copyOf(enabledComponents);
		for (RecordModelTransactionComponent enabledComponent : enabledComponentsCopy) {
			// disable anything that depended on the thing we just disabled
			if (enabledComponent.dependsOn.contains(component)) {
				disableComponent(enabledComponent);
			}
		}
	}

	@Override
	public void disableComponents(EnumSet<RecordModelTransactionComponent> components) {
		for (RecordModelTransactionComponent component : components) {
			disableComponent(component);
		}
	}

	@Override
	public void enableComponent(RecordModelTransactionComponent component) {
		// Enabling works the other way: each component in dependsOn is enabled as well,
		// recursively, so a component comes on together with everything it depends on.
		enabledComponents.add(component);
		for (RecordModelTransactionComponent dependant : component.dependsOn) {
			enableComponent(dependant);
		}
	}

	@Override
	public void enableComponents(EnumSet<RecordModelTransactionComponent> components) {
		for (RecordModelTransactionComponent component : components) {
			enableComponent(component);
		}
	}

	@Override
	public void muteComponent(RecordModelTransactionComponent component) {
		// Muting affects only detailed logging; the step itself still runs while its component is
		// enabled.
		loggedComponents.remove(component);
	}

	@Override
	public void muteComponents(EnumSet<RecordModelTransactionComponent> components) {
		loggedComponents.removeAll(components);
	}

	@Override
	public void logComponent(RecordModelTransactionComponent component) {
		loggedComponents.add(component);
	}

	@Override
	public void logComponents(EnumSet<RecordModelTransactionComponent> components) {
		loggedComponents.addAll(components);
	}

	@Override
	public void storeChanges()
			throws RemoteException, IoError, NotFound, ServerException, AlreadyExists {
		// collect and commit all of the changes to the various DataRecords

		Map<RecordModel, DataRecord> resultingRecordsAdded = new HashMap<>();
		// These result collections record what this call actually did. They feed the
		// ExemplarUpdateEvent at the end, and resultingRecordsAdded lets later steps find
		// DataRecords created in the add step.
		Map<RecordModel, Map<String, Object>> resultingRecordsFieldsChanged = new HashMap<>();
		List<RecordModel> resultingRecordsDeleted = new ArrayList<>();
		Multimap<RecordModel, RecordModel> resultingRecordChildrenAdded = HashMultimap
				.create();
		Multimap<RecordModel, RecordModel> resultingRecordChildrenRemoved = HashMultimap
				.create();
		Map<RecordModel, Map<String, RecordModel>> resultingSideLinksSet = new HashMap<>();

		// delete first
		if (enabledComponents.contains(RecordModelTransactionComponent.DELETE_RECORDS) &&
				!(recordsToDelete.isEmpty())) {
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage(
						"Updating Sapio: Deleting " + recordsToDelete.size() + " Records");
			}
			boolean detailedLogging = (loggedComponents
					.contains(RecordModelTransactionComponent.DELETE_RECORDS));
			if (detailedLogging) {
				logInfo("Deleting " + recordsToDelete.size() + " Records");
			}
			// If a delete throws midway, recordsToDelete is not cleared and still holds the
			// records that were already deleted.
			for (RecordModel record : recordsToDelete) {
				if (detailedLogging) {
					logInfo("Deleting " + record.getDataTypeName() + "("
							+ record.getRecordId() + ")");
				}
				record.getDataRecord().delete(null, user, false);
				resultingRecordsDeleted.add(record);
			}
			if (detailedLogging) {
				logInfo("Deleted " + recordsToDelete.size() + " Records");
			}
			// wipe the log now that we have successfully deleted them
			recordsToDelete.clear();
		}

		// now start adding records
		final boolean addRecords = (enabledComponents
				.contains(RecordModelTransactionComponent.ADD_RECORDS) &&
				!this.recordsToAdd.isEmpty());
		if (addRecords) {
			int numOfRecordsToAdd = this.recordsToAdd.size();
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage(
						"Updating Sapio: Adding " + numOfRecordsToAdd + " Records");
			}

			boolean detailedLogging = (loggedComponents
					.contains(RecordModelTransactionComponent.ADD_RECORDS));
			// One server call per data type. The loop variable recordsToAdd below is a local copy
			// that shadows the field, and the field is cleared only after every type succeeds.
			for (Entry<String, Collection<RecordModel>> recordsByTypeEntry : this.recordsToAdd
					.asMap().entrySet()) {
				String dataTypeName = recordsByTypeEntry.getKey();
				List<RecordModel> recordsToAdd = new ArrayList<>(
						recordsByTypeEntry.getValue());

				// getExemplarFieldsList returns one map per record in list order. The pairing loop
				// relies on addDataRecords returning DataRecords in that same order, so the first
				// record gets the first returned DataRecord, the second the second, and so on.
				List<DataRecord> addedRecords = dataRecordManager.addDataRecords(
						dataTypeName, getExemplarFieldsList(recordsToAdd), user);
				for (int i = 0; i < recordsToAdd.size(); i++) {
					resultingRecordsAdded.put(recordsToAdd.get(i), addedRecords.get(i));
				}

				if (detailedLogging) {
					logInfo("Created " + addedRecords.size() + " of type: " + dataTypeName);
				}
			}
			this.recordsToAdd.clear();
		}

		// update fields of existing records
		if (enabledComponents.contains(RecordModelTransactionComponent.SET_FIELDS)
				&& !pendingFieldChangesForRecords.isEmpty()) {
			// Only stored records reach this queue, because onFieldChange skips new records, whose
			// fields go out whole when they are created.
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage(
						"Updating Sapio: Updating " + pendingFieldChangesForRecords
								.size() + " Records");
			}
			boolean detailedLogging = (loggedComponents
					.contains(RecordModelTransactionComponent.SET_FIELDS));
			long totalFieldsChanged = 0;
			List<DataRecord> recordsWithChangedFields = new ArrayList<DataRecord>(
					pendingFieldChangesForRecords.size());
			List<Map<String, Object>> changedFieldsList = new ArrayList<Map<String, Object>>(
					pendingFieldChangesForRecords.size());
			// Builds two parallel lists, each DataRecord and its changed fields at the same index,
			// as setFieldsForRecords takes them.
			for (Entry<RecordModel, Map<String, Object>> pendingFieldChanges : pendingFieldChangesForRecords
					.entrySet()) {
				final RecordModel changedRecord = pendingFieldChanges.getKey();
				final Map<String, Object> changedFields = pendingFieldChanges.getValue();

				recordsWithChangedFields.add(changedRecord.getDataRecord());
				changedFieldsList.add(changedFields);
				totalFieldsChanged += changedFields.size();
			}
			if (!recordsWithChangedFields.isEmpty()) {
				dataRecordManager.setFieldsForRecords(recordsWithChangedFields, changedFieldsList,
						user);
			}
			if (detailedLogging) {
				logInfo("Changed " + totalFieldsChanged + " fields on "
						+ recordsWithChangedFields.size() + " records");
			}
			// The copy keeps the inner field maps, which survive the clear below because clear
			// only drops the outer map's entries.
			resultingRecordsFieldsChanged = new HashMap<>(pendingFieldChangesForRecords);
			pendingFieldChangesForRecords.clear();
		}

		// handle removal of parent-child relationships
		if (enabledComponents.contains(RecordModelTransactionComponent.REMOVE_CHILDREN)
				&& !this.childrenToRemove.isEmpty()) {
			// make sure that parent/children relationships are up to date so as to avoid
			// unnecessary operations
			Multimap<String, RecordModel> parentsByChildTypeToRetrieve = HashMultimap
					.create();
			// Groups parents by the data type of the children they lose, so loadChildren runs once
			// per child type over all affected parents before the known children are checked.
			for (Entry<RecordModel, Collection<RecordModel>> parentChildRecord : this.childrenToRemove
					.asMap().entrySet()) {
				RecordModel parent = parentChildRecord.getKey();
				Collection<RecordModel> children = parentChildRecord.getValue();
				for (RecordModel child : children) {
					parentsByChildTypeToRetrieve.put(child.getDataTypeName(), parent);
				}
			}
			if (!parentsByChildTypeToRetrieve.isEmpty()) {
				if (isUsingClientCallbackForStatus) {
					clientCallback.updateMessage("Updating Sapio: Retrieving "
							+ parentsByChildTypeToRetrieve.keys().size()
							+ " Parent-Child References");
				}
				for (Entry<String, Collection<RecordModel>> parentsByChildTypes : parentsByChildTypeToRetrieve
						.asMap().entrySet()) {
					relMan.loadChildren(parentsByChildTypes.getValue(),
							parentsByChildTypes.getKey());
				}
			}

			boolean detailedLogging = (loggedComponents
					.contains(RecordModelTransactionComponent.REMOVE_CHILDREN));
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage("Updating Sapio: Removing "
						+ childrenToRemove.size() + " Parent-Child References");
			}
			if (detailedLogging) {
				logInfo("Updating Sapio: Removing " + childrenToRemove.size()
						+ " Parent-Child References");
			}
			// Parallel lists: index i holds a parent and the children to detach from it.
			List<RecordModel> dataRecordParentsToRemove = new LinkedList<>();
			List<List<RecordModel>> dataRecordChildrenListsToRemove = new LinkedList<>();
			for (Map.Entry<RecordModel, Collection<RecordModel>> parentChildRecord : this.childrenToRemove
					.asMap().entrySet()) {
				RecordModel parent = parentChildRecord.getKey();
				Collection<RecordModel> children = parentChildRecord.getValue();
				dataRecordParentsToRemove.add(parent);
				dataRecordChildrenListsToRemove.add(new LinkedList<RecordModel>(children));
			}
			// Both iterators advance together, and when a parent has no child left to detach both
			// remove their current element so the lists stay aligned. For example, a parent queued
			// to lose two children, one of which is no longer among its known children, sends only
			// the other; if neither is known, the parent is left out entirely.
			Iterator<RecordModel> parentRecItr = dataRecordParentsToRemove.iterator();
			Iterator<List<RecordModel>> childRecListItr = dataRecordChildrenListsToRemove
					.iterator();
			while (parentRecItr.hasNext()) {
				RecordModel parent = parentRecItr.next();
				List<RecordModel> childrenToRemove = childRecListItr.next();
				Collection<RecordModel> existingChildren = relMan
						.getAllKnownExemplarChildren(parent);
				Iterator<RecordModel> childRecItr = childrenToRemove.iterator();

				while (childRecItr.hasNext()) {
					RecordModel child = childRecItr.next();
					if (!existingChildren.contains(child)) {
						// we don't bother trying to remove one that's already off
						childRecItr.remove();
					}
				}

				if (childrenToRemove.isEmpty()) {
					parentRecItr.remove();
					childRecListItr.remove();
				}
				else {
					// some of the children were removed. record that so we can fire the
					// appropriate event
					resultingRecordChildrenRemoved.putAll(parent, childrenToRemove);
				}
			}

			// call the operation on what remains
			if (!dataRecordParentsToRemove.isEmpty()) {
				// Only the pairs confirmed above go to the server, and only they are reported as
				// removed in the update event.
				dataRecordManager.removeChildren(
						RecordModelUtil.getDataRecordList(dataRecordParentsToRemove),
						RecordModelUtil.getDataRecordListList(
								dataRecordChildrenListsToRemove), user);
			}
			// Skipped pairs are dropped as well, not kept for a later call.
			this.childrenToRemove.clear();
		}

		// handle additions of parent-child relationships
		Multimap<RecordModel, RecordModel> childrenToAddConcat = HashMultimap.create();
		// The HashMultimap merges a pair queued in both childrenToAdd and interimChildrenToAdd
		// into one link. Detailed logging for this step follows ADD_CHILDREN even when only
		// interim links are present.
		if (enabledComponents.contains(RecordModelTransactionComponent.ADD_CHILDREN)) {
			childrenToAddConcat.putAll(childrenToAdd);
			childrenToAdd.clear();
		}
		if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
			childrenToAddConcat.putAll(interimChildrenToAdd);
			interimChildrenToAdd.clear();
		}
		if (!childrenToAddConcat.isEmpty()) {
			boolean detailedLogging = (loggedComponents
					.contains(RecordModelTransactionComponent.ADD_CHILDREN));
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage("Updating Sapio: Adding "
						+ childrenToAddConcat.size() + " Parent-Child References");
			}
			if (detailedLogging) {
				logInfo("Updating Sapio: Adding " + childrenToAddConcat.size()
						+ " Parent-Child References");
			}

			List<DataRecord> parentRecords = new ArrayList<>(
					childrenToAddConcat.keySet().size());
			List<List<DataRecord>> childRecordsList = new ArrayList<>(parentRecords.size());
			for (Entry<RecordModel, Collection<RecordModel>> childrenToAddEntry : childrenToAddConcat
					.asMap().entrySet()) {
				RecordModel parent = childrenToAddEntry.getKey();
				Collection<RecordModel> children = childrenToAddEntry.getValue();
				DataRecord parentRecord = parent.getDataRecord();
				// A parent created in the add step above has its DataRecord only in
				// resultingRecordsAdded, which is why this step runs after records are added.
				if (parentRecord == null) {
					// must have just been created
					parentRecord = resultingRecordsAdded.get(parent);
				}
				parentRecords.add(parentRecord);

				List<DataRecord> childDataRecords = new ArrayList<>(children.size());
				childRecordsList.add(childDataRecords);

				for (RecordModel child : children) {
					DataRecord childDataRecord = child.getDataRecord();
					if (childDataRecord == null) {
						childDataRecord = resultingRecordsAdded.get(child);
					}
					childDataRecords.add(childDataRecord);
				}
			}

			// addChildrenIfNotExists takes parallel lists, parentRecords[i] with
			// childRecordsList[i]; every queued pair is reported as added, whether or not the link
			// was already there.
			dataRecordManager.addChildrenIfNotExists(parentRecords, childRecordsList, user);
			resultingRecordChildrenAdded.putAll(childrenToAddConcat);
		}

		// setting record image
		Map<RecordModel, byte[]> recordImageDataToSetConcat = new HashMap<>();
		// Record images share the SET_ATTACHMENT_DATA component with attachments, while interim
		// images depend on INTERIM_CHANGES instead.
		if (enabledComponents
				.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
			recordImageDataToSetConcat.putAll(recordImageDataToSet);
			recordImageDataToSet.clear();
		}
		if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
			recordImageDataToSetConcat.putAll(interimRecordImageDataToSet);
			interimRecordImageDataToSet.clear();
		}
		if (!recordImageDataToSetConcat.isEmpty()) {
			if (loggedComponents
					.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
				logInfo("Setting record image data on "
						+ recordImageDataToSetConcat.size() + " records");
			}
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage("Setting record image data on "
						+ recordImageDataToSetConcat.size() + " records");
			}

			for (Entry<RecordModel, byte[]> recordImageData : recordImageDataToSetConcat
					.entrySet()) {
				DataRecord recordImageDataRecord = recordImageData.getKey()
						.getDataRecord();
				// This step runs before the data pump step. An interim record's image finds a
				// DataRecord here only because moveOutOfDataPump routed the record through
				// recordsToAdd; otherwise the exception below is thrown.
				if (recordImageDataRecord == null) {
					recordImageDataRecord = resultingRecordsAdded
							.get(recordImageData.getKey());
				}
				if (recordImageDataRecord == null) {
					throw new IllegalStateException(
							"Record to set record image data on missing DataRecord");
				}
				recordImageDataRecord.setRecordImage(recordImageData.getValue(), user);
			}
		}

		// setting attachment
		Map<RecordModel, byte[]> attachmentDataToSetConcat = new HashMap<>();
		// Same structure as the image step: merge both queues, resolve each DataRecord, and throw
		// if none exists.
		if (enabledComponents
				.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
			attachmentDataToSetConcat.putAll(attachmentDataToSet);
			attachmentDataToSet.clear();
		}
		if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
			attachmentDataToSetConcat.putAll(interimAttachmentDataToSet);
			interimAttachmentDataToSet.clear();
		}
		if (!attachmentDataToSetConcat.isEmpty()) {
			if (loggedComponents
					.contains(RecordModelTransactionComponent.SET_ATTACHMENT_DATA)) {
				logInfo("Setting attachment data on " + attachmentDataToSetConcat.size()
						+ " records");
			}
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage("Setting attachment data on "
						+ attachmentDataToSetConcat.size() + " records");
			}

			for (Entry<RecordModel, byte[]> attachmentData : attachmentDataToSetConcat
					.entrySet()) {
				DataRecord attachmentDataRecord = attachmentData.getKey()
						.getDataRecord();
				if (attachmentDataRecord == null) {
					attachmentDataRecord = resultingRecordsAdded
							.get(attachmentData.getKey());
				}
				if (attachmentDataRecord == null) {
					throw new IllegalStateException(
							"Record to set attachment data on missing DataRecord");
				}
				attachmentDataRecord.setAttachmentData(attachmentData.getValue(), user);
			}
		}

		// Everything in this block needs INTERIM_CHANGES; the status message is sent even when the
		// data pump queue is empty.
		if (enabledComponents.contains(RecordModelTransactionComponent.INTERIM_CHANGES)) {
			// Adding data pump records and their children
			if (isUsingClientCallbackForStatus) {
				clientCallback.updateMessage("Updating Sapio: Adding "
						+ dataPumpRecordsToAdd.size() + " Data Pump Records");
			}

			boolean detailedLogging = (loggedComponents
					.contains(RecordModelTransactionComponent.ADD_RECORDS));
			for (Entry<String, Collection<RecordModel>> dataPumpEntry : dataPumpRecordsToAdd
					.asMap().entrySet()) {
				String dataTypeName = dataPumpEntry.getKey();
				List<RecordModel> recordsToAdd = new ArrayList<>(dataPumpEntry.getValue());
				for (RecordModel record : recordsToAdd) {
					// The data pump call returns no DataRecords, so these records are reported as
					// added with a null value, and later lookups of them in resultingRecordsAdded
					// yield null.
					resultingRecordsAdded.put(record, null);
				}
				dataRecordManager.addDataRecordDataPump(dataTypeName,
						getExemplarFieldsList(recordsToAdd), user);
				if (detailedLogging) {
					logInfo("Created " + recordsToAdd.size() + " of type: " + dataTypeName);
				}
			}
			dataPumpRecordsToAdd.clear();

			// One addChildrenDataPump call per child data type, with parallel lists: each parent
			// DataRecord and, at the same index, the field maps of the children to create under
			// it.
			for (Entry<String, Multimap<RecordModel, RecordModel>> dataPumpChildrenOfTypeEntry : dataPumpChildrenToAdd
					.entrySet()) {
				String childDataTypeName = dataPumpChildrenOfTypeEntry.getKey();
				Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = dataPumpChildrenOfTypeEntry
						.getValue();
				List<DataRecord> dataPumpParents = new ArrayList<>(
						dataPumpChildrenOfType.keySet().size());
				List<List<Map<String, Object>>> dataPumpChildFields = new ArrayList<>(
						dataPumpChildrenOfType.keySet().size());
				for (Entry<RecordModel, Collection<RecordModel>> dataPumpChildrenEntry : dataPumpChildrenOfType
						.asMap().entrySet()) {
					RecordModel parent = dataPumpChildrenEntry.getKey();
					Collection<RecordModel> childrenToCreate = dataPumpChildrenEntry
							.getValue();

					DataRecord parentDataRecord = parent.getDataRecord();
					if (parentDataRecord == null) {
						// must have just been created
						parentDataRecord = resultingRecordsAdded.get(parent);
					}
					// A parent that is itself a data pump record maps to null and ends here.
					// onChildAdded moves interim high-volume parents to recordsToAdd, so with
					// ADD_RECORDS enabled they have a DataRecord by this point.
					if (parentDataRecord == null) {
						throw new IllegalStateException(
								"Record to add child to is missing DataRecord");
					}

					for (RecordModel child : childrenToCreate) {
						// The new children are reported as added and linked, though they have no
						// DataRecord.
						resultingRecordsAdded.put(child, null);
						resultingRecordChildrenAdded.put(parent, child);
					}
					dataPumpParents.add(parentDataRecord);
					dataPumpChildFields.add(getExemplarFieldsList(childrenToCreate));
				}
				dataRecordManager.addChildrenDataPump(childDataTypeName, dataPumpParents,
						dataPumpChildFields, user);
			}
			dataPumpChildrenToAdd.clear();

			// Side links are written only when INTERIM_CHANGES is also enabled, because this block
			// sits inside that check. Links written here leave sideLinksToSet; a link whose target
			// was not created in this call stays queued.
			if (enabledComponents
					.contains(RecordModelTransactionComponent.ADD_SIDE_LINKS)) {
				List<DataRecord> sideLinkSetterRecordList = new ArrayList<>(
						resultingRecordsAdded.size());
				List<Map<String, Object>> sideLinkSetterFieldMapList = new ArrayList<>(
						resultingRecordsAdded.size());
				// For each source, only links whose target received a DataRecord in this call go
				// into fieldMap, as the target's record id. A target created through the data pump
				// maps to null and is skipped like an uncreated one.
				for (RecordModel sourceModel : sideLinksToSet.keySet()) {
					Map<String, RecordModel> sideLinkFieldsToSet = sideLinksToSet
							.get(sourceModel);
					Map<String, Object> fieldMap = new HashMap<>();
					for (Entry<String, RecordModel> sideLinkFieldsToSetEntry : sideLinkFieldsToSet
							.entrySet()) {
						String fieldName = sideLinkFieldsToSetEntry.getKey();
						RecordModel targetModel = sideLinkFieldsToSetEntry.getValue();
						DataRecord targetRecord = resultingRecordsAdded.get(targetModel);
						if (targetRecord == null) {
							continue;
						}

						fieldMap.put(fieldName, targetRecord.getRecordId());
						// resultingSideLinksSet records each written link so the event reports it
						// and the cleanup below can drop it from the queue.
						resultingSideLinksSet.computeIfAbsent(sourceModel, k -> new HashMap<>())
								.put(fieldName, targetModel);
					}

					DataRecord sourceRecord = sourceModel.getDataRecord();
					if (sourceRecord == null) {
						// must have just been created
						sourceRecord = resultingRecordsAdded.get(sourceModel);
					}
					// a source with no DataRecord yet keeps its links queued
					if (sourceRecord == null) {
						resultingSideLinksSet.remove(sourceModel);
						continue;
					}
					sideLinkSetterRecordList.add(sourceRecord);
					sideLinkSetterFieldMapList.add(fieldMap);
				}
				dataRecordManager.setFieldsForRecords(sideLinkSetterRecordList,
						sideLinkSetterFieldMapList, user);
				// Subtracts the written fields from each source's pending map and drops a source
				// once nothing is left. For example, a source with f1 pointing at a target created
				// here and f2 pointing at one that is not keeps only f2 queued.
				for (Entry<RecordModel, Map<String, RecordModel>> written : resultingSideLinksSet
						.entrySet()) {
					Map<String, RecordModel> pending = sideLinksToSet.get(written.getKey());
					pending.keySet().removeAll(written.getValue().keySet());
					if (pending.isEmpty()) {
						sideLinksToSet.remove(written.getKey());
					}
				}
			}
		}

		// now report to Exemplar
		modelMan.getEventBus()
				.post(new ExemplarUpdateEvent(Collections
						.unmodifiableMap(resultingRecordsAdded), Collections
								.unmodifiableList(resultingRecordsDeleted), Collections
										.unmodifiableMap(
												resultingRecordsFieldsChanged),
						Multimaps
								.unmodifiableMultimap(resultingRecordChildrenAdded),
						Multimaps
								.unmodifiableMultimap(resultingRecordChildrenRemoved),
						Collections.unmodifiableMap(resultingSideLinksSet)));

		// Listeners run after the update event is posted, which happens on every call even when
		// nothing changed. Only records created by now get their listeners run. Records still
		// waiting in the data pump queues, which happens when INTERIM_CHANGES is disabled, keep
		// theirs for a later call.
		if (enabledComponents.contains(RecordModelTransactionComponent.ADD_RECORDS)
				&& !creationListeners.isEmpty()) {
			// first capture them
			Multimap<RecordModel, RecordModelCreationListener> executedListeners = HashMultimap
					.create(creationListeners);
			// records still waiting in the data pump have not been created yet
			executedListeners.keySet().removeAll(dataPumpRecordsToAdd.values());
			for (Multimap<RecordModel, RecordModel> dataPumpChildrenOfType : dataPumpChildrenToAdd
					.values()) {
				executedListeners.keySet().removeAll(dataPumpChildrenOfType.values());
			}
			// now execute them
			for (Entry<RecordModel, RecordModelCreationListener> listenerEntry : executedListeners
					.entries()) {
				// onCreated may queue more changes through the event bus, which is why the loop
				// walks the executedListeners snapshot rather than the live multimap.
				listenerEntry.getValue().onCreated(listenerEntry.getKey());
			}
			// and now remove them so they are not executed twice
			creationListeners.keys().removeAll(executedListeners.keys());
			// This branch runs whenever a listener was executed. The recursion ends on the call
			// that executes no listener, and each round adds one stack frame.
			if (!executedListeners.isEmpty()) {
				// storeChanges again as the listeners may have made further changes
				storeChanges();
			}
		}
	}

	/**
	 * The fields of each new record that its data type has on the host, as the real transaction
	 * manager sends them: "Ext.Field" keys and unknown fields are left out. A type the host does
	 * not define (allowed outside strict mode) keeps all its fields.
	 */
	private List<Map<String, Object>> getExemplarFieldsList(Collection<RecordModel> records)
			throws RemoteException, ServerException {
		// The output list follows the iteration order of records, which storeChanges relies on to
		// pair each map with its record or parent by index.
		RecordModelDataTypeFieldCache fieldCache = getInstance(RecordModelDataTypeFieldCache.class);
		List<Map<String, Object>> fieldsList = new ArrayList<>(records.size());
		for (RecordModel record : records) {
			Map<String, Object> fields = new HashMap<>();
			for (Entry<String, Object> field : record.getFields().entrySet()) {
				// The type check is repeated for every field, and a type unknown to the cache
				// passes all of them. For example, for a known type defining fields A and B, a
				// record holding A and X sends only A.
				if (!fieldCache.isValidExemplarDataType(record.getDataTypeName())
						|| fieldCache.isValidExemplarField(record.getDataTypeName(), field.getKey())) {
					fields.put(field.getKey(), field.getValue());
				}
			}
			fieldsList.add(fields);
		}
		return fieldsList;
	}

	/**
	 * Moves an interim high-volume record out of the data pump into recordsToAdd, so that the add
	 * step gives it a DataRecord. Pending data pump links to it as a child move to
	 * interimChildrenToAdd.
	 */
	private void moveOutOfDataPump(RecordModel record) {
		String dataTypeName = record.getDataTypeName();
		// moved becomes true if the record was a standalone data pump record or a data pump child
		// of any parent. A record in neither, such as one already in recordsToAdd, is left alone
		// so it is not queued twice.
		boolean moved = dataPumpRecordsToAdd.remove(dataTypeName, record);
		Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = dataPumpChildrenToAdd
				.get(dataTypeName);
		if (dataPumpChildrenOfType != null) {
			Iterator<Entry<RecordModel, RecordModel>> linkItr = dataPumpChildrenOfType.entries()
					.iterator();
			while (linkItr.hasNext()) {
				Entry<RecordModel, RecordModel> link = linkItr.next();
				if (link.getValue().equals(record)) {
					// The parent link becomes an interim link, written by the child-add step once
					// the record has a DataRecord.
					interimChildrenToAdd.put(link.getKey(), record);
					linkItr.remove();
					moved = true;
				}
			}
		}
		if (moved) {
			recordsToAdd.put(dataTypeName, record);
		}
	}

	protected void clear() {
		// Empties every queue, creation listeners included, but keeps the enabled and logged
		// components and the status flag. Runs on RollbackEvent.
		recordsToDelete.clear();
		recordsToAdd.clear();
		pendingFieldChangesForRecords.clear();
		childrenToRemove.clear();
		childrenToAdd.clear();
		sideLinksToSet.clear();
		attachmentDataToSet.clear();
		recordImageDataToSet.clear();
		creationListeners.clear();

		interimChildrenToAdd.clear();
		interimAttachmentDataToSet.clear();
		interimRecordImageDataToSet.clear();
		dataPumpRecordsToAdd.clear();
		dataPumpChildrenToAdd.clear();
	}

	/**
	 * Removes every queued reference to the record. A record already in Exemplar is then queued
	 * for deletion, and its pending field changes and child removals are dropped. A
	 * record not yet in Exemplar is removed from all add queues so it is never created, and its
	 * creation listeners are dropped.
	 */
	private void removeRecord(RecordModel record) {
		// values().removeAll with this singleton drops every pair whose child is the record, while
		// removeAll(record) drops the pairs where it is the parent.
		final Set<RecordModel> singletonRecord = Collections.singleton(record);
		// clean out any references that we might have to the record, as they
		// are now nullified
		childrenToAdd.removeAll(record);
		childrenToAdd.values().removeAll(singletonRecord);
		sideLinksToSet.remove(record);
		// Removes the record as a target from every other source. Field names are collected first
		// because removing from the map while iterating its entries would throw.
		for (RecordModel sourceModel : sideLinksToSet.keySet()) {
			Map<String, RecordModel> sideLinkByField = sideLinksToSet.get(sourceModel);
			List<String> toRemove = new ArrayList<>();
			for (Entry<String, RecordModel> entry : sideLinkByField.entrySet()) {
				if (Objects.equals(record, entry.getValue())) {
					toRemove.add(entry.getKey());
				}
			}
			toRemove.forEach(sideLinkByField::remove);
		}

		attachmentDataToSet.remove(record);
		recordImageDataToSet.remove(record);
		if (record.existsInExemplar()) {
			// For a stored record, pending field changes and child removals it takes part in are
			// dropped before it is queued for deletion. Pending interim and data pump links where
			// it is the parent are dropped too.
			childrenToRemove.removeAll(record);
			childrenToRemove.values().removeAll(singletonRecord);
			pendingFieldChangesForRecords.remove(record);
			recordsToDelete.add(record);
			interimChildrenToAdd.removeAll(record);
			for (Multimap<RecordModel, RecordModel> dataPumpChildrenOfType : dataPumpChildrenToAdd
					.values()) {
				dataPumpChildrenOfType.removeAll(record);
			}
		}
		else {
			interimChildrenToAdd.removeAll(record);
			interimChildrenToAdd.values().removeAll(singletonRecord);
			interimAttachmentDataToSet.remove(record);
			interimRecordImageDataToSet.remove(record);
			dataPumpRecordsToAdd.remove(record.getDataTypeName(), record);
			Iterator<Multimap<RecordModel, RecordModel>> dataPumpChildrenToAddValuesItr = dataPumpChildrenToAdd
					.values().iterator();
			// Drops the record as a parent in the data pump map of every child type.
			while (dataPumpChildrenToAddValuesItr.hasNext()) {
				dataPumpChildrenToAddValuesItr.next().removeAll(record);
			}
			// The record can be a data pump child only in the map of its own data type, since
			// those maps are keyed by child type.
			Multimap<RecordModel, RecordModel> childrenOfTypeDataPump = dataPumpChildrenToAdd
					.get(record.getDataTypeName());
			if (childrenOfTypeDataPump != null) {
				childrenOfTypeDataPump.values().removeAll(singletonRecord);
			}
			recordsToAdd.remove(record.getDataTypeName(), record);
			creationListeners.removeAll(record);
		}
	}

	@Override
	void addCreationListener(RecordModel record,
			RecordModelCreationListener creationListener) {
		// Checks run in order: an invalid link, then a null listener, then a record already in
		// Exemplar.
		if (!record.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for record");
		}
		Objects.requireNonNull(creationListener,
				"Can't add null listener for RecordModel " + record);
		if (record.existsInExemplar()) {
			throw new IllegalStateException(
					"Can't add creation listener for record that already exists in sapio");
		}
		this.creationListeners.put(record, creationListener);
	}

	@RecordModelSubscribe
	protected void onFieldChange(FieldChangeEvent event)
			throws RemoteException, ServerException {
		// Validity and deletion are checked before the existence test, so a new record that fails
		// either check still throws.
		RecordModel record = event.getRecord();
		String fieldName = event.getFieldName();
		Object newValue = event.getNewValue();
		if (!record.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for record");
		}
		if (record.isDeleted()) {
			throw new IllegalStateException("Record has been deleted");
		}

		// New records need no field queue, because getExemplarFieldsList sends their fields whole
		// when they are created.
		if (!record.existsInExemplar()) {
			return;
		}

		Map<String, Object> pendingFieldChanges = pendingFieldChangesForRecords
				.get(record);
		if (pendingFieldChanges == null) {
			pendingFieldChanges = new HashMap<>();
			pendingFieldChangesForRecords.put(record, pendingFieldChanges);
		}
		// For example, setting a field to 1 and then to 2 before storeChanges leaves only 2 to
		// write.
		pendingFieldChanges.put(fieldName, newValue);
	}

	@RecordModelSubscribe
	protected void onRecordDeleted(RecordDeletedEvent event) {
		RecordModel record = event.getRecord();
		if (!record.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for record");
		}

		removeRecord(record);
	}

	@RecordModelSubscribe
	protected void onChildRemoved(ChildRemovedEvent event) {
		RecordModel parent = event.getParent();
		RecordModel child = event.getChild();
		if (!parent.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for parent");
		}
		if (!child.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for child");
		}
		if (parent.isDeleted()) {
			throw new IllegalStateException("Parent has been deleted");
		}
		if (child.isDeleted()) {
			throw new IllegalStateException("Child has been deleted");
		}

		if (recordsToDelete.contains(parent) || recordsToDelete.contains(child)) {
			// don't bother with any of this because it's going away anyway
			return;
		}

		// Undoes a link queued before storage. If the child was waiting in the data pump under
		// this parent, it goes back to dataPumpRecordsToAdd, so it is still created, just without
		// the parent.
		if (parent.isInterim() || child.isInterim()) {
			interimChildrenToAdd.remove(parent, child);
			Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = dataPumpChildrenToAdd
					.get(child.getDataTypeName());
			if (dataPumpChildrenOfType != null && dataPumpChildrenOfType.remove(parent, child)) {
				dataPumpRecordsToAdd.put(child.getDataTypeName(), child);
			}
		}
		else {
			childrenToAdd.remove(parent, child);
		}

		// only add for removal if both records exist on the server
		if (parent.existsInExemplar() && child.existsInExemplar()) {
			// A removal can be queued even when the link was only pending; the removal step in
			// storeChanges later skips pairs that are not among the parent's known children.
			childrenToRemove.put(parent, child);
		}
	}

	@RecordModelSubscribe
	protected void onSideLinkChanged(SideLinkChangedEvent event) {
		RecordModel source = event.getSourceModel();
		RecordModelFieldKey targetFieldKey = event.getTargetModelKey();
		RecordModel target = targetFieldKey == null ? null : targetFieldKey.getRecordModel();

		// Only targets not yet stored are kept, since their record id exists only after
		// storeChanges creates them. A later change to the same field replaces the target. A null
		// key or model, or a stored target, drops a pending link for the field.
		if (target != null && !target.existsInExemplar()) {
			String fieldName = event.getLinkFieldName();
			if (!sideLinksToSet.containsKey(source)) {
				sideLinksToSet.put(source, new HashMap<>());
			}
			sideLinksToSet.get(source).put(fieldName, target);
		}
		else if (sideLinksToSet.containsKey(source)) {
			sideLinksToSet.get(source).remove(event.getLinkFieldName());
		}
	}

	@RecordModelSubscribe
	protected void onChildAdded(ChildAddedEvent event)
			throws RemoteException, ServerException {
		RecordModel parent = event.getParent();
		RecordModel child = event.getChild();
		if (!parent.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"Sapio link is no longer valid for parent");
		}
		if (!child.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"Sapio link is no longer valid for child");
		}

		// Parent may or may not have just been added
		if (parent.isInterim() && dataTypeHelper.isHighVolume(parent.getDataTypeName())) {
			// A high-volume parent that gains a child is promoted from the data pump to
			// recordsToAdd, and any pending data pump links to it as a child are moved
			// to interimChildrenToAdd.
			if (dataPumpRecordsToAdd.remove(parent.getDataTypeName(), parent)) {
				recordsToAdd.put(parent.getDataTypeName(), parent);
			}
			Multimap<RecordModel, RecordModel> dataPumpChildrenToAddOfParentType = dataPumpChildrenToAdd
					.get(parent.getDataTypeName());
			if (dataPumpChildrenToAddOfParentType != null
					&& dataPumpChildrenToAddOfParentType.containsValue(parent)) {
				recordsToAdd.put(parent.getDataTypeName(), parent);
				Iterator<Entry<RecordModel, RecordModel>> parentChildRelationshipItr = dataPumpChildrenToAdd
						.get(parent.getDataTypeName()).entries().iterator();
				while (parentChildRelationshipItr.hasNext()) {
					Entry<RecordModel, RecordModel> parentChildRelationship = parentChildRelationshipItr
							.next();
					if (parentChildRelationship.getValue().equals(parent)) {
						interimChildrenToAdd.put(parentChildRelationship.getKey(), parent);
						parentChildRelationshipItr.remove();
					}
				}
			}
		}

		if (parent.isDeleted()) {
			throw new IllegalStateException("Parent has been deleted");
		}
		if (child.isDeleted()) {
			throw new IllegalStateException("Child has been deleted");
		}

		// A re-added link cancels a pending removal of the same pair.
		childrenToRemove.remove(parent, child);
		// A child waiting alone in the data pump becomes a data pump child of this parent, so both
		// the record and the link come from one addChildrenDataPump call; the map for its type is
		// created on first use.
		if (dataPumpRecordsToAdd.remove(child.getDataTypeName(), child)) {
			Multimap<RecordModel, RecordModel> dataPumpChildrenOfType = dataPumpChildrenToAdd
					.get(child.getDataTypeName());
			if (dataPumpChildrenOfType == null) {
				dataPumpChildrenOfType = HashMultimap.create();
				dataPumpChildrenToAdd.put(child.getDataTypeName(), dataPumpChildrenOfType);
			}
			dataPumpChildrenOfType.put(parent, child);
		}
		else if (parent.isInterim() || child.isInterim()) {
			// it's possible that we haven't "added" either of these yet. so make up some
			// work for Sapio to do in order to make sure the relationship gets built.
			interimChildrenToAdd.put(parent, child);
		}
		else {
			childrenToAdd.put(parent, child);
		}
	}

	@RecordModelSubscribe
	protected void onRecordAdded(RecordAddedEvent event)
			throws RemoteException, ServerException {
		final RecordModel record = event.getRecord();
		final String recordDataTypeName = record.getDataTypeName();
		if (!record.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for record");
		}
		if (record.isDeleted()) {
			throw new IllegalStateException("Added Record has been deleted");
		}

		// this record hasn't been added yet, but it may be and so we'll capture it for
		// now
		if (record.isNew()) {
			// Only records not yet stored are queued: interim records of high-volume types go to
			// the data pump, and every other new record goes to recordsToAdd. A record that is not
			// new is ignored.
			if (record.isInterim()) {
				if (dataTypeHelper.isHighVolume(recordDataTypeName)) {
					dataPumpRecordsToAdd.put(recordDataTypeName, record);
				}
				else {
					recordsToAdd.put(recordDataTypeName, record);
				}
			}
			else {
				recordsToAdd.put(recordDataTypeName, record);
			}
		}
	}

	@RecordModelSubscribe
	protected void onAttachmentDataChange(AttachmentDataChangeEvent event) {
		RecordModel record = event.getRecord();
		if (!record.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for record");
		}
		if (record.isDeleted()) {
			throw new IllegalStateException("Record has been deleted");
		}

		// An interim record is first moved out of the data pump, because the attachment step runs
		// before the data pump step and needs a DataRecord from the add step. A later change for
		// the same record replaces the earlier bytes.
		if (record.isInterim()) {
			moveOutOfDataPump(record);
			interimAttachmentDataToSet.put(record, event.getAttachmentData());
		}
		else {
			this.attachmentDataToSet.put(record, event.getAttachmentData());
		}
	}

	@RecordModelSubscribe
	protected void onRecordImageDataChange(RecordImageDataChangeEvent event) {
		RecordModel record = event.getRecord();
		if (!record.isDataRecordLinkValid()) {
			throw new UnsupportedOperationException(
					"DataRecord link is no longer valid for record");
		}
		if (record.isDeleted()) {
			throw new IllegalStateException("Record has been deleted");
		}
		// Same routing as attachments: an interim record leaves the data pump first so the image
		// step can find its DataRecord.
		if (record.isInterim()) {
			moveOutOfDataPump(record);
			interimRecordImageDataToSet.put(record, event.getRecordImageData());
		}
		else {
			this.recordImageDataToSet.put(record, event.getRecordImageData());
		}
	}

	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		// Discards every queued change without writing anything to the server.
		clear();
	}

	@RecordModelSubscribe
	protected void onDataRecordLinkInvalidated(DataRecordLinkInvalidatedEvent event) {
		RecordModel record = event.getRecord();
		// Unlike onRecordDeleted, this handler does no link validity check. Through removeRecord,
		// a record that exists in Exemplar is also queued for deletion here.
		removeRecord(record);
	}
}
