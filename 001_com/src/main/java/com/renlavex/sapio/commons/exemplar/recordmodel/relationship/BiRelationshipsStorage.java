/*
 * Holds one record's related records in a `HashSet` and answers reads straight from it. Changes
 * are requested by posting a child added or removed event for the source record on its manager's
 * event bus, with the event built by the subclass. Iterator removal is the only method here that
 * writes to the set itself. `add`, `remove` and `retainAll` report a change by comparing the set
 * size before and after posting. `getBackingCollection` hands the live set to code in the same
 * package.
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

abstract class BiRelationshipsStorage<T extends RecordModel> implements Relationships<T> {
    private final RecordModelManagerEventBus eventBus;
    private final RecordModel source;
    /**
     * A `HashSet`, so a record is held at most once and order is not kept; record equality decides
     * membership.
     */
    private Set<T> backingCollection = new HashSet<>();

    BiRelationshipsStorage(RecordModel source) {
        this.source = source;
        this.eventBus = source.getModelManager().getEventBus();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        int oldSize = size();
        // Removal events are collected first and posted afterwards, so handlers that change the
        // set do not do so while it is still being iterated.
        List<ChildRemovedEvent> queuedEvents = new ArrayList<>(backingCollection.size());
        for (RecordModel record : backingCollection) {
            if (!c.contains(record)) {
                queuedEvents.add(createRemovedEvent(source, record));
            }
        }
        for (ChildRemovedEvent event : queuedEvents) {
            eventBus.post(event);
        }
        // For example, with a set {a, b, c} and c = {a}, two removal events are posted; if both
        // records leave the set, the size goes from 3 to 1 and the result is true.
        if (size() != oldSize) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clear() {
        // Uses the same queue-then-post order as `retainAll`, one event per record currently held.
        List<ChildRemovedEvent> queuedEvents = new ArrayList<>(backingCollection.size());
        for (RecordModel record : backingCollection) {
            queuedEvents.add(createRemovedEvent(source, record));
        }
        for (ChildRemovedEvent event : queuedEvents) {
            eventBus.post(event);
        }
    }

    @Override
    public boolean add(RecordModel model) {
        int oldSize = size();
        eventBus.post(createAddedEvent(source, model));
        // Adding a record that is already held leaves the size unchanged and returns false.
        if (size() != oldSize) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> models) {
        boolean hasChanged = false;
        for (RecordModel model : models) {
            // Each model goes through `add`, so the result is true if at least one add grew the
            // set.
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
        // Non-record objects answer false without a set lookup.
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
            T curModel;

            @Override
            public boolean hasNext() {
                return backingItr.hasNext();
            }

            @Override
            public T next() {
                // The returned record is remembered so `remove` can name it in the event.
                curModel = backingItr.next();
                return curModel;
            }

            @Override
            public void remove() {
                // The record leaves the set before the event is posted, so handlers see it already
                // gone. Calling this before `next` throws from the set iterator before any event
                // is posted.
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
    public <RT> RT[] toArray(RT[] array) {
        return backingCollection.toArray(array);
    }

    @Override
    public boolean remove(Object obj) {
        if (obj instanceof RecordModel) {
            int oldSize = size();
            // The removal itself is left to whatever handles the posted event; only the size
            // comparison decides the result.
            eventBus.post(createRemovedEvent(source, (RecordModel) obj));
            if (oldSize != size()) {
                return true;
            } else {
                return false;
            }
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
        // Each element is removed separately; the result is true if any single removal shrank the
        // set.
        for (Object o : c) {
            if (remove(o)) {
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * Returns the live set, not a copy, so package code that writes to it changes this
     * relationship without any event.
     */
    Collection<T> getBackingCollection() {
        return backingCollection;
    }

    protected abstract ChildAddedEvent createAddedEvent(RecordModel source, RecordModel model);

    protected abstract ChildRemovedEvent createRemovedEvent(RecordModel source, RecordModel model);

    @Override
    public String toString() {
        return backingCollection.toString();
    }
}
