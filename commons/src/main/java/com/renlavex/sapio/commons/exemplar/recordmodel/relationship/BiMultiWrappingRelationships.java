/*
 * Presents several backing relationship collections as one collection of T. Reads add up or scan
 * the backing collections in turn, and each element is wrapped to T by the model manager on the
 * way out. Mutations never touch the backing collections directly: add and remove post child added
 * or removed events, built by the subclass, on the manager's event bus. They then report a change
 * by comparing the total size before and after posting. clear instead calls clear on each backing
 * collection, and retainAll is refused.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.Iterables;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * T is the type every element is wrapped into; the backing collections may hold any RecordModel
 * subtype.
 */
abstract class BiMultiWrappingRelationships<T extends RecordModel>
		implements Relationships<T> {

	/**
	 * Record passed as the owner in every event this collection posts.
	 */
	private final RecordModel owningRecord;

	/**
	 * Stored as given, so later changes to the caller's collection of backings are seen by every
	 * call here.
	 */
	private final Collection<Relationships<? extends RecordModel>> manyBackingRelationships;

	private final RecordModelManager modelMan;

	private final Class<T> wrappingClass;

	private final RecordModelManagerEventBus eventBus;

	BiMultiWrappingRelationships(RecordModel owningRecord,
			Collection<Relationships<? extends RecordModel>> manyBackingRelationships,
			Class<T> wrappingClass) {
		this.owningRecord = owningRecord;
		this.manyBackingRelationships = manyBackingRelationships;
		// Manager and bus are fetched once from the owning record, so its model manager must
		// already be set when this is constructed.
		this.modelMan = owningRecord.getModelManager();
		this.wrappingClass = wrappingClass;
		this.eventBus = modelMan.getEventBus();
	}

	@Override
	public int size() {
		// Total is the plain sum of backing sizes, e.g. backings of 2 and 3 records give 5, and a
		// record held by two backings counts twice.
		int totalSize = 0;
		for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
			totalSize += relationships.size();
		}
		return totalSize;
	}

	@Override
	public boolean isEmpty() {
		// Stops at the first non-empty backing; with no backings at all the result is true.
		for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
			if (!relationships.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean contains(Object o) {
		// o is checked as given against the backing collections, without wrapping it first.
		for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
			if (relationships.contains(o)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {

			// Guava's concat walks the backing collections one after another, so all of the first
			// backing's elements come before any of the next.
			Iterator<? extends RecordModel> backingItr = Iterables
					.concat(manyBackingRelationships).iterator();

			@Override
			public boolean hasNext() {
				return backingItr.hasNext();
			}

			@Override
			public T next() {
				// Wrapping happens per element as it is returned, so callers see T although the
				// backings hold other RecordModel types.
				return modelMan.wrap(backingItr.next(), wrappingClass);
			}

			@Override
			public void remove() {
				// No event is posted here; removal is left to the iterator of the backing
				// collection that produced the last element.
				backingItr.remove();
			}

		};
	}

	/**
	 * Flattens every backing into a new list of unwrapped records, in backing order, giving
	 * toArray a snapshot to wrap.
	 */
	private List<RecordModel> createListClone() {
		List<RecordModel> clonedList = new ArrayList<>();
		for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
			clonedList.addAll(relationships);
		}
		return clonedList;
	}

	@Override
	public Object[] toArray() {
		// The snapshot is wrapped before conversion, so the array holds T instances rather than
		// raw backing records.
		return modelMan.wrapList(createListClone(), wrappingClass).toArray();
	}

	@Override
	public <RT> RT[] toArray(RT[] a) {
		return modelMan.wrapList(createListClone(), wrappingClass).toArray(a);
	}

	@Override
	public boolean add(T e) {
		// The result is true only if event handling changed a backing collection's size before
		// post returned.
		int oldSize = size();
		eventBus.post(createAddedEvent(owningRecord, e));
		return oldSize != size();
	}

	@Override
	public boolean remove(Object o) {

		// Objects that are not RecordModel cannot be children, so they give false without posting
		// anything.
		if (o instanceof RecordModel) {
			int oldSize = size();
			eventBus.post(createRemovedEvent(owningRecord, (RecordModel) o));
			return oldSize != size();
		}

		return false;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		// An empty c yields true.
		for (Object element : c) {
			if (!contains(element)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends T> models) {
		// One added event per model, in the order models iterates; the result compares only the
		// total size before the first post and after the last.
		int oldSize = size();
		for (RecordModel model : models) {
			eventBus.post(createAddedEvent(owningRecord, model));
		}
		return oldSize != size();
	}

	@Override
	public boolean removeAll(Collection<?> collection) {

		int oldSize = size();

		// Elements that are not RecordModel are skipped without an event.
		for (Object obj : collection) {
			if (obj instanceof RecordModel) {
				eventBus.post(
						createRemovedEvent(owningRecord, (RecordModel) obj));
			}
		}

		return oldSize != size();
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("Not all information known");
	}

	@Override
	public void clear() {
		// Unlike add and remove, no event is posted here; the work is handed to each backing
		// collection's own clear.
		for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
			relationships.clear();
		}
	}

	/**
	 * Once a record is added to this collection one of these is posted on
	 * {@link #eventBus}.
	 * 
	 * @param owner
	 *            the record on which the event is fired
	 * @param child
	 *            the record being added
	 * @return the event to post on {@link #eventBus}
	 */
	protected abstract ChildAddedEvent createAddedEvent(RecordModel owner,
			RecordModel child);

	/**
	 * Once a record is removed from this collection one of these is posted on
	 * {@link #eventBus}.
	 * 
	 * @param owner
	 *            the record on which the event is fired
	 * @param child
	 *            the record being removed
	 * @return the event to post on {@link #eventBus}
	 */
	protected abstract ChildRemovedEvent createRemovedEvent(RecordModel owner,
			RecordModel child);

}
