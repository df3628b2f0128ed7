/*
 * Presents several backing relationship collections as one collection of `T`. Size, emptiness,
 * membership, iteration and array copies walk the backing collections in their iteration order,
 * and each element handed out is passed through the model manager's `wrap` with the wrapping
 * class. Add and remove never touch the backing collections directly. Instead they post an added
 * or removed event, built by the subclass, for the owning record on the manager's event bus. They
 * report a change only when the combined size after posting differs from the size before. `clear`
 * is the exception: it calls `clear` on each backing relationship itself.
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

// Read-write view over several backing relationships; elements are wrapped as the given class
abstract class BiMultiWrappingRelationships<T extends RecordModel> implements Relationships<T> {
    /**
     * The record passed as owner to every event this view posts.
     */
    private final RecordModel owningRecord;
    /**
     * The view keeps this collection itself, not a copy, so relationships added to or dropped from
     * it later show up in every read.
     */
    private final Collection<Relationships<? extends RecordModel>> manyBackingRelationships;
    private final RecordModelManager modelMan;
    /**
     * Class each backing element is wrapped as on its way out of the view.
     */
    private final Class<T> wrappingClass;
    private final RecordModelManagerEventBus eventBus;

    /**
     * Manager and event bus are read from the owning record once, here, so the owner must already
     * have its manager when the view is built.
     */
    BiMultiWrappingRelationships(RecordModel owningRecord, Collection<Relationships<? extends RecordModel>> manyBackingRelationships, Class<T> wrappingClass) {
        this.owningRecord = owningRecord;
        this.manyBackingRelationships = manyBackingRelationships;
        this.modelMan = owningRecord.getModelManager();
        this.wrappingClass = wrappingClass;
        this.eventBus = modelMan.getEventBus();
    }

    @Override
    public int size() {
        // Plain sum of the backing sizes, so a record held by two backing relationships counts
        // twice; sizes 2 and 3 give 5.
        int totalSize = 0;
        for (Relationships<?> relationships : manyBackingRelationships) {
            totalSize += relationships.size();
        }
        return totalSize;
    }

    @Override
    public boolean isEmpty() {
        // Stops at the first non-empty backing relationship; with no backing relationships at all
        // the view is empty.
        for (Relationships<?> relationships : manyBackingRelationships) {
            if (!relationships.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean contains(Object o) {
        // The object is checked exactly as given against each backing relationship, without
        // wrapping or unwrapping it.
        for (Collection<?> relationships : manyBackingRelationships) {
            if (relationships.contains(o)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            // `Iterables.concat` steps through the backing relationships one after another,
            // lazily, so no combined list is built.
            Iterator<? extends RecordModel> backingItr = Iterables.concat(manyBackingRelationships).iterator();

            @Override
            public boolean hasNext() {
                return backingItr.hasNext();
            }

            @Override
            public T next() {
                // Wrapping happens per element as it is returned, not when the iterator is
                // created.
                return modelMan.wrap(backingItr.next(), wrappingClass);
            }

            @Override
            public void remove() {
                // Removal goes to the backing relationship that supplied the last element, through
                // that relationship's own iterator.
                backingItr.remove();
            }
        };
    }

    private List<RecordModel> createListClone() {
        // Copies the raw elements into one list so `wrapList` works on a snapshot of all backing
        // relationships.
        List<RecordModel> clonedList = new ArrayList<>();
        for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
            clonedList.addAll(relationships);
        }
        return clonedList;
    }

    @Override
    public Object[] toArray() {
        // The array holds wrapped elements, not the raw backing records.
        return modelMan.wrapList(createListClone(), wrappingClass).toArray();
    }

    @Override
    public <RT> RT[] toArray(RT[] array) {
        return modelMan.wrapList(createListClone(), wrappingClass).toArray(array);
    }

    @Override
    public boolean add(T e) {
        // The size taken before posting is compared with the size after, so the result reflects
        // whatever handling the event caused.
        int oldSize = size();
        eventBus.post(createAddedEvent(owningRecord, e));
        if (oldSize != size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean remove(Object o) {
        // Objects that are not records return false without posting anything.
        if (o instanceof RecordModel) {
            int oldSize = size();
            eventBus.post(createRemovedEvent(owningRecord, (RecordModel) o));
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
        // An empty argument collection gives true.
        for (Object element : c) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> models) {
        // One added event per model, but the size is compared only once at the end; if every model
        // is already present the size stays the same and the result is false.
        int oldSize = size();
        for (RecordModel model : models) {
            eventBus.post(createAddedEvent(owningRecord, model));
        }
        if (oldSize != size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Entries that are not records are skipped silently.
        int oldSize = size();
        for (Object obj : collection) {
            if (obj instanceof RecordModel) {
                RecordModel model = (RecordModel) obj;
                eventBus.post(createRemovedEvent(owningRecord, model));
            }
        }
        if (oldSize != size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        // Always throws, whatever the argument.
        throw new UnsupportedOperationException("Not all information known");
    }

    @Override
    public void clear() {
        // Unlike `add` and `remove`, clearing calls each backing relationship directly instead of
        // posting events from here.
        for (Relationships<? extends RecordModel> relationships : manyBackingRelationships) {
            relationships.clear();
        }
    }

    /**
     * The subclass decides which event type represents a change to this relationship.
     */
    protected abstract ChildAddedEvent createAddedEvent(RecordModel owner, RecordModel model);

    protected abstract ChildRemovedEvent createRemovedEvent(RecordModel owner, RecordModel model);
}
