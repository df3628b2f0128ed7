package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.SideLinkChangedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelDataTypeFieldCache;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class keeps the cached parent, child and side-link relationships of record models
 * consistent with events on the model manager's bus. The four multimaps hold removals made while
 * the affected side was not loaded yet, so that a later load can subtract them.
 */
public final class RecordModelRelationshipManager {
	private final RecordModelInstanceManager instanceMan;
	private final ExemplarRelationshipManager erMan;
	private final DataTypeHelper dataTypeHelper;

	/**
	 * Maps a parent to the children removed from it while its children of that type were not
	 * loaded.
	 */
	private final Multimap<RelationshipModel, RelationshipModel> nonLoadedRemovedChildren
		= HashMultimap.create();
	/**
	 * Maps a child to the parents removed from it while its parents of that type were not loaded.
	 */
	private final Multimap<RelationshipModel, RelationshipModel> nonLoadedRemovedParents
		= HashMultimap.create();
	/**
	 * The key is the target record plus the data type and field that link to it. The values are
	 * source models whose link to that target was removed before the target's reverse links were
	 * loaded.
	 */
	private final Multimap<NonLoadedRemovedReverseSideLinkCacheKey, RelationshipModel> nonLoadedRemovedReverseSideLinks
		= HashMultimap.create();
	/**
	 * Maps a model to the forward side-link fields changed or cleared before that link was loaded.
	 * It is handed to the forward-link load.
	 */
	private final Multimap<RelationshipModel, String> nonLoadedRemovedForwardLinks
		= HashMultimap.create();
	private final RecordModelDataTypeFieldCache dataFieldCache;

	/**
	 * As a record, two keys are equal only when all three components are equal.
	 */
	record NonLoadedRemovedReverseSideLinkCacheKey(
		RecordModelFieldKey targetModelKey,
		String backLinkDataTypeName,
		String backLinkFieldName
	) {}

	@IgnoreAccessRestriction
	private RecordModelRelationshipManager(RecordModelManager modelMan) {
		this.instanceMan = modelMan.getInstanceManager();
		this.erMan = modelMan.getModelManager(ExemplarRelationshipManager.class);
		this.dataFieldCache = modelMan.getDataTypeFieldCache();
		this.dataTypeHelper = modelMan.getExemplarContext().getInstance(DataTypeHelper.class);

		// Registration must come after all fields are set, because the subscribed handlers use
		// them.
		modelMan.getEventBus().register(this);
	}



	/**
	 * Loads all children (of any record type that is possible) of each of the given records. Previously loaded children are
	 * re-used, so this will only cause round trips for children that have not yet been loaded. This can be called on any already
	 * loaded set of records as it checks each record to see if children have already been loaded, so there is nothing to
	 * be gained by any pre-filtering
	 *
	 * @param records The records to load the child for (if not already loaded)
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void loadAllChildren(Iterable<? extends RecordModel> records) throws RemoteException, ServerException {
		// One loadChildren call is made per child type, not per record. For example, records A and
		// B that both allow child types X and Y give X to {A, B} and Y to {A, B}, which makes two
		// calls. The multimap also drops repeated records.
		Multimap<String, RecordModel> recordsByPossibleChildren = HashMultimap.create();

		for (RecordModel record : records) {
			for (String childType : dataTypeHelper.getChildTypes(record.getDataTypeName())) {
				recordsByPossibleChildren.put(childType, record);
			}
		}

		for (Map.Entry<String, Collection<RecordModel>> recordsToLoadForChildType : recordsByPossibleChildren.asMap().entrySet()) {
			loadChildren(recordsToLoadForChildType.getValue(), recordsToLoadForChildType.getKey());
		}
	}

	/**
	 * Loads the parent of all possible types of each of the given records. Previously loaded parent records are re-used,
	 * so this will only cause round trips for parents that have not yet been loaded.  This can be called on any already
	 * loaded set of records as it checks each record to see if parents have already been loaded, so there is nothing to
	 * be gained by any pre-filtering
	 *
	 * @param records The records to load the parents for (if not already loaded)
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void loadAllParents(Iterable<? extends RecordModel> records) throws RemoteException, ServerException {
		Multimap<String, RecordModel> recordsByPossibleParents = HashMultimap.create();

		for (RecordModel record : records) {
			for (String parentType : dataTypeHelper.getParentTypes(record.getDataTypeName())) {
				recordsByPossibleParents.put(parentType, record);
			}
		}

		for (Map.Entry<String, Collection<RecordModel>> recordsToLoadForParentType : recordsByPossibleParents.asMap().entrySet()) {
			loadParents(recordsToLoadForParentType.getValue(), recordsToLoadForParentType.getKey());
		}
	}

	/**
	 * Returns all possible child data types of the given parent data type
	 *
	 * @param dataType The parent data type
	 * @return all possible children data types of the parent
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 *
	 * @deprecated use {@link #getChildDataTypes(String)} instead
	 */
	@Deprecated
	public Collection<String> getChildrenDataTypes(String dataType) throws RemoteException, ServerException {
		return getChildDataTypes(dataType);
	}

	/**
	 * Returns all possible child data types of the given parent data type
	 *
	 * @param dataTypeName The parent data type
	 * @return all possible children data types of the parent
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	@Deprecated
	public Collection<String> getChildDataTypes(String dataTypeName) throws RemoteException, ServerException {
		return dataTypeHelper.getChildTypes(dataTypeName);
	}

	/**
	 * Returns all possible parent data types of the given child data type
	 *
	 * @param dataTypeName The child data type
	 * @return all possible parent data types of the child
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	@Deprecated
	public Collection<String> getParentDataTypes(String dataTypeName) throws RemoteException, ServerException {
		return dataTypeHelper.getParentTypes(dataTypeName);
	}



	public void loadForwardSideLinks(Iterable<? extends RecordModel> records, String sideLinkFieldName) throws ServerException, RemoteException {
		if (Iterables.isEmpty(records)) {
			return;
		}

		List<RelationshipModel> relationshipRecords = instanceMan.wrapList(records, RelationshipModel.class);
		// Records are grouped by data type because the linked data type is looked up per source
		// type and field.
		Multimap<String, RelationshipModel> modelByDataTypeName = RecordModelUtil.multimapByDataTypeName(relationshipRecords);


		// Split the records into their appropriate data types
		for (String dataTypeName : modelByDataTypeName.keySet()) {
			// Filter out all records that already are loaded.
			List<RelationshipModel> recordsToLoad = new ArrayList<>();

			for (RelationshipModel model : modelByDataTypeName.get(dataTypeName)) {
				// Deleted records and records whose link is already loaded are skipped, so repeat
				// calls cause no round trips.
				if (!model.isDeleted() && !model.isForwardSideLinkLoaded(sideLinkFieldName)) {
					recordsToLoad.add(model);
				}
			}

			// Load the forward links of the type
			String linkedDTName = dataFieldCache.getLinkedDataTypeName(dataTypeName, sideLinkFieldName);
			erMan.loadForwardSideLinks(recordsToLoad, linkedDTName, sideLinkFieldName, nonLoadedRemovedForwardLinks);
		}
	}

	/**
	 * @param records to load
	 * @param reverseSideLinkFieldName
	 * @param reverseSideLinkDTName
	 *
	 */
	public void loadReverseSideLinks(Iterable<? extends RecordModel> records, String reverseSideLinkDTName, String reverseSideLinkFieldName)
		throws ServerException, RemoteException {
		if (Iterables.isEmpty(records)) {
			return;
		}

		List<RelationshipModel> relationshipRecords = instanceMan.wrapList(records, RelationshipModel.class);

		// Filter out all records that already are loaded.
		List<RelationshipModel> recordsToLoad = new ArrayList<>();
		// Reverse links are tracked as loaded per pair of linking data type and field name.
		RelationshipModel.SideLinkCacheKey cacheKey = new RelationshipModel.SideLinkCacheKey(reverseSideLinkDTName, reverseSideLinkFieldName);

		for (RelationshipModel model : relationshipRecords) {
			if (!model.isDeleted() && !model.isBackSideLinkLoaded(cacheKey)) {
				recordsToLoad.add(model);
			}
		}

		// Nothing is left to load, so the round trip is skipped.
		if (recordsToLoad.isEmpty()) {
			return;
		}

		erMan.loadReverseSideLinks(recordsToLoad, reverseSideLinkDTName, reverseSideLinkFieldName, nonLoadedRemovedReverseSideLinks);
	}



	public void loadChildren(Iterable<? extends RecordModel> records, String childTypeName) throws RemoteException, ServerException {
		if (Iterables.isEmpty(records)) {
			return;
		}

		List<RelationshipModel> relationshipRecords = instanceMan.wrapList(records, RelationshipModel.class);

		// Filter out all records that already are loaded.
		List<RelationshipModel> recordsToLoad = new ArrayList<>();

		for (RelationshipModel record : relationshipRecords) {
			if (!record.isDeleted() && !record.isChildrenLoaded(childTypeName)) {
				recordsToLoad.add(record);
			}
		}

		if (recordsToLoad.isEmpty()) {
			return;
		}

		// Every record that reaches the loop below is marked loaded for this child type. Each
		// child is also added to its parent's collection and the parent to the child's, even when
		// the child's own parents of that type are not marked loaded.
		erMan.loadChildren(recordsToLoad, childTypeName);

		for (RelationshipModel record : recordsToLoad) {
			// Add the loaded children to this record
			Collection<RelationshipModel> recordChildren = record.getKnownChildren(childTypeName, false).getBackingCollection();

			for (RelationshipModel child : instanceMan.wrapList(erMan.getKnownExemplarChildren(record, childTypeName), RelationshipModel.class)) {
				// Deleted children are never added back, even if the stored state still lists
				// them.
				if (child.isDeleted()) {
					continue;
				}

				// Add the newly loaded relationship to the record cache
				recordChildren.add(child);
				// Also add the new relationship back to the child so it can cache the relationship to the parent
				child.getKnownParents(record.getDataTypeName(), false).getBackingCollection().add(record);
			}
			// Remove all children that have already been removed from the record but not yet loaded, otherwise they would show up
			// as if they were already in the record
			recordChildren.removeAll(nonLoadedRemovedChildren.get(record));

			// Marking comes after the pending removals are subtracted. Once a type is marked
			// loaded, removals go straight into the collection instead of into the pending map.
			record.markChildrenLoaded(childTypeName);
		}
	}

	/**
	 * Loads all records of the given childType that are related to some record in the given set
	 *
	 * @param records the records to load the children for (if not already loaded)
	 * @param childType The type of children to load
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public <T extends RecordModel> void loadChildren(Iterable<? extends RecordModel> records, Class<T> childType) throws RemoteException, ServerException {
		for (String childName : instanceMan.getDataTypeNamesForType(childType)) {
			loadChildren(records, childName);
		}
	}

	/**
	 * Loads all records of the given child type that are related to the given record
	 *
	 * @param record the record to load the child for (if not already loaded)
	 * @param childTypeName The name of the child type to load
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void loadChildren(RecordModel record, String childTypeName) throws RemoteException, ServerException {
		loadChildren(Arrays.asList(record), childTypeName);
	}

	public <T extends RecordModel> void loadChildren(RecordModel record, Class<T> childType) throws RemoteException, ServerException {
		loadChildren(Arrays.asList(record), childType);
	}

	/**
	 * Loads all records of the given parent type that are related to some record in the given set
	 *
	 * @param records the records to load the parents for (if not already loaded)
	 * @param parentTypeName The type of parents to load
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void loadParents(Iterable<? extends RecordModel> records, String parentTypeName) throws RemoteException, ServerException {
		if (Iterables.isEmpty(records)) {
			return;
		}

		List<RelationshipModel> relationshipRecords = instanceMan.wrapList(records, RelationshipModel.class);

		// Filter out all records that already are loaded.
		List<RelationshipModel> recordsToLoad = new ArrayList<>();

		for (RelationshipModel record : relationshipRecords) {
			if (!record.isDeleted() && !record.isParentsLoaded(parentTypeName)) {
				recordsToLoad.add(record);
			}
		}

		if (recordsToLoad.isEmpty()) {
			return;
		}

		erMan.loadParents(recordsToLoad, parentTypeName);

		for (RelationshipModel child : recordsToLoad) {
			// Add the loaded parents to this record
			Collection<RelationshipModel> knownParents = child.getKnownParents(parentTypeName, false).getBackingCollection();

			for (RelationshipModel parent : instanceMan.wrapList(erMan.getKnownExemplarParents(child, parentTypeName), RelationshipModel.class)) {
				if (parent.isDeleted()) {
					continue;
				}

				// Add the newly loaded relationship to the record cache
				knownParents.add(parent);
				// Also add the new relationship back to the parent so it can cache the relationship to the child
				parent.getKnownChildren(child.getDataTypeName(), false).getBackingCollection().add(child);
			}

			// Remove all parents that have already been removed from the record but not yet loaded, otherwise they would show up
			// as if they were already in the record
			knownParents.removeAll(nonLoadedRemovedParents.get(child));

			child.markParentTypeLoaded(parentTypeName);
		}
	}

	/**
	 * Loads all records of the given parentType that are related to some record in the given set
	 *
	 * @param records the record to load the parents for (if not already loaded)
	 * @param parentType The type of parents to load
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public <T extends RecordModel> void loadParents(Iterable<? extends RecordModel> records, Class<T> parentType) throws RemoteException, ServerException {
		for (String parentName : instanceMan.getDataTypeNamesForType(parentType)) {
			loadParents(records, parentName);
		}
	}

	/**
	 * Loads all records of the given parent type that are related to the given record
	 *
	 * @param record the record to load the parent for (if not already loaded)
	 * @param parentTypeName The name of the parent type to load
	 *
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void loadParents(RecordModel record, String parentTypeName) throws RemoteException, ServerException {
		loadParents(Arrays.asList(record), parentTypeName);
	}

	public <T extends RecordModel> void loadParents(RecordModel record, Class<T> parentType) throws RemoteException, ServerException {
		loadParents(Arrays.asList(record), parentType);
	}

	/**
	 * Will load the path on all records provided. Note that this may not cause any records to load, the path may evaluate
	 * directly. Note that this path is not guaranteed to fully search all records, and could fail to return records that have
	 * the requested path. Specifically, if along the path a given level is a parent direction, it is very likely that multiple
	 * different records will need to resolve before the found parent records will have children, so a given pass will not
	 * produce accurate results.
	 *
	 * @param records The records to load the path for
	 * @param path The path that should be recursively searched
	 */
	public void loadPath(Iterable<? extends RecordModel> records, RelationshipPath.RelationshipPathLevel path) throws RemoteException, ServerException {
		if (Iterables.isEmpty(records)) {
			return;
		}

		// Loading goes one level at a time. Each level loads only the records reached by the
		// previous level, and the set removes duplicates. For example, a path of CHILD X then
		// PARENT Y loads the X children of the inputs, then the Y parents of those children. An
		// empty level ends the walk early.
		RelationshipPath.RelationshipPathLevel currentLevel = path.getFirst();
		Set<RecordModel> recordsToLoad = Sets.newHashSet(records);
		Set<RecordModel> nextRecordsToLoad;

		while (currentLevel != null && !recordsToLoad.isEmpty()) {
			RelationshipPath.RelationshipPathLevel nextLevel = currentLevel.getNext();
			nextRecordsToLoad = new HashSet<>();

			switch (currentLevel.getDirection()) {
				case CHILD:
					for (String dataTypeName : currentLevel.getDataTypes(instanceMan)) {
						loadChildren(recordsToLoad, dataTypeName);

						// On the last level there are no further records to collect, so reading
						// the related records is skipped.
						if (nextLevel != null) {
							for (RecordModel record : recordsToLoad) {
								nextRecordsToLoad.addAll(record.get(Children.ofType(dataTypeName)));
							}
						}
					}
					break;
				case PARENT:

					for (String dataTypeName : currentLevel.getDataTypes(instanceMan)) {
						loadParents(recordsToLoad, dataTypeName);

						if (nextLevel != null) {
							for (RecordModel record : recordsToLoad) {
								nextRecordsToLoad.addAll(record.get(Parents.ofType(dataTypeName)));
							}
						}
					}
					break;
				default:
					throw new IllegalStateException("Unknown Direction: " + currentLevel.getDirection());
			}

			recordsToLoad = nextRecordsToLoad;
			currentLevel = nextLevel;
		}
	}

	public Relationships<? extends RecordModel> getKnownChildren(RecordModel record, String childTypeName) {
		return instanceMan.wrap(record, RelationshipModel.class).getKnownChildren(childTypeName, true);
	}

	public Relationships<? extends RecordModel> getKnownParents(RecordModel record, String parentTypeName) {
		return instanceMan.wrap(record, RelationshipModel.class).getKnownParents(parentTypeName, true);
	}



	@RecordModelSubscribe
	protected void onSideLinkChanged(SideLinkChangedEvent event) throws ServerException, RemoteException {
		RelationshipModel sourceModel = event.getSourceModel().wrap(RelationshipModel.class);
		RecordModelFieldKey targetModelFieldKey = event.getTargetModelKey();

		// A non-null target means the link now points somewhere. Any pending removal for this
		// source and field is dropped, both on the forward side and under the new target's
		// reverse-link key, so a later load does not hide the restored link.
		if (targetModelFieldKey != null) {
			NonLoadedRemovedReverseSideLinkCacheKey cacheKey
				= new NonLoadedRemovedReverseSideLinkCacheKey(
				targetModelFieldKey,
				sourceModel.getDataTypeName(),
				event.getLinkFieldName()
			);

			nonLoadedRemovedForwardLinks.remove(sourceModel, event.getLinkFieldName());
			nonLoadedRemovedReverseSideLinks.remove(cacheKey, sourceModel);
		}

		if (targetModelFieldKey == null && !sourceModel.isForwardSideLinkLoaded(event.getLinkFieldName())) {
			nonLoadedRemovedForwardLinks.put(sourceModel, event.getLinkFieldName());
		} else if (sourceModel.isForwardSideLinkLoaded(event.getLinkFieldName())) {
			// Remember the removed reverse link on the old target if its reverse links are not loaded yet
			RecordModel oldTargetModel = sourceModel.getKnownForwardSideLink(event.getLinkFieldName(), false);

			// The old target is known only if the forward link was loaded. If the old target's
			// reverse links are still unloaded, this source is recorded as removed from them.
			if (oldTargetModel != null) {
				RelationshipModel oldTargetRelationship = oldTargetModel.wrap(RelationshipModel.class);

				if (!oldTargetRelationship.isBackSideLinkLoaded(sourceModel.getDataTypeName(), event.getLinkFieldName())) {
					NonLoadedRemovedReverseSideLinkCacheKey cacheKey
						= new NonLoadedRemovedReverseSideLinkCacheKey(
						new RecordModelFieldKey(oldTargetRelationship),
						sourceModel.getDataTypeName(),
						event.getLinkFieldName()
					);

					if (!cacheKey.targetModelKey().equals(targetModelFieldKey)) {
						nonLoadedRemovedReverseSideLinks.put(cacheKey, sourceModel);
					}
				}
			}
		}

		// This must stay last. The branch above reads the old target from the side-link cache, and
		// updating the cache first would replace the old target with the new key before it could
		// be recorded.
		sourceModel.updateSideLinkCache(event.getLinkFieldName(), targetModelFieldKey);
	}

	/**
	 * Both ends of every known relationship are detached. Where the other side is not loaded yet,
	 * the deletion is recorded as a pending removal so a later load of that side does not bring
	 * this record back.
	 */
	@RecordModelSubscribe
	protected void onRecordDeleted(RecordDeletedEvent event) {
		RelationshipModel centerRelationshipModel = instanceMan.wrap(event.getRecord(), RelationshipModel.class);
		String relationshipDataType = centerRelationshipModel.getDataTypeName();

		for (RelationshipModel.ChildRelationships childRelationships : centerRelationshipModel.getAllChildren()) {
			for (RelationshipModel child : childRelationships) {
				// Parents not loaded yet: remember the removal instead of loading them
				if (!child.isParentsLoaded(relationshipDataType)) {
					nonLoadedRemovedParents.put(child, centerRelationshipModel);
				}

				child.getKnownParents(relationshipDataType, false).getBackingCollection().remove(centerRelationshipModel);
			}

			// The deleted record's own relationship collections are emptied once each relative has
			// been updated.
			childRelationships.getBackingCollection().clear();
		}

		for (RelationshipModel.ParentRelationships parentRelationships : centerRelationshipModel.getAllParents()) {
			for (RelationshipModel parent : parentRelationships) {
				// Children not loaded yet: remember the removal instead of loading them
				if (!parent.isChildrenLoaded(relationshipDataType)) {
					nonLoadedRemovedChildren.put(parent, centerRelationshipModel);
				}

				parent.getKnownChildren(relationshipDataType, false).getBackingCollection().remove(centerRelationshipModel);
			}

			parentRelationships.getBackingCollection().clear();
		}

		HashMultimap<RelationshipModel.SideLinkCacheKey, RecordModel> reverseSideLinks
			= centerRelationshipModel.getAllKnownReverseSideLinks();

		for (RelationshipModel.SideLinkCacheKey cacheKey : reverseSideLinks.keySet()) {
			String fieldName = cacheKey.getBackLinkFieldName();

			Set<RecordModel> backLinkedModels = reverseSideLinks.get(cacheKey);

			for (RecordModel backLinkedModel : backLinkedModels) {
				// Every record whose side link points at the deleted record has that field
				// cleared. Where the forward link is unloaded, the field is also marked removed.
				backLinkedModel.setField(fieldName, null);

				RelationshipModel backLinkedRelatedModel = backLinkedModel.wrap(RelationshipModel.class);

				if (!backLinkedRelatedModel.isForwardSideLinkLoaded(fieldName)) {
					nonLoadedRemovedForwardLinks.put(backLinkedRelatedModel, fieldName);
				}
			}
		}

		HashMap<String, RecordModel> forwardSideLinks
			= centerRelationshipModel.getAllKnownForwardLinks();

		for (Map.Entry<String, RecordModel> entry : forwardSideLinks.entrySet()) {
			String fieldName = entry.getKey();
			RelationshipModel targetModel = entry.getValue().wrap(RelationshipModel.class);

			// The target keeps a reverse link to this record only in its cache. If that cache is
			// not loaded yet, the removal is queued under the target's key.
			if (!targetModel.isBackSideLinkLoaded(relationshipDataType, fieldName)) {
				NonLoadedRemovedReverseSideLinkCacheKey cacheKey
					= new NonLoadedRemovedReverseSideLinkCacheKey(
					new RecordModelFieldKey(targetModel),
					relationshipDataType,
					fieldName
				);

				nonLoadedRemovedReverseSideLinks.put(cacheKey, centerRelationshipModel);
			}
		}
	}

	@RecordModelSubscribe
	protected void onChildAdded(ChildAddedEvent event) throws RemoteException, ServerException {
		// A relationship can only join records of the same model manager, since each side's cache
		// lives there.
		if (event.getParent().getModelManager() != event.getChild().getModelManager()) {
			throw new IllegalStateException("The parent and child come from different model managers, can't add relationship");
		}

		RelationshipModel parentModel = instanceMan.wrap(event.getParent(), RelationshipModel.class);
		RelationshipModel childModel = instanceMan.wrap(event.getChild(), RelationshipModel.class);

		// Both directions are added whether or not either side is loaded. The pending removals are
		// dropped so that a remove followed by a re-add is not hidden on a later load.
		parentModel.getKnownChildren(childModel.getDataTypeName(), false).getBackingCollection().add(childModel);
		childModel.getKnownParents(parentModel.getDataTypeName(), false).getBackingCollection().add(parentModel);
		nonLoadedRemovedChildren.remove(parentModel, childModel);
		nonLoadedRemovedParents.remove(childModel, parentModel);
	}

	@RecordModelSubscribe
	protected void onChildRemoved(ChildRemovedEvent event) {
		if (event.getParent().getModelManager() != event.getChild().getModelManager()) {
			throw new IllegalStateException("The parent and child come from different model managers, can't remove relationship");
		}

		RelationshipModel parentModel = instanceMan.wrap(event.getParent(), RelationshipModel.class);
		String parentType = parentModel.getDataTypeName();

		RelationshipModel childModel = instanceMan.wrap(event.getChild(), RelationshipModel.class);
		String childType = childModel.getDataTypeName();

		// An unloaded collection is incomplete, so removing from it is not enough, because the
		// next load would bring the child back. The removal is also queued and subtracted at load
		// time.
		if (parentModel.isChildrenLoaded(childType)) {
			parentModel.getKnownChildren(childType, false).getBackingCollection().remove(childModel);
		} else {
			parentModel.getKnownChildren(childType, false).getBackingCollection().remove(childModel);
			nonLoadedRemovedChildren.put(parentModel, childModel);
		}

		if (childModel.isParentsLoaded(parentType)) {
			childModel.getKnownParents(parentType, false).getBackingCollection().remove(parentModel);
		} else {
			childModel.getKnownParents(parentType, false).getBackingCollection().remove(parentModel);
			nonLoadedRemovedParents.put(childModel, parentModel);
		}
	}

	/**
	 * On rollback all pending removals are dropped, and every wrapped model's relationships are
	 * rebuilt from what the relationship manager knows about the stored state. Records that do not
	 * exist there end up with no children or parents. Side links are only cleared, not rebuilt.
	 */
	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		nonLoadedRemovedChildren.clear();
		nonLoadedRemovedParents.clear();
		nonLoadedRemovedReverseSideLinks.clear();
		nonLoadedRemovedForwardLinks.clear();

		// Fill all children first
		for (RecordModel existingRecordModel : instanceMan.getAllKnownRecords()) {
			// Only records that already have a relationship wrapping are rebuilt. No new wrapping
			// is created here.
			RelationshipModel existingModel = instanceMan.getWrapping(existingRecordModel, RelationshipModel.class);

			if (existingModel == null) {
				continue;
			}

			existingModel.clearChildren();

			if (existingModel.existsInExemplar()) {
				Collection<RelationshipModel> knownExemplarChildren
					= instanceMan.wrapList(erMan.getAllKnownExemplarChildren(existingModel), RelationshipModel.class);

				for (RelationshipModel child : knownExemplarChildren) {
					existingModel.getKnownChildren(child.getDataTypeName(), false).getBackingCollection().add(child);
				}
			}
		}

		for (RecordModel existingRecordModel : instanceMan.getAllKnownRecords()) {
			RelationshipModel existingModel = instanceMan.getWrapping(existingRecordModel, RelationshipModel.class);

			if (existingModel == null) {
				continue;
			}

			existingModel.clearParents();

			if (existingModel.existsInExemplar()) {
				Collection<RelationshipModel> knownExemplarParents = instanceMan.wrapList(erMan.getAllKnownExemplarParents(existingModel),
					RelationshipModel.class);

				for (RelationshipModel parent : knownExemplarParents) {
					existingModel.getKnownParents(parent.getDataTypeName(), false).getBackingCollection().add(parent);
				}
			}
		}

		for (RecordModel existingRecordModel : instanceMan.getAllKnownRecords()) {
			RelationshipModel existingModel = instanceMan.getWrapping(existingRecordModel, RelationshipModel.class);

			if (existingModel != null) {
				existingModel.clearSideLinks();
			}
		}
	}
}
