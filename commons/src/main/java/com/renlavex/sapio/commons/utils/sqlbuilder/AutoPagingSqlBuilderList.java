/*
 * Exposes a paged query as a read-only List that loads pages on demand. The constructor seeds the
 * rows from the first context's current page; get and the iterator both go through
 * getOrLoadElement, which keeps fetching the next context and appending its rows until the
 * requested index is covered or no page remains. size counts by iterating, so while pages are
 * still pending it loads every remaining page first.
 */
package com.renlavex.sapio.commons.utils.sqlbuilder;

import com.renlavex.api.sqlbuilder.Column;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class AutoPagingSqlBuilderList extends AbstractList<Map<Column, Object>> implements Serializable {
    /**
     * A private Serializable type is used as the lock because a plain Object field would stop the
     * list from being serialized.
     */
    private class PagingLock implements Serializable{}

    private final PagingLock pagingLock = new PagingLock();

    private AutoPagingSqlBuilderContext ctx;
    private List<Map<Column, Object>> elements;

    public AutoPagingSqlBuilderList(final AutoPagingSqlBuilderContext firstCallContext) {
        ctx = firstCallContext;
        elements = new ArrayList<>();
        if (firstCallContext != null)
            addElements(firstCallContext.getCurrentPage());
    }

    @SuppressWarnings("unchecked")
    private void addElements(final Iterable<Map<Column, Object>> newElements) {
        // Collections are appended with one addAll; other iterables are walked one row at a time,
        // and null is ignored.
        if (newElements instanceof Collection) {
            elements.addAll((Collection<Map<Column, Object>>) newElements);
        } else if (newElements != null) {
            Iterator<Map<Column, Object>> tmpItr = newElements.iterator();
            while (tmpItr.hasNext()) {
                elements.add(tmpItr.next());
            }
        }
    }

    protected Map<Column, Object> getOrLoadElement(int idx) {
        // Rows that are already loaded are read under the same lock that guards appends.
        // Fetches are serialized because each one replaces ctx; the size recheck inside the loop
        // stops a waiting thread from fetching a page another thread already loaded.
        synchronized (pagingLock) {
            while (idx >= elements.size() && ctx.hasNextPage()) {
                ctx = ctx.getNextPage();
                Iterable<Map<Column, Object>> resultPage = ctx.getCurrentPage();
                if (resultPage != null) {
                    addElements(resultPage);
                }
            }

            if (idx < elements.size()) {
                return elements.get(idx);
            }
        }

        // Reached when the index lies past the last row after every page has been loaded.
        throw new NoSuchElementException("Element at " + idx + " doesn't exist");
    }

    @Override
    public Map<Column, Object> get(int index) {
        return getOrLoadElement(index);
    }

    @Override
    public Iterator<Map<Column, Object>> iterator() {
        return new Iterator<Map<Column, Object>>() {
            int nextIdx = 0;

            @Override
            public boolean hasNext() {
                // hasNext probes the next index, which can fetch a page; the end of the data is
                // detected by catching the exception from getOrLoadElement.
                try {
                    getOrLoadElement(nextIdx);
                    return true;
                } catch (NoSuchElementException ex) {
                    return false;
                }
            }

            @Override
            public Map<Column, Object> next() {
                return getOrLoadElement(nextIdx++);
            }
        };
    }

    @Override
    public int size() {
        // Once no page remains, elements already holds every row.
        if (!ctx.hasNextPage()) {
            return elements.size();
        }
        int size = 0;
        Iterator<?> itr = iterator();
        while (itr.hasNext()) {
            itr.next();
            size++;
        }
        return size;
    }
}
