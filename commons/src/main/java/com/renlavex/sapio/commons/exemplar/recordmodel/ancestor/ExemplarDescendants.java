/*
 * Builds property getters that read a record's cached descendants from the
 * RecordModelExemplarAncestorManager reached through the record's own model manager. The String
 * overload returns raw RecordModel descendants for one data type name, and the Class overload
 * joins the descendants of every data type name mapped to that class and wraps each into it on
 * read. Neither getter loads anything: for records that exist in Exemplar, loadDescendants must
 * run first, or get throws IllegalStateException.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility class to provide {@link RecordModelPropertyGetter}s for the known descendants of a record
 *
 * @see RecordModelPropertyGetter
 */
public final class ExemplarDescendants {

    private static final class DirectDescendants
            implements RecordModelPropertyGetter<Collection<RecordModel>> {
        private final String descendantTypeName;

        private DirectDescendants(final String descendantTypeName) {
            this.descendantTypeName = descendantTypeName;
        }

        @Override
        public Collection<RecordModel> get(final RecordModel rec) {
            // The manager is looked up on each call, so one getter serves records from any model
            // manager.
            return rec.getModelManager()
                    .getModelManager(RecordModelExemplarAncestorManager.class)
                    .getKnownDescendants(rec, descendantTypeName);
        }
    }

    private static final class WrappedDescendants<C extends RecordModel>
            implements RecordModelPropertyGetter<Collection<C>> {
        private final Class<C> descendantType;

        /**
         * The parameter is named childType and holds the descendant class.
         */
        private WrappedDescendants(final Class<C> childType) {
            this.descendantType = childType;
        }

        @Override
        public Collection<C> get(final RecordModel rec) {
            final RecordModelManager modelMan = rec.getModelManager();
            final RecordModelExemplarAncestorManager ancestorMan = modelMan
                    .getModelManager(RecordModelExemplarAncestorManager.class);

            final List<Collection<RecordModel>> collectionsToJoin = new ArrayList<>();

            // Each name is checked on its own, so one unloaded name makes get throw, e.g. a class
            // mapped to A and B with only A loaded fails on B.
            for (final String descendantName : modelMan.getInstanceManager()
                    .getDataTypeNamesForType(descendantType)) {
                collectionsToJoin.add(ancestorMan.getKnownDescendants(rec, descendantName));
            }

            // Joined without copying; the joined views are live, so later loads appear in the
            // returned collection.
            return new ImmutableWrappingRecordModelCollection<>(modelMan, collectionsToJoin,
                    descendantType);
        }
    }

    private ExemplarDescendants() {
        // util class
    }

    public static RecordModelPropertyGetter<Collection<RecordModel>> ofType(
            final String ancestorName) {
        // The parameter is named ancestorName but is the descendant data type name.
        return new DirectDescendants(ancestorName);
    }

    public static <T extends RecordModel> RecordModelPropertyGetter<Collection<T>> ofType(
            final Class<T> ancestorType) {
        return new WrappedDescendants<>(ancestorType);
    }
}
