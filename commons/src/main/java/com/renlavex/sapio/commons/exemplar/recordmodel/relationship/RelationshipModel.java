/*
 * Keeps, for one wrapped record, the relationship state already known in memory: child and parent
 * storages per data type, forward side links from this record's fields, and back side links from
 * other records' fields that point here. Each kind of state pairs a cache with a record of what
 * has been loaded, and lookups needing loaded data throw IllegalStateException otherwise. A new
 * record counts as fully loaded, except for forward links flagged for loading. updateSideLinkCache
 * keeps the forward cache here and the back caches on the old and new target records in step, and
 * every map and set is created lazily on first write.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.HashMultimap;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;
import lombok.Data;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RelationshipModel extends AbstractRecordModelWrapper {

    @Data
    public static final class SideLinkCacheKey {
        private final String backLinkDataTypeName;
        private final String backLinkFieldName;
    }

    /**
     * Storage of the children of one data type; events take the owning record first and the added
     * or removed child second.
     */
    static final class ChildRelationships extends BiRelationshipsStorage<RelationshipModel> {
        ChildRelationships(RecordModel source) {
            super(source);
        }

        @Override
        protected ChildAddedEvent createAddedEvent(RecordModel source, RecordModel element) {
            return new ChildAddedEvent(source, element);
        }

        @Override
        protected ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel element) {
            return new ChildRemovedEvent(source, element);
        }
    }

    /**
     * Storage of the parents of one data type; events pass the parent first and the owning record
     * second, so a link gives the same argument order whichever side records it.
     */
    static final class ParentRelationships extends BiRelationshipsStorage<RelationshipModel> {

        ParentRelationships(RecordModel source) {
            super(source);
        }

        @Override
        protected ChildAddedEvent createAddedEvent(RecordModel source, RecordModel element) {
            return new ChildAddedEvent(element, source);
        }

        @Override
        protected ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel element) {
            return new ChildRemovedEvent(element, source);
        }
    }

    /**
     * Child view spanning several backing storages, one per data type mapped to the wrapped class;
     * event arguments follow ChildRelationships.
     */
    static final class UniMultiWrappingChildRelationships<C extends RecordModel> extends BiMultiWrappingRelationships<C> {

        public UniMultiWrappingChildRelationships(RecordModel owningRecord,
                Collection<Relationships<? extends RecordModel>> manyBackingRelationships, Class<C> wrappingClass) {
            super(owningRecord, manyBackingRelationships, wrappingClass);
        }

        @Override
        protected ChildAddedEvent createAddedEvent(RecordModel source, RecordModel element) {
            return new ChildAddedEvent(source, element);
        }

        @Override
        protected ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel element) {
            return new ChildRemovedEvent(source, element);
        }
    }

    static final class UniMultiWrappingParentRelationships<P extends RecordModel> extends BiMultiWrappingRelationships<P> {

        public UniMultiWrappingParentRelationships(RecordModel owningRecord,
                Collection<Relationships<? extends RecordModel>> manyBackingRelationships, Class<P> wrappingClass) {
            super(owningRecord, manyBackingRelationships, wrappingClass);
        }

        @Override
        protected ChildAddedEvent createAddedEvent(RecordModel source, RecordModel element) {
            return new ChildAddedEvent(element, source);
        }

        @Override
        protected ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel element) {
            return new ChildRemovedEvent(element, source);
        }
    }

    /**
     * Child and parent data type names whose relationships are loaded; null until the first mark.
     */
    private Set<String> loadedChildTypes = null;
    private Set<String> loadedParentTypes = null;

    /**
     * One storage per data type name, created on first request, even for types with no members.
     */
    private Map<String, ChildRelationships> childModels;
    private Map<String, ParentRelationships> parentModels;

    /**
     * Records whose side link fields point at this record, grouped by linking type and field;
     * loadedBackSideLinks says which keys are complete.
     */
    private HashMultimap<SideLinkCacheKey, RecordModel> backSideLinkToCache = null;
    private Set<SideLinkCacheKey> loadedBackSideLinks = null;

    /**
     * Forward side link target per field of this record; a field may map to null when the link is
     * known to be empty.
     */
    private Map<String, RecordModel> forwardSideLinkCache = null;
    private Set<String> loadedForwardSideLinkFieldNames = null;

    /**
     * Fields whose target is known only by record id; they report not loaded, even on a new
     * record, until markForwardSideLinkLoaded clears them.
     */
    private Set<String> mustLoadForwardSideLinkNames = null;

    public RelationshipModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * A second call merges with what is cached rather than replacing it, and duplicates collapse
     * because HashMultimap keeps a set per key; an empty list still marks the key loaded.
     */
    void markBackSideLinkLoaded(String backSideLinkDTName, String backSideLinkFieldName, List<RecordModel> loadedSideLinks) {
        SideLinkCacheKey backSideLinkKey = new SideLinkCacheKey(backSideLinkDTName, backSideLinkFieldName);
        if (loadedBackSideLinks == null) {
            loadedBackSideLinks = new HashSet<>();
        }
        loadedBackSideLinks.add(backSideLinkKey);

        if (backSideLinkToCache == null) {
            backSideLinkToCache = HashMultimap.create();
        }
        backSideLinkToCache.putAll(backSideLinkKey, loadedSideLinks);
    }

    boolean isBackSideLinkLoaded(String backSideLinkDTName, String backSideLinkFieldName) {
        SideLinkCacheKey cacheKey = new SideLinkCacheKey(backSideLinkDTName, backSideLinkFieldName);
        return isBackSideLinkLoaded(cacheKey);
    }

    boolean isBackSideLinkLoaded(SideLinkCacheKey cacheKey) {
        // A new record has nothing stored yet, so every back side link counts as complete.
        if (isNew()) {
            return true;
        }

        if (loadedBackSideLinks == null) {
            return false;
        }

        return loadedBackSideLinks.contains(cacheKey);
    }

    void markChildrenLoaded(String childTypeName) {
        // New records already report every child type as loaded, so nothing is stored for them.
        if (isNew()) {
            return;
        }

        if (loadedChildTypes == null) {
            loadedChildTypes = new HashSet<>();
        }
        loadedChildTypes.add(childTypeName);
    }

    void markParentTypeLoaded(String parentTypeName) {
        if (isNew()) {
            return;
        }

        if (loadedParentTypes == null) {
            loadedParentTypes = new HashSet<>();
        }
        loadedParentTypes.add(parentTypeName);
    }

    /**
     * Checks whether the child set for the given child type has been loaded
     */
    boolean isChildrenLoaded(String childDataTypeName) {
        if (isNew()) {
            return true;
        }

        if (loadedChildTypes == null) {
            return false;
        }

        return loadedChildTypes.contains(childDataTypeName);
    }

    boolean isParentsLoaded(String parentDataTypeName) {
        if (isNew()) {
            return true;
        }

        if (loadedParentTypes == null) {
            return false;
        }

        return loadedParentTypes.contains(parentDataTypeName);
    }

    /**
     * Returns the live storage for one child type, creating an empty one if absent. With
     * checkLoaded it throws unless that type is loaded or the record is new; with it false,
     * callers get whatever is held so far.
     */
    ChildRelationships getKnownChildren(String childDataTypeName, boolean checkLoaded) {
        if (checkLoaded && !isChildrenLoaded(childDataTypeName)) {
            throw new IllegalStateException(
                    "Children of type: " + childDataTypeName + " aren't loaded for: " + getDataTypeName() + " with id: " + getRecordId());
        }

        if (childModels == null) {
            childModels = new HashMap<>();
        }

        ChildRelationships relationships = childModels.get(childDataTypeName);

        if (relationships == null) {
            relationships = new ChildRelationships(this);
            childModels.put(childDataTypeName, relationships);
        }

        return relationships;
    }

    ParentRelationships getKnownParents(String parentDataTypeName, boolean checkLoaded) {
        if (checkLoaded && !isParentsLoaded(parentDataTypeName)) {
            throw new IllegalStateException(
                    "Parents of type: " + parentDataTypeName + " aren't loaded for: " + getDataTypeName() + " with id: " + getRecordId());
        }

        if (parentModels == null) {
            parentModels = new HashMap<>();
        }

        ParentRelationships relationships = parentModels.get(parentDataTypeName);

        if (relationships == null) {
            relationships = new ParentRelationships(this);
            parentModels.put(parentDataTypeName, relationships);
        }

        return relationships;
    }

    <C extends RecordModel> Relationships<C> getKnownChildren(Class<C> childType) {
        // This may be a list of 1, most of the time we have a child type and it has
        // a single Data Type - lets not complicate getting those
        Collection<String> associatedDataTypes = getModelManager().getInstanceManager().getDataTypeNamesForType(childType);
        if (associatedDataTypes.size() > 1) {
            // Several data types back this class; combine their relationships
            Collection<Relationships<? extends RecordModel>> manyBackingRelationships = new ArrayList<>();
            for (String childTypeName : associatedDataTypes) {
                // checkLoaded is true, so one unloaded type among several makes the whole call
                // throw.
                manyBackingRelationships.add(getKnownChildren(childTypeName, true));
            }

            return new UniMultiWrappingChildRelationships<>(this, manyBackingRelationships, childType);
        } else if (associatedDataTypes.size() == 1) {
            // A single type needs no combined view; its one storage is wrapped for childType.
            return new WrappingRelationships<>(getKnownChildren(associatedDataTypes.iterator().next(), true), getModelManager(),
                    childType);
        } else {
            // No data types found
            throw new IllegalStateException("No child types found for: " + childType);
        }
    }

    <P extends RecordModel> Relationships<P> getKnownParents(Class<P> parentType) {
        // Resolves the class as getKnownChildren(Class) does: no names throw, one name wraps a
        // single storage, several are combined, each requiring its parents to be loaded.
        Collection<String> associatedDataTypes = getModelManager().getInstanceManager().getDataTypeNamesForType(parentType);

        if (associatedDataTypes.size() > 1) {
            Collection<Relationships<? extends RecordModel>> manyBackingRelationships = new ArrayList<>();
            for (String parentTypeName : associatedDataTypes) {
                manyBackingRelationships.add(getKnownParents(parentTypeName, true));
            }

            return new UniMultiWrappingParentRelationships<>(this, manyBackingRelationships, parentType);
        } else if (associatedDataTypes.size() == 1) {
            return new WrappingRelationships<>(getKnownParents(associatedDataTypes.iterator().next(), true), getModelManager(),
                    parentType);
        } else {
            // No data types found
            throw new IllegalStateException("No parent types found for: " + parentType);
        }
    }

    /**
     * Empties each storage but keeps the storages and the loaded type names, so those types still
     * report loaded with no members.
     */
    void clearChildren() {
        if (childModels != null) {
            for (ChildRelationships relationships : childModels.values()) {
                relationships.getBackingCollection().clear();
            }
        }
    }

    void clearParents() {
        if (parentModels != null) {
            for (ParentRelationships relationships : parentModels.values()) {
                relationships.getBackingCollection().clear();
            }
        }
    }

    /**
     * Returns the map's live values view, not a copy; storages created later appear in it.
     */
    Collection<ChildRelationships> getAllChildren() {
        if (childModels == null) {
            childModels = new HashMap<>();
        }
        return childModels.values();
    }

    Collection<ParentRelationships> getAllParents() {
        if (parentModels == null) {
            parentModels = new HashMap<>();
        }
        return parentModels.values();
    }

    /**
     * Throws unless the key was marked loaded or the record is new; a new record with no cache
     * yields an empty set. The result is a copy, so changing it leaves the cache alone.
     */
    HashSet<RecordModel> getKnownReverseSideLinkModels(String reverseSideLinkDataTypeName, String reverseSideLinkFieldName) {
        if (!isBackSideLinkLoaded(reverseSideLinkDataTypeName, reverseSideLinkFieldName)) {
            throw new IllegalStateException("Reverse Side links of type: " + reverseSideLinkDataTypeName + "."
                    + reverseSideLinkFieldName + " aren't loaded for: " + getDataTypeName() + " with id: " + getRecordId());
        }

        if (backSideLinkToCache == null) {
            return new HashSet<>();
        }

        SideLinkCacheKey cacheKey = new SideLinkCacheKey(reverseSideLinkDataTypeName, reverseSideLinkFieldName);

        return new HashSet<>(backSideLinkToCache.get(cacheKey));
    }

    /**
     * Copy of the whole back link cache; empty when nothing was cached.
     */
    HashMultimap<SideLinkCacheKey, RecordModel> getAllKnownReverseSideLinks() {
        if (backSideLinkToCache == null) {
            return HashMultimap.create();
        }
        return HashMultimap.create(backSideLinkToCache);
    }

    /**
     * Copy of the forward cache, including fields mapped to null.
     */
    HashMap<String, RecordModel> getAllKnownForwardLinks() {
        if (forwardSideLinkCache == null) {
            return new HashMap<>();
        }
        return new HashMap<>(forwardSideLinkCache);
    }

    /**
     * Called after this record's side link field changes to targetModelFieldKey. The old target is
     * read first because markForwardSideLinkLoaded overwrites the entry. Example: field Owner
     * pointed at A and now holds id 42, which no in-memory model has; oldSideLink is A, Owner is
     * flagged as needing load, this record leaves A's back set under (this type, Owner), and no
     * target gains an entry.
     */
    void updateSideLinkCache(String fieldName, RecordModelFieldKey targetModelFieldKey) throws ServerException, RemoteException {
        RelationshipModel sourceModel = this;

        // The back side links are cached in the model that is linked to
        SideLinkCacheKey cacheKey = new SideLinkCacheKey(sourceModel.getDataTypeName(), fieldName);

        // get old target model (the model in the old side link field may
        // need to update it's model cache)
        RecordModel oldSideLink = getKnownForwardSideLink(fieldName, false);

        // Update forward side link cache (in the model being updated)
        RecordModel targetModelIfLoaded = getTargetModelOrNullIfNotLoaded(targetModelFieldKey);
        // A key with an id but no in-memory model means the target is known but not loaded; a null
        // key, or one with neither model nor id, caches null as a loaded empty link.
        if (targetModelFieldKey != null && targetModelIfLoaded == null && targetModelFieldKey.getRecordId() != null) {
            markForwardSideLinkNeedLoaded(fieldName);
        } else {
            // just use the targetModel, will be null if targetFieldKey is null!
            markForwardSideLinkLoaded(fieldName, targetModelIfLoaded);
        }

        // oldSideLink is null when the field was not loaded, so no old target is updated then.
        if (oldSideLink != null) {
            RelationshipModel oldSideLinkRelations = oldSideLink.wrap(RelationshipModel.class);
            if (oldSideLinkRelations.backSideLinkToCache == null) {
                oldSideLinkRelations.backSideLinkToCache = HashMultimap.create();
            }
            // HashMultimap.get returns a live view, never null, so removing from it changes the
            // old target's cache directly.
            Set<RecordModel> backLinksByFieldName = oldSideLinkRelations.backSideLinkToCache.get(cacheKey);
            if (backLinksByFieldName != null) {
                backLinksByFieldName.remove(sourceModel);
            }
        }

        // update our side link cache in new side link model, if it is already loaded
        if (targetModelIfLoaded != null) {
            RelationshipModel targetRelations = targetModelIfLoaded.wrap(RelationshipModel.class);
            if (targetRelations.backSideLinkToCache == null) {
                targetRelations.backSideLinkToCache = HashMultimap.create();
            }
            // Adding through the live view stores this record under cacheKey in the target's
            // cache.
            Set<RecordModel> backLinksByFieldName = targetRelations.backSideLinkToCache.get(cacheKey);
            if (backLinksByFieldName != null) {
                backLinksByFieldName.add(sourceModel);
            }
        }
    }

    /**
     * Prefers the model held in the key, then looks the id up among models the instance manager
     * already knows.
     */
    RecordModel getTargetModelOrNullIfNotLoaded(RecordModelFieldKey fieldKey) {
        if (fieldKey == null) {
            return null;
        }

        if (fieldKey.getRecordModel() != null) {
            return fieldKey.getRecordModel();
        }

        Long recordId = fieldKey.getRecordId();

        if (recordId == null) {
            return null;
        }

        // see if this is available anywhere as a model
        return getModelManager().getInstanceManager().getKnownRecordWithId(recordId);
    }

    /**
     * An unloaded field gives null, or throws when asked; a loaded field with no cache entry also
     * gives null, which is how a new record with no links answers.
     */
    RecordModel getKnownForwardSideLink(String fieldName, boolean throwIfInvalid) {
        if (!isForwardSideLinkLoaded(fieldName)) {
            if (throwIfInvalid) {
                throw new IllegalStateException(
                        "Forward Side link for field '" + fieldName + "' not loaded for: " + getDataTypeName() + " with id: " + getRecordId());
            } else {
                return null;
            }
        }

        if (forwardSideLinkCache == null) {
            return null;
        }

        return forwardSideLinkCache.get(fieldName);

    }

    boolean isForwardSideLinkLoaded(String fieldName) {
        // The must-load flag is checked before isNew, so a new record whose field holds an
        // unloaded id still reports it as not loaded.
        if (mustLoadForwardSideLinkNames != null) {
            if (mustLoadForwardSideLinkNames.contains(fieldName)) {
                return false;
            }
        }

        if (isNew()) {
            return true;
        }

        if (loadedForwardSideLinkFieldNames == null) {
            return false;
        }

        return loadedForwardSideLinkFieldNames.contains(fieldName);
    }

    /**
     * Drops the cached target and loaded flag for the field and flags it for loading; this method
     * and markForwardSideLinkLoaded both lock on this instance.
     */
    private synchronized void markForwardSideLinkNeedLoaded(String fieldName) {
        if (forwardSideLinkCache != null) {
            forwardSideLinkCache.remove(fieldName);
        }
        if (loadedForwardSideLinkFieldNames != null) {
            loadedForwardSideLinkFieldNames.remove(fieldName);
        }
        if (mustLoadForwardSideLinkNames == null) {
            mustLoadForwardSideLinkNames = new HashSet<>();
        }
        mustLoadForwardSideLinkNames.add(fieldName);
    }

    /**
     * Inverse of markForwardSideLinkNeedLoaded; a null targetModel records that the field is known
     * to be empty.
     */
    synchronized void markForwardSideLinkLoaded(String fieldName, RecordModel targetModel) {
        if (forwardSideLinkCache == null) {
            forwardSideLinkCache = new HashMap<>();
        }
        forwardSideLinkCache.put(fieldName, targetModel);

        if (loadedForwardSideLinkFieldNames == null) {
            loadedForwardSideLinkFieldNames = new HashSet<>();
        }
        loadedForwardSideLinkFieldNames.add(fieldName);

        if (mustLoadForwardSideLinkNames != null) {
            mustLoadForwardSideLinkNames.remove(fieldName);
        }
    }

    /**
     * Clears out the entire side link cache, keeping the child and parent models.
     */
    public void clearSideLinks() {
        // Nulling the fields lets the lazy creation above rebuild them, and afterwards a saved
        // record reports every side link unloaded; mustLoadForwardSideLinkNames is left as is.
        forwardSideLinkCache = null;
        loadedForwardSideLinkFieldNames = null;
        backSideLinkToCache = null;
        loadedBackSideLinks = null;
    }

}
