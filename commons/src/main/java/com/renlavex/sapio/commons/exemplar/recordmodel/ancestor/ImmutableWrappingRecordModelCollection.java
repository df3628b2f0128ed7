/*
 * Gives a read-only Collection view over a group of backing record collections, where each element
 * comes back wrapped as the requested record model class. Reads go to the backing collections each
 * time they are called, so the view reflects later changes to them. Wrapping happens through the
 * record model manager when the iterator's next is called, or all at once in toArray. Every
 * mutating method throws UnsupportedOperationException.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.google.common.collect.Iterables;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;
import java.util.Iterator;

/**
 * Read-only view over several backing collections, wrapping each element in the given record model class.
 */
class ImmutableWrappingRecordModelCollection<E extends RecordModel> implements Collection<E> {

    private final RecordModelManager modelMan;
    /**
     * Held by reference, not copied. Its elements are the unwrapped models that wrapping is
     * applied to.
     */
    private final Collection<? extends Collection<? extends RecordModel>> backingCollections;
    private final Class<E> wrappingClass;

    public ImmutableWrappingRecordModelCollection(RecordModelManager modelMan,
            Collection<? extends Collection<? extends RecordModel>> backingCollections, Class<E> wrappingClass) {
        this.modelMan = modelMan;
        this.backingCollections = backingCollections;
        this.wrappingClass = wrappingClass;
    }

    @Override
    public int size() {
        // Adds up the sizes of the backing collections without wrapping anything. For example,
        // backings of sizes 2, 0 and 3 give 5.
        int size = 0;
        for (Collection<?> backingCollection : backingCollections) {
            size += backingCollection.size();
        }
        return size;
    }

    @Override
    public boolean isEmpty() {
        // Asks the iterator for a first element rather than summing sizes, so the check stops at
        // the first backing collection that is not empty.
        return !iterator().hasNext();
    }

    @Override
    public boolean contains(Object o) {
        // Passes o straight to the backing collections, which hold the raw models, so no element
        // is wrapped for this check.
        for (Collection<?> backingCollection : backingCollections) {
            if (backingCollection.contains(o)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {

            // Iterables.concat chains the backing collections lazily, so only the collection
            // currently being walked is touched.
            Iterator<? extends RecordModel> backingItr = Iterables.concat(backingCollections).iterator();

            @Override
            public boolean hasNext() {
                return backingItr.hasNext();
            }

            @Override
            public E next() {
                // Wraps each element only when it is reached, using the same wrapping class given
                // to the constructor.
                return modelMan.wrap(backingItr.next(), wrappingClass);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Collection is not modifiable");
            }
        };
    }

    @Override
    public Object[] toArray() {
        // Not that efficient
        return modelMan.wrapList(ListUtil.concatCopy(backingCollections), wrappingClass).toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // Flattens all backings into one list copy, then wraps that list in one pass before
        // filling the caller's array.
        return modelMan.wrapList(ListUtil.concatCopy(backingCollections), wrappingClass).toArray(a);
    }

    @Override
    public boolean add(E e) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // Checks each element through contains. An empty argument returns true.
        for (Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }
}
