/*
 * Builds the property objects that read, link or unlink a whole set of children of a record. The
 * getters wrap the parent as a RelationshipModel and return its known children of a type, by type
 * name or by model class. The optional form returns them only when that type's children are
 * loaded. refs wraps existing records and links or unlinks all of them by posting one child added
 * or removed event each on the parent's event bus.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.List;
import java.util.Optional;

public final class Children<C extends RecordModel> {

	/**
	 * {@link RecordModelPropertyGetter} which can be used to obtain a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#getProperty(RecordModelPropertyGetter)}
	 */
	private static final class DirectChildren
			implements RecordModelPropertyGetter<Relationships<RecordModel>> {

		private final String childTypeName;

		private DirectChildren(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public Relationships<RecordModel> get(RecordModel rec) {
			// The raw cast turns the wildcard result into Relationships<RecordModel> without any
			// check.
			return (Relationships) rec.getModelManager().wrap(rec, RelationshipModel.class)
					.getKnownChildren(childTypeName, true);
		}

	}

	/**
	 * {@link RecordModelPropertyGetter} which can be used to obtain a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#getProperty(RecordModelPropertyGetter)}
	 */
	private static final class DirectOptionalChildren implements
			RecordModelPropertyGetter<Optional<Relationships<RecordModel>>> {

		private final String childTypeName;

		private DirectOptionalChildren(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public Optional<Relationships<RecordModel>> get(RecordModel rec) {
			RelationshipModel relModel = rec.getModelManager().wrap(rec,
					RelationshipModel.class);
			// For an unloaded type, getKnownChildren is never called and an empty Optional comes
			// back.
			if (relModel.isChildrenLoaded(childTypeName)) {
				return Optional.of(
						(Relationships) relModel.getKnownChildren(childTypeName, true));
			} else {
				return Optional.empty();
			}
		}

	}

	/**
	 * {@link RecordModelPropertyGetter} which can be used to obtain a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#getProperty(RecordModelPropertyGetter)}
	 */
	private static final class WrappedChildren<C extends RecordModel>
			implements RecordModelPropertyGetter<Relationships<C>> {

		private final Class<C> childType;

		private WrappedChildren(Class<C> childType) {
			this.childType = childType;
		}

		@Override
		public Relationships<C> get(RecordModel rec) {
			// Keyed by model class, so the returned collection is typed as C by
			// getKnownChildren(Class).
			return rec.getModelManager().wrap(rec, RelationshipModel.class)
					.getKnownChildren(childType);
		}
	}

	private static final class ExistingChildren implements
			RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {

		/**
		 * Iterated anew on each add or remove call, so the children are read at that time rather
		 * than at construction.
		 */
		private final Iterable<? extends RecordModel> children;

		public ExistingChildren(Iterable<? extends RecordModel> children) {
			this.children = children;
		}

		@Override
		public Void add(RecordModel rec) {
			RecordModelManagerEventBus eventBus = rec.getModelManager()
					.getEventBus();
			// One added event per child, posted while the iteration is still running.
			for (RecordModel childToAdd : children) {
				eventBus.post(new ChildAddedEvent(rec, childToAdd));
			}
			return null;
		}

		@Override
		public Void remove(RecordModel rec) {
			RecordModelManagerEventBus eventBus = rec.getModelManager()
					.getEventBus();
			// Events are built for every child before any is posted, so handlers that change the
			// iterated collection cannot do so while it is being iterated.
			List<ChildRemovedEvent> queuedEvents = ListUtil.newArrayListEstimated(children);
			for (RecordModel childToRemove : children) {
				queuedEvents.add(new ChildRemovedEvent(rec, childToRemove));
			}

			for (ChildRemovedEvent event : queuedEvents) {
				eventBus.post(event);
			}
			return null;
		}

	}

	private Children() {

	}

	public static RecordModelPropertyGetter<Relationships<RecordModel>>
			ofType(String childTypeName) {
		return new DirectChildren(childTypeName);
	}

	public static RecordModelPropertyGetter<
			Optional<Relationships<RecordModel>>> ofOptionalType(String childTypeName) {
		return new DirectOptionalChildren(childTypeName);
	}

	public static <C extends RecordModel> RecordModelPropertyGetter<Relationships<C>>
			ofType(Class<C> childType) {
		return new WrappedChildren<>(childType);
	}

	public static <T extends RecordModelPropertyAdder<Void>
			& RecordModelPropertyRemover<Void>> T
			refs(Iterable<? extends RecordModel> children) {
		// Unchecked cast; ExistingChildren implements both adder and remover of Void, and either
		// call returns null.
		return (T) new ExistingChildren(children);
	}

}
