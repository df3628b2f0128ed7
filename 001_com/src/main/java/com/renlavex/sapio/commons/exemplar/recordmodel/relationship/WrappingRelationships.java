/*
 * Presents a relationship collection of RelationshipModel as a collection of a requested model
 * class. Reads and size queries go to the backing collection. Elements leaving it, through
 * iteration or toArray, are wrapped as the target class by the model manager. Elements entering it
 * through add or addAll are rewrapped as RelationshipModel. Removal and clearing change the
 * backing collection directly, so the wrapper holds no state of its own.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;
import java.util.Iterator;

final class WrappingRelationships<T extends RecordModel> implements Relationships<T> {		
	
	private final Relationships<RelationshipModel> backingRelationships;
	private final RecordModelManager modelMan;
	private final Class<T> wrappingClass;
	
	WrappingRelationships(Relationships<RelationshipModel> backingRelationships, RecordModelManager modelMan, Class<T> wrappingClass) {
		this.backingRelationships = backingRelationships;
		this.modelMan = modelMan;
		this.wrappingClass = wrappingClass;
	}
	
	@Override
	public int size() {
	    return backingRelationships.size();
	}
	
	@Override
	public boolean isEmpty() {
	    return backingRelationships.isEmpty();
	}
	
	@Override
	public boolean contains(Object o) {
	    return backingRelationships.contains(o);
	}
	
	@Override
	public Iterator<T> iterator() {
		// Wraps lazily: each next() converts one backing element, and remove() removes the last
		// element returned from the backing collection.
		return new Iterator<T>() {
			
			Iterator<? extends RecordModel> backingItr;
			{
				backingItr = backingRelationships.iterator();
			}

			@Override
			public boolean hasNext() {
				return backingItr.hasNext();
			}

			@Override
			public T next() {
				return modelMan.wrap(backingItr.next(), wrappingClass);
			}
			
			@Override
			public void remove() {
				backingItr.remove();
			}
		};
	}
	
	@Override
	public Object[] toArray() {
	    // Builds a fresh wrapped list on every call, so the array is a snapshot and does not
	    // follow later changes.
	    return modelMan.wrapList(backingRelationships, wrappingClass).toArray();
	}
	
	@Override
	public <RT> RT[] toArray(RT[] array) {
	    return modelMan.wrapList(backingRelationships, wrappingClass).toArray(array);
	}
	
	@Override
	public boolean add(T e) {
	    // Goes through the root model so that any typed wrapper of a record reaches the backing
	    // collection in the form it stores.
	    return backingRelationships.add(modelMan.wrap(e.getRootModel(), RelationshipModel.class));
	}
	
	@Override
	public boolean remove(Object o) {
	    return backingRelationships.remove(o);
	}
	
	@Override
	public boolean containsAll(Collection<?> c) {
	    return backingRelationships.containsAll(c);
	}
	
	@Override
	public boolean addAll(Collection<? extends T> c) {
	    return backingRelationships.addAll(modelMan.wrapList(c, RelationshipModel.class));
	}
	
	@Override
	public boolean removeAll(Collection<?> c) {
	    return backingRelationships.removeAll(c);
	}
	
	@Override
	public boolean retainAll(Collection<?> c) {
	    return backingRelationships.retainAll(c);
	}
	
	@Override
	public void clear() {
	    backingRelationships.clear();
	}
	
	@Override
	public String toString() {
	    return new StringBuilder(wrappingClass.getSimpleName()).append(" Models: ").append(backingRelationships.toString()).toString();
	}
}
