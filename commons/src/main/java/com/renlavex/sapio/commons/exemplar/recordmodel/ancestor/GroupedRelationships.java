/*
 * Two-level relation store: for each object, a multimap from a bond key to related objects of the
 * same type. Every lookup creates an empty inner multimap on first access, so reads also grow the
 * outer map, and the returned collections are live views that callers can add to.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class GroupedRelationships<T, B> {
    private final Map<T, Multimap<B, T>> recordRelationships = new HashMap<>();

    private Multimap<B, T> getRelationsMultimap(final T object) {
        // A missing record gets a fresh HashMultimap, so duplicate values under one bond are kept
        // once.
        Multimap<B, T> relations = recordRelationships.get(object);
        if (relations == null) {
            relations = HashMultimap.create();
            recordRelationships.put(object, relations);
        }
        return relations;
    }

    public Collection<T> getRecordRelations(final T object, final B bond) {
        return getRelationsMultimap(object).get(bond);
    }

    public Collection<T> getAllRecordRelations(final T object) {
        // Spans all bonds; a value related under two bonds appears twice.
        return getRelationsMultimap(object).values();
    }

    public void removeKeysAndValues(final Collection<T> objects) {
        // Drops the objects as keys, then as values in every remaining inner multimap, so no
        // relation still points at them.
        recordRelationships.keySet().removeAll(objects);
        for (final Multimap<B, T> relations : recordRelationships.values()) {
            relations.values().removeAll(objects);
        }
    }

    public void clear() {
        recordRelationships.clear();
    }
}
