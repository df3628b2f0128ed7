/*
 * Builds property getters that read a record's cached ancestors from the
 * RecordModelExemplarAncestorManager reached through the record's own model manager. The String
 * overload returns raw RecordModel ancestors for one data type name, and the Class overload joins
 * the ancestors of every data type name mapped to that class and wraps each into it as it is read.
 * Neither getter loads anything: for records that exist in Exemplar, loadAncestors must run first,
 * or get throws IllegalStateException.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility class to provide {@link RecordModelPropertyGetter}s for the known ancestors of a record
 *
 * @see RecordModelPropertyGetter
 */
public final class ExemplarAncestors {

    private static final class DirectAncestors
            implements RecordModelPropertyGetter<Collection<RecordModel>> {
        private final String ancestorTypeName;

        private DirectAncestors(final String ancestorTypeName) {
            this.ancestorTypeName = ancestorTypeName;
        }

        @Override
        public Collection<RecordModel> get(final RecordModel rec) {
            // The manager is looked up on each call, so one getter serves records from any model
            // manager.
            return rec.getModelManager()
                    .getModelManager(RecordModelExemplarAncestorManager.class)
                    .getKnownAncestors(rec, ancestorTypeName);
        }
    }

    private static final class WrappedAncestors<C extends RecordModel>
            implements RecordModelPropertyGetter<Collection<C>> {
        private final Class<C> ancestorType;

        /**
         * The parameter is named childType but holds the ancestor class.
         */
        private WrappedAncestors(final Class<C> childType) {
            this.ancestorType = childType;
        }

        @Override
        public Collection<C> get(final RecordModel rec) {
            final RecordModelManager modelMan = rec.getModelManager();
            final RecordModelExemplarAncestorManager ancestorMan = modelMan
                    .getModelManager(RecordModelExemplarAncestorManager.class);

            final List<Collection<RecordModel>> collectionsToJoin = new ArrayList<>();

            // Each name is checked on its own, so one unloaded name is enough to throw, e.g. a
            // class mapped to A and B with only A loaded fails on B.
            for (final String ancestorName : modelMan.getInstanceManager()
                    .getDataTypeNamesForType(ancestorType)) {
                collectionsToJoin.add(ancestorMan.getKnownAncestors(rec, ancestorName));
            }

            // Joined without copying; the joined views are live, so later loads appear in the
            // returned collection.
            return new ImmutableWrappingRecordModelCollection<>(modelMan, collectionsToJoin,
                    ancestorType);
        }
    }

    private ExemplarAncestors() {
        // util class
    }

    public static RecordModelPropertyGetter<Collection<RecordModel>> ofType(
            final String ancestorName) {
        return new DirectAncestors(ancestorName);
    }

    public static <T extends RecordModel> RecordModelPropertyGetter<Collection<T>> ofType(
            final Class<T> ancestorType) {
        return new WrappedAncestors<>(ancestorType);
    }
}
