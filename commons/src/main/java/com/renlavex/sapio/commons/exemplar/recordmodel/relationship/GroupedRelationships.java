/*
 * Two-level index: each object maps to a hash multimap from a bond key to related objects. The
 * inner multimaps are created on first lookup.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class GroupedRelationships<T, B> {

  private final Map<T, Multimap<B, T>> recordRelationships = new HashMap<>();

  /**
   * Lookups on an unseen object create and store an empty multimap, so reads also grow the index.
   */
  private Multimap<B, T> getRelationsMultimap(T object) {
    Multimap<B, T> relations = recordRelationships.get(object);
    if (relations == null) {
      relations = HashMultimap.create();
      recordRelationships.put(object, relations);
    }
    return relations;
  }

  /**
   * Returns the live multimap view, so adding to or removing from it edits the index.
   */
  public Collection<T> getRecordRelations(T object, B bond) {
    return getRelationsMultimap(object).get(bond);
  }

  public Collection<T> getAllRecordRelations(T object) {
    return getRelationsMultimap(object).values();
  }

  /**
   * Drops the objects as keys, then removes them from every remaining inner multimap's values.
   */
  public void removeKeysAndValues(Collection<T> objects) {
    recordRelationships.keySet().removeAll(objects);
    for (Multimap<B, T> relationships : recordRelationships.values()) {
      relationships.values().removeAll(objects);
    }
  }

}
