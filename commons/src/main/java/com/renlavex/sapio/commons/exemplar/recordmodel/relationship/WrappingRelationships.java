/*
 * Presents a backing collection of RelationshipModel objects as a collection of the model type T,
 * so callers read and add typed models while the backing collection keeps the storage. Reads
 * convert each element through the model manager's wrap methods into wrappingClass. Adds convert T
 * back to RelationshipModel. Size, membership, removal and clear pass straight to the backing
 * collection, so every change made here shows in it.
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

	WrappingRelationships(final Relationships<RelationshipModel> backingRelationships, final RecordModelManager modelMan,
			final Class<T> wrappingClass) {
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
	public boolean contains(final Object o) {
		return backingRelationships.contains(o);
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			// Elements are wrapped one at a time as next is called, not up front, so the iteration
			// follows the backing collection's iterator.
			Iterator<? extends RecordModel> backingItr = backingRelationships.iterator();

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
				// Removal goes to the backing iterator, which deletes the relationship from the
				// backing collection itself.
				backingItr.remove();
			}
		};
	}

	@Override
	public Object[] toArray() {
		// Each call wraps the whole backing collection into a new list before copying it to an
		// array.
		return modelMan.wrapList(backingRelationships, wrappingClass).toArray();
	}

	@Override
	public <RT> RT[] toArray(final RT[] a) {
		return modelMan.wrapList(backingRelationships, wrappingClass).toArray(a);
	}

	@Override
	public boolean add(final T e) {
		// The model is turned into a RelationshipModel through its root model, so the backing
		// collection only ever receives RelationshipModel elements.
		return backingRelationships.add(modelMan.wrap(e.getRootModel(), RelationshipModel.class));
	}

	@Override
	public boolean remove(final Object o) {
		// The argument is passed on unchanged, not unwrapped, so whether it matches depends on how
		// the backing collection compares it with its own elements.
		return backingRelationships.remove(o);
	}

	@Override
	public boolean containsAll(final Collection<?> c) {
		return backingRelationships.containsAll(c);
	}

	@Override
	public boolean addAll(final Collection<? extends T> c) {
		return backingRelationships.addAll(modelMan.wrapList(c, RelationshipModel.class));
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		return backingRelationships.removeAll(c);
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		return backingRelationships.retainAll(c);
	}

	@Override
	public void clear() {
		backingRelationships.clear();
	}

	@Override
	public String toString() {
		return wrappingClass.getSimpleName() + " Models: " + backingRelationships.toString();
	}
}
