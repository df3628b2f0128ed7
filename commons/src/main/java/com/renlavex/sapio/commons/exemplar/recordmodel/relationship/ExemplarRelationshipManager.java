package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.util.SortedImmutableList;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A class to control loading child and parent relationships of {@link RecordModel}s along with tracking
 * {@link ExemplarUpdateEvent} events to keep these relationships updated after children are added or removed
 * and records are deleted.
 */
public final class ExemplarRelationshipManager extends ManagerBase {

	private final RecordModelManager modelMan;
	private final RecordModelInstanceManager instanceMan;

	/**
	 * Record/type pairs already fetched from the database, so a second load for the same pair is
	 * skipped. A pair is kept even when the fetch found nothing, and the set-backed multimap
	 * ignores a repeated put.
	 */
	private final Multimap<RecordModel, String> loadedChildren = HashMultimap.create();
	private final Multimap<RecordModel, String> loadedParents = HashMultimap.create();
	/**
	 * The two groupings mirror each other. A child stored under a parent, keyed by the child's
	 * type, has the parent stored under the child, keyed by the parent's type. Every add or remove
	 * below updates both sides.
	 */
	private final GroupedRelationships<RecordModel, String> exemplarRecordChildren = new GroupedRelationships<>();
	private final GroupedRelationships<RecordModel, String> exemplarRecordParents = new GroupedRelationships<>();

	@IgnoreAccessRestriction
	private ExemplarRelationshipManager(RecordModelManager modelMan) {
		setExemplarContext(modelMan.getExemplarContext());
		this.modelMan = modelMan;
		instanceMan = modelMan.getInstanceManager();

		// Registering here lets onExemplarUpdate keep the groupings in step with later
		// relationship changes and deletions.
		modelMan.getEventBus().register(this);
	}

	/**
	 * Loads the values of or stores the absence of forward side links for the provided RelationshipModels. Modifies the
	 * given RelationshipModels in place, and persists their values in the {@link RelationshipModel} caches.
	 *
	 * @param recordsToLoad                    the RelationshipModels to load links for
	 * @param sideLinkDataTypeName             the data type name of the linked records
	 * @param sideLinkFieldName                the name of the field holding the side link
	 * @param nonLoadedRemovedForwardLinks     a Multimap of RelationshipModels to the side link field names which were
	 *                                         removed before being loaded; such links are marked as loaded with no value
	 */
	public void loadForwardSideLinks(List<RelationshipModel> recordsToLoad,
	                                 String sideLinkDataTypeName,
	                                 String sideLinkFieldName,
	                                 Multimap<RelationshipModel, String> nonLoadedRemovedForwardLinks
	) throws ServerException, RemoteException {
		// Records with no link add no id to the query. The field value must be a Long, or the cast
		// fails.
		List<Long> linkedRecordIdList = RecordModelUtil.getValueList(recordsToLoad, sideLinkFieldName)
				.stream()
				.filter(Objects::nonNull)
				.map(p -> (Long) p)
				.collect(Collectors.toList());

		List<DataRecord> linkedRecords = dataRecordManager.querySystemForRecords(
				sideLinkDataTypeName,
				new SortedImmutableList<>(linkedRecordIdList),
				user);

		List<RecordModel> linkedModels = instanceMan.addExistingRecords(linkedRecords);

		// A model whose linked id has no match in the query results gets a null lookup below and
		// is marked loaded with no link.
		Map<Long, RecordModel> linkedModelByRecordId = RecordModelUtil
				.mapRecordsByFieldValue(linkedModels, "RecordId");

		for (RelationshipModel model : recordsToLoad) {
			if (!model.isDataRecordLinkValid()) {
				throw new UnsupportedOperationException("Can't load side links for record with invalid sapio link");
			}
			// A link removed before it was loaded takes precedence over whatever value the field
			// still holds.
			if (nonLoadedRemovedForwardLinks.containsEntry(model, sideLinkFieldName)) {
				model.markForwardSideLinkLoaded(sideLinkFieldName, null);
			} else {
				Long linkedRecordId = (Long) model.getField(sideLinkFieldName);
				RecordModel linkedModel = linkedModelByRecordId.get(linkedRecordId);
				model.markForwardSideLinkLoaded(sideLinkFieldName, linkedModel);
			}
		}
	}

	/**
	 * Loads the values of the provided RelationshipModel's reverse side links. Modifies the given RelationshipModels in place,
	 * and persists their values in the {@link RelationshipModel} caches. As there can be several different kinds of side links
	 * pointing to a given record, this needs the data type name and the field name of the side links to load.
	 *
	 * @param models                            the RelationshipModels to load links for. Must be composed of unique RecordModels
	 * @param reverseSideLinkDTName             the data type name of the records linking to the models
	 * @param reverseSideLinkFieldName          the name of the side link field on the linking records
	 * @param nonLoadedRemovedReverseSideLinks  a Multimap of {@link RecordModelRelationshipManager.NonLoadedRemovedReverseSideLinkCacheKey}
	 *                                          to the linking models which were removed before being loaded; these are left out
	 */
	public void loadReverseSideLinks(
			Iterable<? extends RecordModel> models,
			String reverseSideLinkDTName,
			String reverseSideLinkFieldName,
			Multimap<RecordModelRelationshipManager.NonLoadedRemovedReverseSideLinkCacheKey, RelationshipModel> nonLoadedRemovedReverseSideLinks
	) throws ServerException, RemoteException {
		// Results come back in the order of this sorted list, not the caller's order.
		// modelsSortedList is built from the same list so that the two stay aligned by position.
		SortedImmutableList<DataRecord> records = new SortedImmutableList<>(RecordModelUtil.getDataRecordList(models));

		List<List<DataRecord>> sideLinkOfRecords = dataRecordManager.getSideLinksTo(
				records, reverseSideLinkDTName, reverseSideLinkFieldName, user);

		List<List<RecordModel>> reverseLinkListList = instanceMan.addExistingRecordsList(sideLinkOfRecords);
		List<RelationshipModel> modelsSortedList = RecordModelUtil
				.wrapList(instanceMan.addExistingRecords(records), RelationshipModel.class);

		// Advanced once per model, which relies on getSideLinksTo returning exactly one list per
		// record.
		Iterator<List<RecordModel>> reverseLinkListListIt = reverseLinkListList.iterator();
		for (RelationshipModel model : modelsSortedList) {
			if (!model.isDataRecordLinkValid()) {
				throw new UnsupportedOperationException("Can't load side links for record with invalid sapio link");
			}
			// Deleted linking models are dropped. Collecting into a new list also gives a mutable
			// list for the removeAll below.
			List<RecordModel> reverseLinkList = reverseLinkListListIt.next().stream().filter(m -> !m.isDeleted()).collect(Collectors.toList());
			// This key must be built the same way as wherever removed-before-load links are
			// recorded: the model's field key, the linking type and the field name.
			RecordModelRelationshipManager.NonLoadedRemovedReverseSideLinkCacheKey cacheKey = new RecordModelRelationshipManager.NonLoadedRemovedReverseSideLinkCacheKey(
					new RecordModelFieldKey(model), reverseSideLinkDTName, reverseSideLinkFieldName);
			// An absent key yields an empty collection, so nothing is removed.
			Collection<RelationshipModel> removedFromLoad = nonLoadedRemovedReverseSideLinks.get(cacheKey);
			reverseLinkList.removeAll(removedFromLoad);

			model.markBackSideLinkLoaded(reverseSideLinkDTName, reverseSideLinkFieldName, reverseLinkList);
		}
	}

	/**
	 * Loads children for the RelationshipModel of the records passed. Will only load children which are not already loaded for
	 * a record.
	 *
	 * @param recordModels  The original record whose children will be loaded into
	 * @param childTypeName The type name of the children records that will be added
	 */
	public void loadChildren(Iterable<? extends RecordModel> recordModels, String childTypeName) throws RemoteException, ServerException {
		if (Iterables.isEmpty(recordModels)) {
			return;
		}

		List<RecordModel> recordsToLoad = ListUtil.newArrayListEstimated(recordModels);
		for (RecordModel record : recordModels) {
			// New records are never queried, and a pair already in loadedChildren is not fetched
			// again. The validity check applies only to records that will be queried.
			if (!record.isNew() && !loadedChildren.containsEntry(record, childTypeName)) {
				if (!record.isDataRecordLinkValid()) {
					throw new UnsupportedOperationException("Can't load children for record with invalid sapio link");
				}
				recordsToLoad.add(record);
			}
		}
		// Every record was new or already loaded, so no query is made.
		if (recordsToLoad.isEmpty()) {
			return;
		}

		// Load child records from the database
		List<List<DataRecord>> recordChildren = dataRecordManager.getChildrenOfType(RecordModelUtil.getDataRecordList(recordsToLoad), childTypeName, user);

		// Map from database records to RecordModels
		List<List<RecordModel>> childRecordModelsLists = instanceMan.addExistingRecordsList(recordChildren);

		// Loop through a provided RecordModel and the RecordModels of children loaded
		Iterator<? extends RecordModel> parentRecordItr = recordsToLoad.iterator();
		// There is one child list per queried record, in the same order, and the two iterators are
		// advanced together.
		Iterator<List<RecordModel>> childRecordsItr = childRecordModelsLists.iterator();
		while (parentRecordItr.hasNext()) {
			RecordModel parent = parentRecordItr.next();
			List<RecordModel> childRecords = childRecordsItr.next();

			// Validate records passed to this method are from the same RecordModelManager
			if (modelMan != parent.getModelManager()) {
				throw new IllegalStateException("RecordModel provided " + parent + " comes from a different RecordModelManager" +
						" (" + System.identityHashCode(modelMan) + " and " + System.identityHashCode(parent.getModelManager()) + ")");
			}

			// Record the loaded children and mark this type as loaded for the parent
			addExistingChildren(parent, childRecords, childTypeName);
			// Marked even when no children were found, since addExistingChildren skips empty
			// lists. An empty result is then not queried again.
			loadedChildren.put(parent, childTypeName);
		}
	}

	/**
	 * Loads children for the RelationshipModel of the records passed, based on their RecordModel subclass . Will only load
	 * children which are not already loaded for a record.
	 *
	 * @param recordModels The original record whose children will be loaded into.
	 * @param childType    The RecordModel subtype of the children records that will be added.
	 */
	public <T extends RecordModel> void loadChildren(Iterable<? extends RecordModel> recordModels, Class<T> childType) throws RemoteException, ServerException {

		// Multiple data type names may be registered to the same model type
		for (String type : instanceMan.getDataTypeNamesForType(childType)) {
			// Each type name is a separate query and is marked loaded independently.
			loadChildren(recordModels, type);
		}
	}

	/**
	 * Loads parents for the RelationshipModel of the records passed. Will only load parents which are not already loaded
	 * for a record.
	 *
	 * @param recordModels   The original record whose parents will be loaded into
	 * @param parentTypeName The type name of the parents records that will be added
	 */
	public void loadParents(Iterable<? extends RecordModel> recordModels, String parentTypeName) throws RemoteException, ServerException {
		if (Iterables.isEmpty(recordModels)) {
			return;
		}

		List<RecordModel> recordsToLoad = ListUtil.newArrayListEstimated(recordModels);
		for (RecordModel record : recordModels) {
			if (!record.isNew() && !loadedParents.containsEntry(record, parentTypeName)) {
				if (!record.isDataRecordLinkValid()) {
					throw new UnsupportedOperationException("Can't load parents for record with invalid sapio link");
				}
				recordsToLoad.add(record);
			}
		}
		if (recordsToLoad.isEmpty()) {
			return;
		}

		// Load parent records from the database
		List<List<DataRecord>> recordParents = dataRecordManager.getParentsOfType(RecordModelUtil.getDataRecordList(recordsToLoad), parentTypeName, user);

		// Map from database records to RecordModels
		List<List<RecordModel>> parentRecordModelsLists = instanceMan.addExistingRecordsList(recordParents);

		// Loop through a provided RecordModel and the RecordModels of parents loaded
		Iterator<? extends RecordModel> childRecordItr = recordsToLoad.iterator();
		// There is one parent list per queried record, in the same order, advanced in step with
		// childRecordItr.
		Iterator<List<RecordModel>> parentsRecordsItr = parentRecordModelsLists.iterator();
		while (childRecordItr.hasNext()) {
			RecordModel child = childRecordItr.next();
			List<RecordModel> parentRecords = parentsRecordsItr.next();

			// Validate records passed to this method are from the same RecordModelManager
			if (modelMan != child.getModelManager()) {
				throw new IllegalStateException("RecordModel provided " + child + " comes from a different RecordModelManager" +
						" (" + System.identityHashCode(modelMan) + " and " + System.identityHashCode(child.getModelManager()) + ")");
			}

			// Record the loaded parents and mark this type as loaded for the child
			addExistingParents(child, parentRecords, parentTypeName);
			// Marked even when no parents were found, so an empty result is not queried again.
			loadedParents.put(child, parentTypeName);
		}
	}

	/**
	 * Loads parents for the RelationshipModel of the records passed, based on their RecordModel subclass . Will only load
	 * parents which are not already loaded for a record.
	 *
	 * @param recordModels The original record whose parents will be loaded into.
	 * @param parentType   The RecordModel subtype of the parent records that will be added.
	 */
	public <T extends RecordModel> void loadParents(Iterable<? extends RecordModel> recordModels, Class<T> parentType) throws RemoteException, ServerException {

		// Multiple data type names may be registered to the same model type
		for (String type : instanceMan.getDataTypeNamesForType(parentType)) {
			loadParents(recordModels, type);
		}
	}

	/**
	 * Adds to the backing map the childRecords as children of the given parent of the given type. Also adds to the backing
	 * map the parent as a parent of the given contents of a specific DataType. Should only be used on record lists retrieved
	 * by executing a method in the {@link DataRecordManager}
	 */
	private void addExistingChildren(RecordModel parent, Collection<RecordModel> childRecords, String childTypeName) {
		// The parent side is keyed by the requested type name. The reverse side is keyed by the
		// parent's own data type name.
		if (Iterables.isEmpty(childRecords)) {
			return;
		}

		exemplarRecordChildren.getRecordRelations(parent, childTypeName).addAll(childRecords);

		String parentDataType = parent.getDataTypeName();

		for (RecordModel child : childRecords) {
			exemplarRecordParents.getRecordRelations(child, parentDataType).add(parent);
		}
	}

	/**
	 * Adds to the backing map the childRecords as children of the given parent. Also adds to the backing map the parent as a
	 * parent of the given contents
	 */
	private void addExistingChildren(RecordModel parent, Collection<RecordModel> childRecords) {
		// Each child is filed under its own data type name, so one parent may gain children of
		// several types in one call.
		if (childRecords.isEmpty()) {
			return;
		}

		String parentDataType = parent.getDataTypeName();

		for (RecordModel child : childRecords) {
			exemplarRecordChildren.getRecordRelations(parent, child.getDataTypeName()).add(child);
			exemplarRecordParents.getRecordRelations(child, parentDataType).add(parent);
		}
	}

	/**
	 * Removes from the backing map the childRecords as children of the given parent. Also removes from the backing map the
	 * parent as a parent of the given contents
	 */
	private void removeExistingChildren(RecordModel parent, Collection<RecordModel> childRecords) {
		if (childRecords.isEmpty()) {
			return;
		}

		// No child type is given, so the children are removed from every type grouping of the
		// parent.
		exemplarRecordChildren.getAllRecordRelations(parent).removeAll(childRecords);

		String parentDataType = parent.getDataTypeName();

		for (RecordModel child : childRecords) {
			// The reverse side is keyed by the parent's data type name, matching how the add
			// methods store it.
			exemplarRecordParents.getRecordRelations(child, parentDataType).remove(parent);
		}
	}

	/**
	 * Adds to the backing map the parentRecords as parents of the given child with a specific parent type. Also adds to the
	 * backing map the child as a child of the parent records. Should only be used on record lists retrieved by executing a
	 * method in the {@link DataRecordManager}
	 */
	private void addExistingParents(RecordModel child, Collection<RecordModel> parentRecords, String parentTypeName) {
		if (parentRecords.isEmpty()) {
			return;
		}

		// The child side is keyed by the requested type name. Each parent gets the child under the
		// child's own data type name.
		exemplarRecordParents.getRecordRelations(child, parentTypeName).addAll(parentRecords);

		String childDataType = child.getDataTypeName();

		for (RecordModel parent : parentRecords) {
			exemplarRecordChildren.getRecordRelations(parent, childDataType).add(child);
		}
	}

	/**
	 * Returns only what was loaded or recorded from events; no database query is made, and the
	 * caller cannot modify the result.
	 */
	public Collection<RecordModel> getKnownExemplarChildren(RecordModel record, String dataTypeName) {
		return Collections.unmodifiableCollection(exemplarRecordChildren.getRecordRelations(record, dataTypeName));
	}

	public Collection<RecordModel> getAllKnownExemplarChildren(RecordModel record) {
		return Collections.unmodifiableCollection(exemplarRecordChildren.getAllRecordRelations(record));
	}

	public Collection<RecordModel> getAllKnownExemplarParents(RecordModel record) {
		return Collections.unmodifiableCollection(exemplarRecordParents.getAllRecordRelations(record));
	}

	public Collection<RecordModel> getKnownExemplarParents(RecordModel record, String dataTypeName) {
		return Collections.unmodifiableCollection(exemplarRecordParents.getRecordRelations(record, dataTypeName));
	}

	@RecordModelSubscribe
	protected void onExemplarUpdate(ExemplarUpdateEvent event) throws ServerException, RemoteException {
		// Deletions are applied before additions and removals. A deleted record that also appears
		// in this event's added relationships is therefore filed again.
		if (!event.getRecordsDeleted().isEmpty()) {
			exemplarRecordChildren.removeKeysAndValues(event.getRecordsDeleted());
			exemplarRecordParents.removeKeysAndValues(event.getRecordsDeleted());
		}

		// asMap groups the multimap by parent, so each parent is handled once with all its
		// children. Additions run before removals, so a pair both added and removed in one event
		// ends up removed.
		for (Map.Entry<RecordModel, Collection<RecordModel>> addedChildren : event.getChildRelationshipsAdded().asMap().entrySet()) {
			addExistingChildren(addedChildren.getKey(), addedChildren.getValue());
		}
		for (Map.Entry<RecordModel, Collection<RecordModel>> removedChildren : event.getChildRelationshipsRemoved().asMap().entrySet()) {
			removeExistingChildren(removedChildren.getKey(), removedChildren.getValue());
		}
	}
}
