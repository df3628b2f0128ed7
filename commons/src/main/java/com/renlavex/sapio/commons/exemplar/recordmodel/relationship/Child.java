/*
 * Builds the property objects used to read, create, link and unlink a single child of a record.
 * Getters wrap the parent as a RelationshipModel and ask it for known children of a type, given by
 * type name or by model class. They return the only child, nothing when there is none, and throw
 * when there is more than one. Adders create a new record or interim record through the instance
 * manager, or take an existing one, and link it by posting a ChildAddedEvent with the parent; the
 * remover posts a ChildRemovedEvent. The create and createInterim adders remember the record they
 * made, so reusing one adder links the same child under several parents.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Optional;

/**
 * A collection of utility classes designed to help developers access
 * children
 */
public final class Child {

	/**
	 * {@link RecordModelPropertyGetter} which can be used to obtain a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#getProperty(RecordModelPropertyGetter)}
	 */
	private static final class DirectOfType implements
			RecordModelPropertyGetter<RecordModel>, RecordModelPropertyAdder<RecordModel> {

		private final String childTypeName;

		public DirectOfType(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public RecordModel get(RecordModel rec) {
			Relationships<? extends RecordModel> children = rec
					.getModelManager().wrap(rec, RelationshipModel.class)
					.getKnownChildren(childTypeName, true);

			int numOfChildren = children.size();
			// No child gives null rather than an exception, so callers must check for it.
			if (numOfChildren == 0) {
				return null;
			}

			// More than one child breaks the single-child rule, e.g. two children of the type
			// under rec throw with a count of 2.
			if (numOfChildren > 1) {
				throw new IllegalStateException("Expected 1 child of type: "
						+ childTypeName + " under " + rec.toString()
						+ " but found: " + numOfChildren);
			}
			return children.iterator().next();
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();
			// Every call creates a fresh record, so calling add twice on the same parent links two
			// new children.
			RecordModel createdChild = modelMan.getInstanceManager()
					.addNewRecord(childTypeName);
			// The child is linked to rec only through this event, which is why the record is
			// created first and carried by the event.
			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}
	}

	/**
	 * {@link RecordModelPropertyGetter} which can be used to obtain a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#getProperty(RecordModelPropertyGetter)}
	 */
	private static final class WrappedOfType implements
			RecordModelPropertyGetter<RecordModel>, RecordModelPropertyAdder<RecordModel> {

		private final Class<? extends RecordModel> childType;

		public WrappedOfType(Class<? extends RecordModel> childType) {
			this.childType = childType;
		}

		@Override
		public RecordModel get(RecordModel rec) {
			// Same lookup and single-child checks as the name-based getter, but keyed by model
			// class.
			Relationships<? extends RecordModel> children = rec
					.getModelManager().wrap(rec, RelationshipModel.class)
					.getKnownChildren(childType);

			int numOfChildren = children.size();
			if (numOfChildren == 0) {
				return null;
			}

			if (numOfChildren > 1) {
				throw new IllegalStateException("Expected 1 child of type: "
						+ childType.toString() + " under " + rec.toString()
						+ " but found: " + numOfChildren);
			}
			return children.iterator().next();
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();
			// A new record of the given class is created on every call, then linked by the event
			// below.
			RecordModel createdChild = modelMan.getInstanceManager()
					.addNewRecord(childType);
			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}

	}

	/**
	 * {@link RecordModelPropertyGetter} which can be used to obtain a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#getProperty(RecordModelPropertyGetter)}
	 */
	private static final class DirectOfOptionalType
			implements RecordModelPropertyGetter<Optional<RecordModel>> {

		private final String childTypeName;

		public DirectOfOptionalType(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public Optional<RecordModel> get(RecordModel rec) {
			RelationshipModel relModel = rec.getModelManager().wrap(rec,
					RelationshipModel.class);
			if (!relModel.isChildrenLoaded(childTypeName)) {
				return null;
			}

			// This passes false as the second argument where the plain name-based getter passes
			// true.
			Relationships<? extends RecordModel> children = relModel
					.getKnownChildren(childTypeName, false);

			int numOfChildren = children.size();
			if (numOfChildren == 0) {
				// Loaded but childless gives an empty Optional.
				return Optional.empty();
			}

			if (numOfChildren > 1) {
				throw new IllegalStateException("Expected 1 child of type: "
						+ childTypeName + " under " + rec.toString()
						+ " but found: " + numOfChildren);
			}
			return Optional.of(children.iterator().next());
		}

	}

	/**
	 * {@link RecordModelPropertyAdder} which can be used to create a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#addNewProperty(RecordModelPropertyAdder)}
	 */
	private static final class NewChild implements RecordModelPropertyAdder<RecordModel> {

		private final String childTypeName;

		/**
		 * Null until the first add, then reused, e.g. one adder applied to parents A and B creates
		 * one record and links it under both.
		 */
		private RecordModel createdChild;

		private NewChild(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public RecordModel add(RecordModel rec) {

			RecordModelManager modelMan = rec.getModelManager();
			if (createdChild == null) {
				createdChild = modelMan.getInstanceManager()
						.addNewRecord(childTypeName);
			}

			// The event is posted on every call, including repeats that reuse the cached child.
			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}
	}

	/**
	 * {@link RecordModelPropertyAdder} which can be used to create a mutable
	 * {@link RecordModel} type using
	 * {@link RecordModel#addNewProperty(RecordModelPropertyAdder)}
	 */
	private static final class WrappedNewChild<T extends RecordModel>
			implements RecordModelPropertyAdder<T> {

		private final Class<T> childType;

		/**
		 * Cached as in NewChild, but typed as T.
		 */
		private T createdChild;

		private WrappedNewChild(Class<T> childType) {
			this.childType = childType;
		}

		@Override
		public T add(RecordModel rec) {

			RecordModelManager modelMan = rec.getModelManager();
			if (createdChild == null) {
				createdChild = modelMan.getInstanceManager()
						.addNewRecord(childType);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}
	}

	/**
	 * {@link RecordModelPropertyAdder}/{@link RecordModelPropertyRemover} which
	 * can be used to add/remove a mutable {@link RecordModel} type using
	 * {@link RecordModel#addNewProperty(RecordModelPropertyAdder)} or
	 * {@link RecordModel#removeProperty(RecordModelPropertyRemover)}.
	 */
	private static final class ExistingChild
			implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {

		private final RecordModel child;

		private ExistingChild(RecordModel child) {
			this.child = child;
		}

		@Override
		public Void add(RecordModel rec) {
			// Only posts the event; the child must already exist and nothing is created.
			rec.getModelManager().getEventBus()
					.post(new ChildAddedEvent(rec, child));
			return null;
		}

		@Override
		public Void remove(RecordModel rec) {
			// Posts a ChildRemovedEvent for the stored child; unlinking is left to whatever
			// handles the event.
			rec.getModelManager().getEventBus()
					.post(new ChildRemovedEvent(rec, child));
			return null;
		}

	}

	/**
	 * {@link RecordModelPropertyAdder} which can be used to create a interim
	 * {@link RecordModel} using
	 * {@link RecordModel#addNewInterimProperty(RecordModelPropertyAdder)}
	 */
	private static final class WrappedOfTypeInterim
			implements RecordModelPropertyAdder<RecordModel> {

		private final Class<? extends RecordModel> childType;

		public WrappedOfTypeInterim(Class<? extends RecordModel> childType) {
			this.childType = childType;
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			// An interim record is created on every call; nothing is cached, unlike createInterim.
			RecordModel createdChild = modelMan.getInstanceManager()
					.addNewInterimRecord(childType);
			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}

	}

	private static final class DirectOfTypeInterim
			implements RecordModelPropertyAdder<RecordModel> {

		private final String childTypeName;

		public DirectOfTypeInterim(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			// Name-based counterpart of WrappedOfTypeInterim, creating a new interim record on
			// every call.
			RecordModel createdChild = modelMan.getInstanceManager()
					.addNewInterimRecord(childTypeName);
			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}
	}

	/**
	 * {@link RecordModelPropertyAdder} which can be used to create a interim
	 * {@link RecordModel} type using
	 * {@link RecordModel#addNewInterimProperty(RecordModelPropertyAdder)}
	 */
	private static final class NewInterimChild
			implements RecordModelPropertyAdder<RecordModel> {

		private final String childTypeName;

		/**
		 * Cached after the first add as in NewChild, but the record made is interim.
		 */
		private RecordModel createdChild;

		private NewInterimChild(String childTypeName) {
			this.childTypeName = childTypeName;
		}

		@Override
		public RecordModel add(RecordModel rec) {

			RecordModelManager modelMan = rec.getModelManager();
			if (createdChild == null) {
				createdChild = modelMan.getInstanceManager()
						.addNewInterimRecord(childTypeName);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}
	}

	/**
	 * {@link RecordModelPropertyAdder} which can be used to create a interim
	 * {@link RecordModel} using
	 * {@link RecordModel#addNewInterimProperty(RecordModelPropertyAdder)}
	 */
	private static final class WrappedNewInterimChild<T extends RecordModel>
			implements RecordModelPropertyAdder<T> {

		private final Class<T> childType;

		private T createdChild;

		private WrappedNewInterimChild(Class<T> childType) {
			this.childType = childType;
		}

		@Override
		public T add(RecordModel rec) {

			RecordModelManager modelMan = rec.getModelManager();
			// Created once per adder instance; later adds only post the event again.
			if (createdChild == null) {
				createdChild = modelMan.getInstanceManager()
						.addNewInterimRecord(childType);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(rec,
					createdChild));
			return createdChild;
		}
	}

	/**
	 * Not instantiable; only the static factories are meant to be called.
	 */
	private Child() {

	}

	public static <P extends RecordModelPropertyAdder<RecordModel>
			& RecordModelPropertyGetter<RecordModel>> P ofType(String childTypeName) {
		// The cast is unchecked: DirectOfType implements both adder and getter over RecordModel,
		// and P takes whatever type the call site infers.
		return (P) new DirectOfType(childTypeName);
	}

	public static
			<T extends RecordModel, P extends RecordModelPropertyAdder<T>
					& RecordModelPropertyGetter<T>> P
			ofType(Class<T> childType) {
		// Also unchecked: WrappedOfType is declared over RecordModel, and the cast lets the call
		// site see it as T.
		return (P) new WrappedOfType(childType);
	}

	public static <P extends RecordModelPropertyGetter<
			Optional<RecordModel>>> P ofOptionalType(String childTypeName) {
		return (P) new DirectOfOptionalType(childTypeName);
	}

	public static <T extends RecordModel, P extends RecordModelPropertyAdder<T>> P
			ofTypeInterim(Class<T> childType) {
		// Makes a new interim child on every add, unlike createInterim(Class), which makes one per
		// adder.
		return (P) new WrappedOfTypeInterim(childType);
	}

	public static <P extends RecordModelPropertyAdder<RecordModel>> P
			ofTypeInterim(String childType) {
		return (P) new DirectOfTypeInterim(childType);
	}

	public static RecordModelPropertyAdder<RecordModel> createInterim(String childTypeName) {
		// Returns a fresh adder each call; its child is created at the adder's first add.
		return new NewInterimChild(childTypeName);
	}

	public static <T extends RecordModel> RecordModelPropertyAdder<T>
			createInterim(Class<T> childType) {
		return new WrappedNewInterimChild<>(childType);
	}

	public static RecordModelPropertyAdder<RecordModel> create(String childTypeName) {
		return new NewChild(childTypeName);
	}

	public static <T extends RecordModel> RecordModelPropertyAdder<T>
			create(Class<T> childType) {
		// Typed counterpart of create(String); each returned adder creates at most one record.
		return new WrappedNewChild<>(childType);
	}

	public static
			<T extends RecordModelPropertyAdder<Void>
					& RecordModelPropertyRemover<Void>> T
			ref(RecordModel record) {
		// Unchecked cast over an object that implements both adder and remover of Void.
		return (T) new ExistingChild(record);
	}

}
