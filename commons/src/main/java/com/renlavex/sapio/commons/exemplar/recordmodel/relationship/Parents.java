/*
 * Supplies property accessors for a record's parents, each resolved through the record's own model
 * manager. The getters wrap the record as a RelationshipModel and ask it for known parents, either
 * by type name (as plain RecordModel, optionally only if already loaded) or by model class (typed
 * as that class). The adder/remover never edits relationships itself; it posts one child-added or
 * child-removed event per parent on the manager's event bus and leaves the change to the event
 * handlers.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Optional;

public final class Parents {

    private static final class DirectParents implements RecordModelPropertyGetter<Relationships<RecordModel>> {

        private final String parentTypeName;

        private DirectParents(final String parentTypeName) {
            this.parentTypeName = parentTypeName;
        }

        @Override
        public Relationships<RecordModel> get(final RecordModel rec) {
            // The raw cast lets the looked-up relationships be returned as
            // Relationships<RecordModel> for a name-based type.
            return (Relationships) rec
                .getModelManager()
                .wrap(rec, RelationshipModel.class)
                .getKnownParents(parentTypeName, true);
        }
    }

    private static final class DirectOptionalParents
        implements RecordModelPropertyGetter<Optional<Relationships<RecordModel>>> {

        private final String parentTypeName;

        private DirectOptionalParents(final String parentTypeName) {
            this.parentTypeName = parentTypeName;
        }

        @Override
        public Optional<Relationships<RecordModel>> get(final RecordModel rec) {
            final RelationshipModel relModel = rec.getModelManager().wrap(rec, RelationshipModel.class);
            // If parents of this type are not loaded, it returns empty instead of calling
            // getKnownParents, so callers can tell "not loaded" from an actual result.
            if (relModel.isParentsLoaded(parentTypeName)) {
                return Optional.of((Relationships) relModel.getKnownParents(parentTypeName, true));
            }
            else {
                return Optional.empty();
            }
        }
    }

    private static final class WrappedParents<P extends RecordModel>
        implements RecordModelPropertyGetter<Relationships<P>> {

        private final Class<P> parentType;

        private WrappedParents(final Class<P> parentType) {
            this.parentType = parentType;
        }

        @Override
        public Relationships<P> get(final RecordModel rec) {
            // The class-based lookup already yields parents typed as P, so no cast is needed here.
            return rec
                .getModelManager()
                .wrap(rec, RelationshipModel.class)
                .getKnownParents(parentType);
        }
    }

    private static final class ExistingParents
        implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {

        private final Iterable<? extends RecordModel> parents;

        public ExistingParents(final Iterable<? extends RecordModel> parents) {
            this.parents = parents;
        }

        @Override
        public Void add(final RecordModel rec) {
            final RecordModelManagerEventBus eventBus = rec.getModelManager().getEventBus();
            // Posts one event per parent in iteration order, with the parent first and rec as the
            // child; an empty iterable posts nothing.
            for (final RecordModel parentToAdd : parents) {
                eventBus.post(new ChildAddedEvent(parentToAdd, rec));
            }
            // The adder has no value to return, so the Void result is always null.
            return null;
        }

        @Override
        public Void remove(final RecordModel rec) {
            final RecordModelManagerEventBus eventBus = rec.getModelManager().getEventBus();
            for (final RecordModel parentToRemove : parents) {
                eventBus.post(new ChildRemovedEvent(parentToRemove, rec));
            }
            return null;
        }
    }

    /**
     * Holds only static factories, so it is never instantiated.
     */
    private Parents() {}

    /**
     * Overloaded with the Class-based ofType: a String gives untyped RecordModel parents, a Class
     * gives parents of that model type.
     */
    public static RecordModelPropertyGetter<Relationships<RecordModel>> ofType(final String parentTypeName) {
        return new DirectParents(parentTypeName);
    }

    public static RecordModelPropertyGetter<Optional<Relationships<RecordModel>>> ofOptionalType(final String parentTypeName) {
        return new DirectOptionalParents(parentTypeName);
    }

    public static <P extends RecordModel> RecordModelPropertyGetter<Relationships<P>> ofType(final Class<P> parentType) {
        return new WrappedParents<P>(parentType);
    }

    /**
     * T is inferred at the call site as a type that is both adder and remover, so one
     * ExistingParents instance serves add and remove through the same reference.
     */
    public static <T extends RecordModelPropertyAdder<Void> & RecordModelPropertyRemover<Void>> T refs(
       final Iterable<? extends RecordModel> parents) {
        return (T) new ExistingParents(parents);
    }

}
