/*
 * Read-only collection that presents several backing collections as one sequence and wraps each
 * element into the requested RecordModel subtype only when it is read. It holds the backing
 * collections by reference, so later changes to them show through. size sums the backing sizes, so
 * an element present in two collections counts twice, and contains passes its argument to each
 * backing collection unchanged. Iteration and toArray convert elements through modelMan.wrap or
 * wrapList, while every mutator throws UnsupportedOperationException.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.google.common.collect.Iterables;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;
import java.util.Iterator;

/* Read-only view joining several record model collections, wrapping each element into a specific type */
class ImmutableWrappingRecordModelCollection<E extends RecordModel> implements Collection<E> {
    private final RecordModelManager modelMan;
    /**
     * Not copied: elements added to these collections later are seen by every method.
     */
    private final Collection<? extends Collection<? extends RecordModel>> backingCollections;
    private final Class<E> wrappingClass;

    public ImmutableWrappingRecordModelCollection(
            final RecordModelManager modelMan,
            final Collection<? extends Collection<? extends RecordModel>> backingCollections,
            final Class<E> wrappingClass) {
        this.modelMan = modelMan;
        this.backingCollections = backingCollections;
        this.wrappingClass = wrappingClass;
    }

    public int size() {
        int size = 0;
        for (final Collection<?> backingCollection : backingCollections) {
            size += backingCollection.size();
        }
        return size;
    }

    public boolean isEmpty() {
        // Checking the iterator avoids summing sizes; hasNext does not wrap anything.
        return !iterator().hasNext();
    }

    public boolean contains(final Object o) {
        for (final Collection<?> backingCollection : backingCollections) {
            if (backingCollection.contains(o)) {
                return true;
            }
        }
        return false;
    }

    public Iterator<E> iterator() {
        return new Iterator<E>() {
            // Iterables.concat walks the backing collections in their own order and skips empty
            // ones; each iterator() call starts a fresh pass.
            Iterator<? extends RecordModel> backingItr = Iterables.concat(backingCollections).iterator();

            public boolean hasNext() {
                return backingItr.hasNext();
            }

            public E next() {
                // Wrapping happens on each next, so two passes call wrap twice per element.
                return modelMan.wrap(backingItr.next(), wrappingClass);
            }

            public void remove() {
                throw new UnsupportedOperationException("Collection is not modifiable");
            }
        };
    }

    public Object[] toArray() {
        // Copies all elements into one list first, then wraps the whole list in a single call.
        return modelMan.wrapList(ListUtil.concatCopy(backingCollections), wrappingClass).toArray();
    }

    public <T> T[] toArray(final T[] a) {
        return modelMan.wrapList(ListUtil.concatCopy(backingCollections), wrappingClass).toArray(a);
    }

    // modification methods all throw UnsupportedOperationException
    public boolean add(final E e) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    public boolean remove(final Object o) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    public boolean containsAll(final Collection<?> c) {
        // An empty argument gives true; each element goes through contains, so it is matched
        // against the unwrapped backing elements.
        for (final Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    public boolean addAll(final Collection<? extends E> c) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    public boolean removeAll(final Collection<?> c) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    public boolean retainAll(final Collection<?> c) {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }

    public void clear() {
        throw new UnsupportedOperationException("Collection is not modifiable");
    }
}
