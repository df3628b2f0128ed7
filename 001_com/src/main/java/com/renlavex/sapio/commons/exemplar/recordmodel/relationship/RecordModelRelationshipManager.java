/*
 * Keeps each record's known parents and children in memory and fills them lazily, one related data
 * type at a time. The load methods pick the records that are stored, not deleted and not yet
 * loaded for a type. They fetch those records' links in one batched call through the relationship
 * manager, copy the result into both sides of each link and mark the type loaded. Handlers on the
 * model manager's event bus keep these collections in step with deletes, added or removed links
 * and rollbacks. Removals made before a type is loaded sit in two multimaps and are subtracted
 * right after that type loads, so the fetch cannot bring them back.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datatype.DataTypeChild;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecordModelRelationshipManager {
	private final RecordModelInstanceManager instanceMan;
	private final ExemplarRelationshipManager erMan;

	// Relationships removed before their type was loaded; filtered out once the type gets loaded
	private final Multimap<RelationshipModel, RelationshipModel> nonLoadedRemovedChildren = HashMultimap.create();
	/**
	 * Keyed by the child that lost a parent, with the removed parents as values, and subtracted in
	 * loadParents; the children map above is keyed the other way, by the parent.
	 */
	private final Multimap<RelationshipModel, RelationshipModel> nonLoadedRemovedParents = HashMultimap.create();

	/**
	 * Map each data type name to the names it may have as children, and in the next field as
	 * parents, taken from the data type definitions; both stay null until first needed and nothing
	 * here resets them.
	 */
	private Multimap<String, String> possibleChildDataTypesCache = null;
	private Multimap<String, String> possibleParentDataTypesCache = null;

	/**
	 * Registering on the event bus routes the handlers below to this instance; without it deletes,
	 * link changes and rollbacks would not reach the in-memory collections.
	 */
	@IgnoreAccessRestriction
	private RecordModelRelationshipManager(RecordModelManager modelMan) {
		instanceMan = modelMan.getInstanceManager();
		erMan = modelMan.getModelManager(ExemplarRelationshipManager.class);

		modelMan.getEventBus().register(this);
	}

	private void cacheRelationships() throws RemoteException {
		// Both caches are built together in one pass, and if either is null both are rebuilt. Each
		// child entry of a definition gives one edge: type A listing child B puts B under A in the
		// child cache and A under B in the parent cache.
		if (possibleChildDataTypesCache == null || possibleParentDataTypesCache == null) {
			possibleChildDataTypesCache = HashMultimap.create();
			possibleParentDataTypesCache = HashMultimap.create();

			DataTypeManager dtMan = instanceMan.getExemplarContext().getInstance(DataTypeManager.class);
			for (DataTypeDefinition dt : dtMan.getDataTypeDefinitionList()) {
				String dtName = dt.getDataTypeName();
				for (DataTypeChild childDt : dt.getDataTypeChildList()) {
					String childTypeName = childDt.getChildDataTypeName();
					possibleChildDataTypesCache.put(dtName, childTypeName);
					possibleParentDataTypesCache.put(childTypeName, dtName);
				}
			}
		}
	}

	/**
	 * Groups the records by every child type their own type allows, so each child type gets one
	 * batched loadChildren over only the records that can have it. Example: records a of type A
	 * and c of type C, where both allow child B and only A allows D, lead to loadChildren({a, c},
	 * B) and loadChildren({a}, D).
	 */
	public void loadAllChildren(Collection<? extends RecordModel> records) throws RemoteException, ServerException {
		cacheRelationships();

		Multimap<String, RecordModel> recordsByPossibleChildren = HashMultimap.create();
		for (RecordModel record : records) {
			for (String childType : possibleChildDataTypesCache.get(record.getDataTypeName())) {
				recordsByPossibleChildren.put(childType, record);
			}
		}

		for (Map.Entry<String, Collection<RecordModel>> recordsToLoadForChildType : recordsByPossibleChildren.asMap()
				.entrySet()) {
			loadChildren(recordsToLoadForChildType.getValue(), recordsToLoadForChildType.getKey());
		}
	}

	/**
	 * Mirrors loadAllChildren through the parent cache; a record whose type is no type's child
	 * triggers no load.
	 */
	public void loadAllParents(Collection<? extends RecordModel> records) throws RemoteException, ServerException {
		cacheRelationships();

		Multimap<String, RecordModel> recordsByPossibleParents = HashMultimap.create();
		for (RecordModel record : records) {
			for (String childType : possibleParentDataTypesCache.get(record.getDataTypeName())) {
				recordsByPossibleParents.put(childType, record);
			}
		}

		for (Map.Entry<String, Collection<RecordModel>> recordsToLoadForParentType : recordsByPossibleParents.asMap()
				.entrySet()) {
			loadParents(recordsToLoadForParentType.getValue(), recordsToLoadForParentType.getKey());
		}
	}

	@Deprecated
	public Collection<String> getChildrenDataTypes(String dataType) throws RemoteException {
		return getChildDataTypes(dataType);
	}

	/**
	 * Returns a read-only view over the cache; an unknown type gives an empty collection, since a
	 * Multimap get does not return null.
	 */
	public Collection<String> getChildDataTypes(String dataType) throws RemoteException {
		cacheRelationships();
		return Collections.unmodifiableCollection(possibleChildDataTypesCache.get(dataType));
	}

	public Collection<String> getParentDataTypes(String dataType) throws RemoteException {
		cacheRelationships();
		return Collections.unmodifiableCollection(possibleParentDataTypesCache.get(dataType));
	}

	public void loadChildren(Collection<? extends RecordModel> records, String childTypeName)
			throws RemoteException, ServerException {
		// An empty input needs no wrapping or fetch.
		if (records.isEmpty())
			return;

		List<RelationshipModel> relationshipRecords = instanceMan.wrapList(records, RelationshipModel.class);

		List<RelationshipModel> recordsToLoad = new ArrayList<>();
		for (RelationshipModel record : relationshipRecords) {
			// New records have nothing stored yet and deleted ones are not linked again. Types
			// already loaded are skipped, so a repeat call costs no fetch and does not overwrite
			// local edits.
			if (!record.isNew() && !record.isDeleted() && !record.isChildrenLoaded(childTypeName))
				recordsToLoad.add(record);
		}

		if (recordsToLoad.isEmpty())
			return;

		// One batched fetch for all selected records; the per-record reads below rely on it having
		// run first.
		erMan.loadChildren(recordsToLoad, childTypeName);

		for (RelationshipModel record : recordsToLoad) {
			// Each fetched child goes into the record's collection for this type, and the record
			// goes into that child's parent collection under its own type, so both sides agree.
			Collection<RelationshipModel> recordChildren = record.getKnownChildren(childTypeName, false)
					.getBackingCollection();

			for (RelationshipModel child : instanceMan.wrapList(erMan.getKnownExemplarChildren(record, childTypeName),
					RelationshipModel.class)) {
				// Children deleted in this session are left out even when the store still lists
				// them.
				if (!child.isDeleted()) {
					recordChildren.add(child);

					child.getKnownParents(record.getDataTypeName(), false).getBackingCollection().add(record);
				}
			}

			// Removals made before this load would otherwise return with the fetch. Marking the
			// type loaded only afterwards means later removals act on the collection alone.
			recordChildren.removeAll(nonLoadedRemovedChildren.get(record));
			record.markChildrenLoaded(childTypeName);
		}
	}

	/**
	 * Loads each data type name that the class maps to, one batched call per name.
	 */
	public <T extends RecordModel> void loadChildren(Collection<? extends RecordModel> records, Class<T> childType)
			throws RemoteException, ServerException {
		for (String childName : instanceMan.getDataTypeNamesForType(childType)) {
			loadChildren(records, childName);
		}
	}

	/**
	 * Single-record forms wrap the record in a one-element list and use the batched form.
	 */
	public void loadChildren(RecordModel record, String childTypeName) throws RemoteException, ServerException {
		loadChildren(Arrays.asList(record), childTypeName);
	}

	public <T extends RecordModel> void loadChildren(RecordModel record, Class<T> childType) throws RemoteException,
			ServerException {
		loadChildren(Arrays.asList(record), childType);
	}

	/**
	 * Same flow as loadChildren with directions swapped: parents are fetched for the type, each
	 * parent gets the child back under the child's type, and parents removed before loading are
	 * subtracted.
	 */
	public void loadParents(Collection<? extends RecordModel> records, String parentTypeName)
			throws RemoteException, ServerException {
		if (records.isEmpty())
			return;

		List<RelationshipModel> relationshipRecords = instanceMan.wrapList(records, RelationshipModel.class);

		List<RelationshipModel> recordsToLoad = new ArrayList<>();
		for (RelationshipModel record : relationshipRecords) {
			if (!record.isNew() && !record.isDeleted() && !record.isParentsLoaded(parentTypeName))
				recordsToLoad.add(record);
		}

		if (recordsToLoad.isEmpty())
			return;

		erMan.loadParents(recordsToLoad, parentTypeName);

		for (RelationshipModel child : recordsToLoad) {
			Collection<RelationshipModel> knownParents = child.getKnownParents(parentTypeName, false)
					.getBackingCollection();

			for (RelationshipModel parent : instanceMan.wrapList(erMan.getKnownExemplarParents(child, parentTypeName),
					RelationshipModel.class)) {
				if (!parent.isDeleted()) {
					knownParents.add(parent);

					parent.getKnownChildren(child.getDataTypeName(), false).getBackingCollection().add(child);
				}
			}

			knownParents.removeAll(nonLoadedRemovedParents.get(child));
			child.markParentTypeLoaded(parentTypeName);
		}
	}

	public <T extends RecordModel> void loadParents(Collection<? extends RecordModel> records, Class<T> parentType)
			throws RemoteException, ServerException {
		for (String parentName : instanceMan.getDataTypeNamesForType(parentType)) {
			loadParents(records, parentName);
		}
	}

	public void loadParents(RecordModel record, String parentTypeName) throws RemoteException, ServerException {
		loadParents(Arrays.asList(record), parentTypeName);
	}

	public <T extends RecordModel> void loadParents(RecordModel record, Class<T> parentType) throws RemoteException,
			ServerException {
		loadParents(Arrays.asList(record), parentType);
	}

	/**
	 * The walk starts at path.getFirst(), not at the given level itself.
	 */
	public void loadPath(Collection<? extends RecordModel> records, RelationshipPath.RelationshipPathLevel path)
			throws RemoteException, ServerException {
		if (records.isEmpty())
			return;

		RelationshipPath.RelationshipPathLevel currentLevel = path.getFirst();
		Set<RecordModel> recordsToLoad = new HashSet<>(records);

		// Each level loads every data type it names for the current set, then gathers the related
		// records of those types as the next set. Example: a path of PARENT(A) then CHILD(B) from
		// records r loads r's A parents, then the B children of those parents.
		while (currentLevel != null) {
			// Stops once a level finds no related records, since no later level can reach any.
			if (recordsToLoad.isEmpty())
				break;

			RelationshipPath.RelationshipPathLevel nextLevel = currentLevel.getNext();
			Set<RecordModel> nextRecordsToLoad = new HashSet<>();

			switch (currentLevel.getDirection()) {
			case PARENT:
				for (String dataTypeName : currentLevel.getDataTypes(instanceMan)) {
					loadParents(recordsToLoad, dataTypeName);

					// The next set is gathered only when another level follows, reading the
					// collections the load just filled.
					if (nextLevel != null) {
						for (RecordModel record : recordsToLoad) {
							nextRecordsToLoad.addAll(record.get(Parents.ofType(dataTypeName)));
						}
					}
				}
				break;
			case CHILD:
				for (String dataTypeName : currentLevel.getDataTypes(instanceMan)) {
					loadChildren(recordsToLoad, dataTypeName);
					if (nextLevel != null) {
						for (RecordModel record : recordsToLoad) {
							nextRecordsToLoad.addAll(record.get(Children.ofType(dataTypeName)));
						}
					}
				}
				break;
			default:
				// Rejects a direction value this switch does not handle.
				throw new IllegalStateException("Unknown Direction: " + currentLevel.getDirection());
			}

			if (nextLevel == null)
				break;

			currentLevel = nextLevel;
			recordsToLoad = nextRecordsToLoad;
		}
	}

	/**
	 * Does not fetch; the result holds only what has been loaded or added so far for that type.
	 */
	public Relationships<? extends RecordModel> getKnownChildren(RecordModel record, String childTypeName) {
		return instanceMan.wrap(record, RelationshipModel.class).getKnownChildren(childTypeName, true);
	}

	public Relationships<? extends RecordModel> getKnownParents(RecordModel record, String parentTypeName) {
		return instanceMan.wrap(record, RelationshipModel.class).getKnownParents(parentTypeName, true);
	}

	/**
	 * Unlinks the deleted record from every child and parent in memory and empties its own
	 * collections. Where the other side has not yet loaded the deleted record's type, the link is
	 * also queued in a pending map so a later load of that type filters it out.
	 */
	@RecordModelSubscribe
	protected void onRecordDeleted(RecordDeletedEvent event) {
		RelationshipModel centerRelationshipModel = instanceMan.wrap(event.getRecord(), RelationshipModel.class);

		String relationshipDataType = centerRelationshipModel.getDataTypeName();

		for (RelationshipModel.ChildRelationships childRelationships : centerRelationshipModel.getAllChildren()) {
			for (RelationshipModel child : childRelationships) {
				if (!child.isParentsLoaded(relationshipDataType)) {
					nonLoadedRemovedParents.put(child, centerRelationshipModel);
				}

				child.getKnownParents(relationshipDataType, false).getBackingCollection().remove(centerRelationshipModel);
			}

			// Clearing after the inner loop, not inside it, keeps the collection unchanged while
			// it is being iterated.
			childRelationships.getBackingCollection().clear();
		}

		for (RelationshipModel.ParentRelationships parentRelationships : centerRelationshipModel.getAllParents()) {
			for (RelationshipModel parent : parentRelationships) {
				if (!parent.isChildrenLoaded(relationshipDataType)) {
					nonLoadedRemovedChildren.put(parent, centerRelationshipModel);
				}

				parent.getKnownChildren(relationshipDataType, false).getBackingCollection().remove(centerRelationshipModel);
			}

			parentRelationships.getBackingCollection().clear();
		}
	}

	@RecordModelSubscribe
	protected void onChildAdded(ChildAddedEvent event) {
		// Links across model managers are rejected before any state changes.
		if (event.getParent().getModelManager() != event.getChild().getModelManager())
			throw new IllegalStateException(
					"The parent and child come from different model managers, can't add relationship");

		RelationshipModel parentModel = instanceMan.wrap(event.getParent(), RelationshipModel.class);
		RelationshipModel childModel = instanceMan.wrap(event.getChild(), RelationshipModel.class);

		parentModel.getKnownChildren(childModel.getDataTypeName(), false).getBackingCollection().add(
				childModel);
		childModel.getKnownParents(parentModel.getDataTypeName(), false).getBackingCollection().add(
				parentModel);

		// Re-adding a link cancels any pending removal of it, otherwise the next load of that type
		// would drop it again.
		nonLoadedRemovedChildren.remove(parentModel, childModel);
		nonLoadedRemovedParents.remove(childModel, parentModel);
	}

	@RecordModelSubscribe
	protected void onChildRemoved(ChildRemovedEvent event) {
		if (event.getParent().getModelManager() != event.getChild().getModelManager())
			throw new IllegalStateException(
					"The parent and child come from different model managers, can't remove relationship");

		RelationshipModel parentModel = instanceMan.wrap(event.getParent(), RelationshipModel.class);
		String parentType = parentModel.getDataTypeName();

		RelationshipModel childModel = instanceMan.wrap(event.getChild(), RelationshipModel.class);
		String childType = childModel.getDataTypeName();

		// New records have nothing stored to load, so their collection is edited directly, as is a
		// loaded one; otherwise it is edited too and the removal is also applied when that type is
		// loaded.
		if (parentModel.isNew() || parentModel.isChildrenLoaded(childType)) {
			parentModel.getKnownChildren(childType, false).getBackingCollection().remove(
					childModel);
		} else {
			parentModel.getKnownChildren(childType, false).getBackingCollection().remove(childModel);
			nonLoadedRemovedChildren.put(parentModel, childModel);
		}

		// The child side follows the same rule, keyed by the parent's type.
		if (childModel.isNew() || childModel.isParentsLoaded(parentType)) {
			childModel.getKnownParents(parentType, false).getBackingCollection().remove(parentModel);
		} else {
			childModel.getKnownParents(parentType, false).getBackingCollection().remove(parentModel);
			nonLoadedRemovedParents.put(childModel, parentModel);
		}
	}

	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		// Rollback drops every pending removal and rebuilds all links from what the relationship
		// manager knows as stored.
		nonLoadedRemovedChildren.clear();
		nonLoadedRemovedParents.clear();

		// Records never wrapped as RelationshipModel hold no links and are skipped; records not in
		// the store are left with empty collections.
		for (RecordModel existingRecordModel : instanceMan.getAllKnownRecords()) {
			RelationshipModel existingModel = instanceMan.getWrapping(existingRecordModel, RelationshipModel.class);

			if (existingModel == null)
				continue;

			existingModel.clearChildren();

			if (existingModel.existsInExemplar()) {
				Collection<RelationshipModel> knownExemplarChildren = instanceMan.wrapList(
						erMan.getAllKnownExemplarChildren(existingModel), RelationshipModel.class);

				for (RelationshipModel child : knownExemplarChildren) {
					existingModel.getKnownChildren(child.getDataTypeName(), false).getBackingCollection().add(child);
				}
			}
		}

		// A second full pass does the same for parents, so each side is filled only from the
		// store's own parent lists.
		for (RecordModel existingRecordModel : instanceMan.getAllKnownRecords()) {
			RelationshipModel existingModel = instanceMan.getWrapping(existingRecordModel, RelationshipModel.class);

			if (existingModel == null)
				continue;

			existingModel.clearParents();

			if (existingModel.existsInExemplar()) {
				Collection<RelationshipModel> knownExemplarParents = instanceMan.wrapList(
						erMan.getAllKnownExemplarParents(existingModel), RelationshipModel.class);

				for (RelationshipModel parent : knownExemplarParents) {
					existingModel.getKnownParents(parent.getDataTypeName(), false).getBackingCollection().add(parent);
				}
			}
		}
	}
}
