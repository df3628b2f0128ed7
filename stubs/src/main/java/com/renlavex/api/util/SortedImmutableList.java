// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only list holding the given elements in natural (ascending) order. Duplicates are kept.
 */
public class SortedImmutableList<T extends Comparable<? super T>> extends AbstractList<T>
        implements RandomAccess, Serializable {
    private static final long serialVersionUID = 1L;

    private final List<T> elements;

    public SortedImmutableList(Collection<? extends T> source) {
        List<T> copy = new ArrayList<>(source);
        Collections.sort(copy);
        this.elements = copy;
    }

    @Override
    public T get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }
}
