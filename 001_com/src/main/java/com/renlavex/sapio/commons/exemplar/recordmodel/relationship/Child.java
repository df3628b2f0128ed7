/*
 * Static factories return property objects for a single child of a record. Getters look up the
 * record's known children through its `RelationshipModel` wrapper and accept at most one. With
 * zero children they return null, or throw when `errorIfEmpty` is set, which the public factories
 * never set. Adders either create a new child record through the instance manager or use a given
 * record, then post a `ChildAddedEvent` with the parent. The remover posts a `ChildRemovedEvent`.
 * The factories cast their result to the intersection of interfaces the caller asks for.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

public final class Child {

    /**
     * Finds or creates a child by type name.
     */
    private static final class DirectOfType
            implements RecordModelPropertyGetter<RecordModel>, RecordModelPropertyAdder<RecordModel> {
        private final String childTypeName;
        /**
         * When true, finding no child is an error instead of a null result.
         */
        private final boolean errorIfEmpty;

        public DirectOfType(String childTypeName, boolean errorIfEmpty) {
            this.childTypeName = childTypeName;
            this.errorIfEmpty = errorIfEmpty;
        }

        @Override
        public RecordModel get(RecordModel rec) {
            // Children come from the record wrapped as `RelationshipModel`, looked up by type
            // name.
            Relationships<? extends RecordModel> children = rec.getModelManager().wrap(rec, RelationshipModel.class)
                    .getKnownChildren(childTypeName, true);
            int numOfChildren = children.size();
            // The count decides the result: zero gives null or an exception, two or more always
            // throw (for example "but found: 2"), and exactly one returns that child.
            if (numOfChildren == 0) {
                if (errorIfEmpty) {
                    throw new IllegalStateException(new StringBuilder().append("Expected 1 child of type: ").append(childTypeName).append(" under ").append(rec.toString()).append(" but found: ").append(numOfChildren).toString());
                } else {
                    return null;
                }
            } else if (numOfChildren > 1) {
                throw new IllegalStateException(new StringBuilder().append("Expected 1 child of type: ").append(childTypeName).append(" under ").append(rec.toString()).append(" but found: ").append(numOfChildren).toString());
            } else {
                return children.iterator().next();
            }
        }

        @Override
        public RecordModel add(RecordModel rec) {
            RecordModelManager modelMan = rec.getModelManager();
            // A new record is created on every call, so calling `add` twice on the same object
            // yields two children.
            RecordModel createdChild = modelMan.getInstanceManager().addNewRecord(childTypeName);
            // The event is posted only after the child exists, with the parent as its first
            // argument.
            modelMan.getEventBus().post(new ChildAddedEvent(rec, createdChild));
            return createdChild;
        }
    }

    /**
     * Links or unlinks one given record purely by posting events; nothing is created.
     */
    private static final class ExistingChild
            implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {
        private final RecordModel child;

        private ExistingChild(RecordModel child) {
            this.child = child;
        }

        @Override
        public Void add(RecordModel rec) {
            // The result is always null, since `Void` carries no value.
            rec.getModelManager().getEventBus().post(new ChildAddedEvent(rec, child));
            return null;
        }

        @Override
        public Void remove(RecordModel rec) {
            rec.getModelManager().getEventBus().post(new ChildRemovedEvent(rec, child));
            return null;
        }
    }

    private static final class NewChild implements RecordModelPropertyAdder<RecordModel> {

        private final String childTypeName;
        private RecordModel createdChild;

        private NewChild(String childTypeName) {
            this.childTypeName = childTypeName;
        }

        @Override
        public RecordModel add(RecordModel rec) {
            RecordModelManager modelMan = rec.getModelManager();
            // Only the first `add` creates a record; later calls, even for other parents, post
            // events for that same child.
            if (createdChild == null) {
                createdChild = modelMan.getInstanceManager().addNewRecord(childTypeName);
            }
            modelMan.getEventBus().post(new ChildAddedEvent(rec, createdChild));
            return createdChild;
        }
    }

    private static final class WrappedNewChild<T extends RecordModel> implements RecordModelPropertyAdder<T> {

        private final Class<T> childType;
        private T createdChild;

        private WrappedNewChild(Class<T> childType) {
            this.childType = childType;
        }

        @Override
        public T add(RecordModel rec) {
            RecordModelManager modelMan = rec.getModelManager();
            if (createdChild == null) {
                // Created by class, so the instance manager's result is already typed as `T`.
                createdChild = modelMan.getInstanceManager().addNewRecord(childType);
            }
            modelMan.getEventBus().post(new ChildAddedEvent(rec, createdChild));
            return createdChild;
        }
    }

    /**
     * Works like `DirectOfType`, but the children are selected by record class rather than type
     * name.
     */
    private static final class WrappedOfType
            implements RecordModelPropertyGetter<RecordModel>, RecordModelPropertyAdder<RecordModel> {
        private final Class<? extends RecordModel> childType;
        private final boolean errorIfEmpty;

        public WrappedOfType(Class<? extends RecordModel> childType, boolean errorIfEmpty) {
            this.childType = childType;
            this.errorIfEmpty = errorIfEmpty;
        }

        @Override
        public RecordModel get(RecordModel rec) {
            // The class-based lookup takes no extra flag, unlike the name-based one above.
            Relationships<? extends RecordModel> children = rec.getModelManager().wrap(rec, RelationshipModel.class)
                    .getKnownChildren(childType);
            int numOfChildren = children.size();
            if (numOfChildren == 0) {
                if (errorIfEmpty) {
                    // Same count rules as the name-based getter, with the class in the message.
                    throw new IllegalStateException(new StringBuilder().append("Expected 1 child of type: ").append(childType.toString()).append(" under ").append(rec.toString()).append(" but found: ").append(numOfChildren).toString());
                } else {
                    return null;
                }
            } else if (numOfChildren > 1) {
                throw new IllegalStateException(new StringBuilder().append("Expected 1 child of type: ").append(childType.toString()).append(" under ").append(rec.toString()).append(" but found: ").append(numOfChildren).toString());
            } else {
                return children.iterator().next();
            }
        }

        @Override
        public RecordModel add(RecordModel rec) {
            RecordModelManager modelMan = rec.getModelManager();
            // A new record is created on every call, as in `DirectOfType`.
            RecordModel createdChild = modelMan.getInstanceManager().addNewRecord(childType);
            modelMan.getEventBus().post(new ChildAddedEvent(rec, createdChild));
            return createdChild;
        }
    }

    private Child() {
    }

    /**
     * Passes `errorIfEmpty` as false, so `get` returns null when the parent has no such child.
     */
    public static <P extends RecordModelPropertyAdder<RecordModel> & RecordModelPropertyGetter<RecordModel>> P ofType(
            String childTypeName) {
        return (P) new DirectOfType(childTypeName, false);
    }

    /**
     * The returned object works on `RecordModel`; the cast to `P` is unchecked.
     */
    public static <T extends RecordModel, P extends RecordModelPropertyAdder<T> & RecordModelPropertyGetter<T>> P ofType(
            Class<T> childType) {
        return (P) new WrappedOfType(childType, false);
    }

    /**
     * Returns an adder that creates its child once and reuses it on every later `add`.
     */
    public static RecordModelPropertyAdder<RecordModel> create(String childTypeName) {
        return new NewChild(childTypeName);
    }

    public static <T extends RecordModel> RecordModelPropertyAdder<T> create(Class<T> childType) {
        return new WrappedNewChild<T>(childType);
    }

    /**
     * Returns an object whose `add` and `remove` link or unlink the given existing record.
     */
    public static <T extends RecordModelPropertyAdder<Void> & RecordModelPropertyRemover<Void>> T ref(
            RecordModel record) {
        return (T) new ExistingChild(record);
    }
}
