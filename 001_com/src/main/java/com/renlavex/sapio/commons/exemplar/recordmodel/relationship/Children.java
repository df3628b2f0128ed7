/*
 * Static factories return property objects for all children of a record of one type. The two
 * getters return the record's known children from its `RelationshipModel` wrapper, looked up
 * either by type name or by class. `refs` returns an object that links or unlinks a given
 * collection of existing records. It does this by posting one `ChildAddedEvent` or
 * `ChildRemovedEvent` per record on the parent's event bus.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Children<C extends RecordModel> {

    /**
     * Returns every known child with the given type name.
     */
    private static final class DirectChildren implements RecordModelPropertyGetter<Relationships<RecordModel>> {

        private final String childTypeName;

        private DirectChildren(String childTypeName) {
            this.childTypeName = childTypeName;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Relationships<RecordModel> get(RecordModel rec) {
            // The raw cast lets the wildcard result be returned as `Relationships<RecordModel>`;
            // the object is returned exactly as the wrapper gives it.
            return (Relationships) rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownChildren(childTypeName, true);
        }
    }

    private static final class ExistingChildren
            implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {
        /**
         * The collection is kept by reference, so its contents at the time of `add` or `remove`
         * are what get posted.
         */
        private final Collection<? extends RecordModel> children;

        public ExistingChildren(Collection<? extends RecordModel> children) {
            this.children = children;
        }

        @Override
        public Void add(RecordModel rec) {
            RecordModelManagerEventBus eventBus = rec.getModelManager().getEventBus();
            // One event per record in the collection's iteration order; an empty collection posts
            // nothing.
            for (RecordModel childToAdd : children) {
                eventBus.post(new ChildAddedEvent(rec, childToAdd));
            }
            return null;
        }

        @Override
        public Void remove(RecordModel rec) {
            RecordModelManagerEventBus eventBus = rec.getModelManager().getEventBus();
            // All removal events are built before any is posted. This matters when the given
            // collection is itself changed by the handlers, for instance when it is the parent's
            // own children view.
            List<ChildRemovedEvent> queuedEvents = new ArrayList<>(children.size());
            for (RecordModel childToRemove : children) {
                queuedEvents.add(new ChildRemovedEvent(rec, childToRemove));
            }
            for (ChildRemovedEvent event : queuedEvents) {
                eventBus.post(event);
            }
            return null;
        }
    }

    private static final class WrappedChildren<C extends RecordModel>
            implements RecordModelPropertyGetter<Relationships<C>> {

        private final Class<C> childType;

        private WrappedChildren(Class<C> childType) {
            this.childType = childType;
        }

        @Override
        public Relationships<C> get(RecordModel rec) {
            // Selected by class, so the result is typed to `C` without a cast.
            return rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownChildren(childType);
        }
    }

    private Children() {
    }

    /**
     * Returns a getter keyed by type name.
     */
    public static RecordModelPropertyGetter<Relationships<RecordModel>> ofType(String childTypeName) {
        return new DirectChildren(childTypeName);
    }

    public static <C extends RecordModel> RecordModelPropertyGetter<Relationships<C>> ofType(
            Class<C> childType) {
        return new WrappedChildren<>(childType);
    }

    /**
     * Unchecked cast to both interfaces.
     */
    public static <T extends RecordModelPropertyAdder<Void> & RecordModelPropertyRemover<Void>> T refs(
            Collection<? extends RecordModel> children) {
        return (T) new ExistingChildren(children);
    }
}
