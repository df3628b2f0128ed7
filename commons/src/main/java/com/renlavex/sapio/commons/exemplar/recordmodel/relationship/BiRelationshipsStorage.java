/*
 * Keeps the children of one source record in a hash set and exposes them as a Relationships
 * collection. Queries read the set directly. Changes are requested by posting child added or
 * removed events, built by the subclass, on the source's event bus, and success is judged by the
 * set's size after posting. Removal through the iterator works the other way round: it removes
 * from the set first and then posts the removed event.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

abstract class BiRelationshipsStorage<T extends RecordModel>
		implements Relationships<T> {

	private final RecordModelManagerEventBus eventBus;

	private final RecordModel source;

	/**
	 * Being a HashSet, it holds each record at most once in no defined order, so adding a record
	 * already present leaves the size unchanged and reports false.
	 */
	private Set<T> backingCollection;

	BiRelationshipsStorage(RecordModel source) {
		backingCollection = new HashSet<>();
		this.source = source;
		// The source's model manager must be set at construction, since the bus is fetched only
		// once, here.
		this.eventBus = source.getModelManager().getEventBus();
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		int oldSize = size();
		// Events are collected first and posted only after the loop, because a handler that
		// removed from the set mid-iteration would make the set's iterator throw
		// ConcurrentModificationException.
		List<ChildRemovedEvent> queuedEvents = new ArrayList<>(
				backingCollection.size());
		for (RecordModel record : backingCollection) {
			// Records not in c are queued, e.g. set {A, B, C} with c = {B} queues removal events
			// for A and C.
			if (!c.contains(record)) {
				queuedEvents.add(createRemovedEvent(source, record));
			}
		}

		for (ChildRemovedEvent event : queuedEvents) {
			eventBus.post(event);
		}

		return size() != oldSize;
	}

	@Override
	public void clear() {
		// Same queue-then-post order as retainAll, with an event for every record; the set itself
		// is changed only by whatever handles the events.
		List<ChildRemovedEvent> queuedEvents = new ArrayList<>(
				backingCollection.size());
		for (RecordModel record : backingCollection) {
			queuedEvents.add(createRemovedEvent(source, record));
		}

		for (ChildRemovedEvent event : queuedEvents) {
			eventBus.post(event);
		}
	}

	/**
	 * Accepts any RecordModel, not only T; the set changes only if a handler of the posted event
	 * adds to it.
	 */
	@Override
	public boolean add(RecordModel model) {
		int oldSize = size();
		eventBus.post(createAddedEvent(source, model));
		return size() != oldSize;
	}

	@Override
	public boolean addAll(Collection<? extends T> models) {
		// True once any single add changed the size; later adds that change nothing do not reset
		// it.
		boolean hasChanged = false;
		for (RecordModel model : models) {
			if (add(model)) {
				hasChanged = true;
			}
		}

		return hasChanged;
	}

	@Override
	public int size() {
		return backingCollection.size();
	}

	@Override
	public boolean isEmpty() {
		return backingCollection.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		// Objects that are not RecordModel are rejected before the set lookup.
		if (o instanceof RecordModel) {
			return backingCollection.contains(o);
		} else {
			return false;
		}
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {

			Iterator<T> backingItr = backingCollection.iterator();

			// Last element returned by next, kept so remove can build its event.
			T curModel;

			@Override
			public boolean hasNext() {
				return backingItr.hasNext();
			}

			@Override
			public T next() {
				curModel = backingItr.next();
				return curModel;
			}

			@Override
			public void remove() {
				// The set is changed through its own iterator so iteration can continue, and only
				// then is the removed event posted for the same record.
				backingItr.remove();
				eventBus.post(createRemovedEvent(source, curModel));
			}
		};
	}

	@Override
	public Object[] toArray() {
		return backingCollection.toArray();
	}

	@Override
	public <RT> RT[] toArray(RT[] a) {
		return backingCollection.toArray(a);
	}

	@Override
	public boolean remove(Object obj) {
		if (obj instanceof RecordModel) {
			int oldSize = size();
			// Same size-before-and-after rule as add.
			eventBus.post(createRemovedEvent(source, (RecordModel) obj));
			return oldSize != size();
		} else {
			return false;
		}
	}

	@Override
	public boolean containsAll(Collection<?> c) {

		for (Object element : c) {
			if (!contains(element)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean hasChanged = false;
		for (Object o : c) {
			// Every element goes through remove, so objects that are not RecordModel count as no
			// change.
			if (remove(o)) {
				hasChanged = true;
			}
		}

		return hasChanged;
	}

	/**
	 * Hands out the live set itself; changes made through it post no events.
	 */
	Collection<T> getBackingCollection() {
		return backingCollection;
	}

	@Override
	public String toString() {
		return backingCollection.toString();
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
