/*
 * Keeps, for one record, its child and parent links grouped by data type name, together with the
 * set of type names whose links have been marked loaded. Typed lookups turn a model class into its
 * data type names through the instance manager. Each name maps to one lazily created storage, and
 * the result is that storage wrapped for one type or several storages combined for more than one.
 * The loaded marks must be set with markChildrenLoaded or markParentTypeLoaded before a checked
 * lookup on a record that is not new. Otherwise that lookup throws IllegalStateException.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class RelationshipModel extends AbstractRecordModelWrapper {
	
    /**
     * Storage for one child type name: the owning record is the first event argument and the added
     * or removed child is the second.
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
    };
    
    /**
     * Storage for one parent type name: the arguments are swapped relative to ChildRelationships,
     * so events still name the parent first and the child second.
     */
    static final class ParentRelationships extends BiRelationshipsStorage<RelationshipModel> {
        ParentRelationships(RecordModel source) {
            super(source);
        }
        @Override
        protected ChildAddedEvent createAddedEvent(RecordModel source, RecordModel element) {
            return new ChildAddedEvent(element,source);
        }
        @Override
        protected ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel element) {
            return new ChildRemovedEvent(element,source);
        }
    };
	
    /**
     * Combines the storages of several child type names under one model class, using the same
     * event argument order as ChildRelationships.
     */
    static final class UniMultiWrappingChildRelationships<C extends RecordModel> extends BiMultiWrappingRelationships<C> {
        public UniMultiWrappingChildRelationships(RecordModel owningRecord, Collection<Relationships<? extends RecordModel>> manyBackingRelationships, Class<C> wrappingClass) {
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
    
    /**
     * Parent-side counterpart of UniMultiWrappingChildRelationships, with the event arguments
     * swapped in the same way as ParentRelationships.
     */
    static final class UniMultiWrappingParentRelationships<P extends RecordModel> extends BiMultiWrappingRelationships<P> {
        public UniMultiWrappingParentRelationships(RecordModel owningRecord, Collection<Relationships<? extends RecordModel>> manyBackingRelationships, Class<P> wrappingClass) {
            super(owningRecord, manyBackingRelationships, wrappingClass);
        }
        @Override
        protected ChildAddedEvent createAddedEvent(RecordModel source, RecordModel element) {
            return new ChildAddedEvent(element,source);
        }
        @Override
        protected ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel element) {
            return new ChildRemovedEvent(element,source);
        }
    }
    
    /**
     * Both sets stay null until first needed, and null reads as "nothing loaded".
     */
    private Set<String> loadedChildTypes = null;
    private Set<String> loadedParentTypes = null;
	
    /**
     * Keyed by data type name; each map is created on first access, and an entry is added the
     * first time its type is requested.
     */
    private Map<String,ChildRelationships> childModels;
    private Map<String,ParentRelationships> parentModels;
	
    public RelationshipModel(RecordModel backingModel) {
        super(backingModel);
    }
    
    void markChildrenLoaded(String childTypeName) {
        if(loadedChildTypes == null) {
            loadedChildTypes = new HashSet<>();
        }
        loadedChildTypes.add(childTypeName);
    }
    
    void markParentTypeLoaded(String parentTypeName) {
        if(loadedParentTypes == null) {
            loadedParentTypes = new HashSet<>();
        }
        loadedParentTypes.add(parentTypeName);
    }
    
	boolean isChildrenLoaded(String childTypeName) {
	    if(loadedChildTypes == null) {
	        return false;
	    }
	    else {
	        return loadedChildTypes.contains(childTypeName);
	    }
	}
    
	boolean isParentsLoaded(String parentTypeName) {
	    if(loadedParentTypes == null) {
	        return false;
	    }
	    else {
	        return loadedParentTypes.contains(parentTypeName);
	    }
	}
	
	/**
	 * Allocating the set before wrapping it makes the returned read-only view live, so type names
	 * marked later show up in it.
	 */
	Set<String> getLoadedChildTypes() {
	    if(loadedChildTypes == null) {
	        loadedChildTypes = new HashSet<>();
	    }
	    return Collections.unmodifiableSet(loadedChildTypes);
	}
	
	Set<String> getLoadedParentTypes() {
        if(loadedParentTypes == null) {
            loadedParentTypes = new HashSet<>();
        }
        return Collections.unmodifiableSet(loadedParentTypes);
    }
    
    /**
     * The load check is skipped when checkLoaded is false or the record is new, since a new record
     * cannot have stored links to load. Repeated calls with the same name return the same storage
     * instance, so changes made through one caller are seen by all.
     */
    ChildRelationships getKnownChildren(String childTypeName, boolean checkLoaded) {
        if(checkLoaded && !isNew() && !isChildrenLoaded(childTypeName)) {
            throw new IllegalStateException(new StringBuilder("Children of type: ").append(childTypeName).append(" aren't loaded for: ").append(getDataTypeName()).append(" with id: ").append(getRecordId()).toString());
        }
        if(childModels == null) {
            childModels = new HashMap<>();
        }
        ChildRelationships relationships = childModels.get(childTypeName);
        if(relationships == null) {
            relationships = new ChildRelationships(this);
            childModels.put(childTypeName, relationships);
        }
        return relationships;
    }
    
    ParentRelationships getKnownParents(String parentTypeName, boolean checkLoaded) {
        if(checkLoaded && !isNew() && !isParentsLoaded(parentTypeName)) {
            throw new IllegalStateException(new StringBuilder("Parents of type: ").append(parentTypeName).append(" aren't loaded for: ").append(getDataTypeName()).append(" with id: ").append(getRecordId()).toString());
        }
        if(parentModels == null) {
            parentModels = new HashMap<>();
        }
        ParentRelationships relationships = parentModels.get(parentTypeName);
        if(relationships == null) {
            relationships = new ParentRelationships(this);
            parentModels.put(parentTypeName, relationships);
        }
        return relationships;
    }
    
    <C extends RecordModel> Relationships<C> getKnownChildren(Class<C> childType) {
        // If the instance manager maps the class to two names, each name's storage is fetched with
        // the load check, so any unloaded name throws before a wrapper is built.
        Collection<String> associatedDataTypes = getModelManager().getInstanceManager().getDataTypeNamesForType(childType);
        if(associatedDataTypes.size() > 1) {
            Collection<Relationships<? extends RecordModel>> manyBackingRelationships = new ArrayList<>();
            for(String childTypeName : associatedDataTypes) {
                manyBackingRelationships.add(getKnownChildren(childTypeName, true));
            }
            // The raw construction needs an unchecked cast back to the requested element type.
            return (Relationships<C>) new UniMultiWrappingChildRelationships(this, manyBackingRelationships, childType);
        }
        else if(associatedDataTypes.size() == 1){
            return new WrappingRelationships<>(getKnownChildren(associatedDataTypes.iterator().next(), true), getModelManager(), childType);
        }
        else {
            throw new IllegalStateException(new StringBuilder("No child types found for: ").append(childType).toString());
        }
    }
    
    <P extends RecordModel> Relationships<P> getKnownParents(Class<P> parentType) {
        // Mirrors the class-based child lookup: more than one name gives a combined wrapper,
        // exactly one gives a single wrapper, and none throws.
        Collection<String> associatedDataTypes = getModelManager().getInstanceManager().getDataTypeNamesForType(parentType);
        if(associatedDataTypes.size() > 1) {
            Collection<Relationships<? extends RecordModel>> manyBackingRelationships = new ArrayList<>();
            for(String parentTypeName : associatedDataTypes) {
                manyBackingRelationships.add(getKnownParents(parentTypeName, true));
            }
            return (Relationships<P>) new UniMultiWrappingParentRelationships(this, manyBackingRelationships, parentType);
        }
        else if(associatedDataTypes.size() == 1){
            return new WrappingRelationships<>(getKnownParents(associatedDataTypes.iterator().next(), true), getModelManager(), parentType);
        }
        else {
            throw new IllegalStateException(new StringBuilder("No parent types found for: ").append(parentType).toString());
        }
    }
	
	/**
	 * Empties each storage's backing collection directly while keeping the map entries and the
	 * loaded marks, so later checked lookups still pass.
	 */
	void clearChildren() {
	    if(childModels != null) {
	        for(ChildRelationships relationships : childModels.values()) {
	            relationships.getBackingCollection().clear();
	        }
	    }
	}
	
	void clearParents() {
	    if(parentModels != null) {
	        for(ParentRelationships relationships : parentModels.values()) {
	            relationships.getBackingCollection().clear();
	        }
	    }
	}
	
	/**
	 * Returns the map's live values view; creating the map first keeps the view tied to entries
	 * added later.
	 */
	Collection<ChildRelationships> getAllChildren() {
	    if(childModels == null) {
	        childModels = new HashMap<>();
	    }
	    return childModels.values();
	}
	
	Collection<ParentRelationships> getAllParents() {
        if(parentModels == null) {
            parentModels = new HashMap<>();
        }
        return parentModels.values();
    }
}
