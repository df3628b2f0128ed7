// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Set of strings compared without regard to case. Elements keep the spelling they were first
 * added with; adding the same name in another case changes nothing.
 */
public class CiHashSet extends HashSet<String> {
    private static final long serialVersionUID = 1L;

    /** Lower-cased key to the stored spelling. */
    private final Map<String, String> byKey = new HashMap<>();

    public CiHashSet() {
        super();
    }

    public CiHashSet(Collection<? extends String> values) {
        super();
        addAll(values);
    }

    private static String key(Object value) {
        return value instanceof String ? ((String) value).toLowerCase(Locale.ROOT) : null;
    }

    @Override
    public boolean add(String value) {
        String key = key(value);
        if (byKey.containsKey(key)) {
            return false;
        }
        byKey.put(key, value);
        return super.add(value);
    }

    @Override
    public boolean contains(Object value) {
        if (value != null && !(value instanceof String)) {
            return false;
        }
        return byKey.containsKey(key(value));
    }

    @Override
    public boolean remove(Object value) {
        if (value != null && !(value instanceof String)) {
            return false;
        }
        String key = key(value);
        if (!byKey.containsKey(key)) {
            return false;
        }
        return super.remove(byKey.remove(key));
    }

    @Override
    public void clear() {
        byKey.clear();
        super.clear();
    }

    @Override
    public Iterator<String> iterator() {
        Iterator<String> inner = super.iterator();
        return new Iterator<String>() {
            private String last;

            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public String next() {
                last = inner.next();
                return last;
            }

            @Override
            public void remove() {
                inner.remove();
                byKey.remove(key(last));
            }
        };
    }
}
