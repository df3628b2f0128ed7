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
 * Provides getters and setters for parent records of models.
 * <p>
 * Accessors are available by data type name or by {@link RecordModel} subclass, for creating new parents (regular or
 * interim) and for adding or removing an existing record as a parent.
 */
public final class Parent {

	/**
	 * A child accessor to get and add the direct parent of the declared (String) type
	 */
	private static final class DirectOfType implements RecordModelPropertyGetter<RecordModel>,
			RecordModelPropertyAdder<RecordModel> {
		private final String parentTypeName;

		public DirectOfType(String parentTypeName) {
			this.parentTypeName = parentTypeName;
		}

		@Override
		public RecordModel get(RecordModel rec) {
			// No known parent gives null and more than one throws, so this getter suits only
			// relationships with a single parent of this type.
			Relationships<? extends RecordModel> parents = rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownParents(parentTypeName, true);
			int numOfParents = parents.size();
			if (numOfParents == 0) {
				return null;
			}
			if (numOfParents > 1) {
				throw new IllegalStateException("Expected 1 parent of type: " + parentTypeName +
						" above " + rec.toString() + " but found: " + numOfParents);
			}
			return parents.iterator().next();
		}


		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			// Each call creates a new parent, so applying this accessor to two children gives them
			// two different parents. The create factories give a shared one.
			RecordModel createdParent = modelMan.getInstanceManager().addNewRecord(parentTypeName);
			// The link is made only by posting the event. Nothing here touches the relationship
			// groupings directly.
			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * A child accessor to get and add the direct parent of the declared Class of a RecordModel. The getter will throw
	 * an error if more than one known parent of that class exists.
	 */
	private static final class WrappedOfType implements RecordModelPropertyGetter<RecordModel>,
			RecordModelPropertyAdder<RecordModel> {
		private final Class<? extends RecordModel> parentType;

		public WrappedOfType(Class<? extends RecordModel> parentType) {
			this.parentType = parentType;
		}

		@Override
		public RecordModel get(RecordModel rec) {
			// Same rule as the by-name getter: null for none, an exception for more than one.
			Relationships<? extends RecordModel> parents = rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownParents(parentType);
			int numOfParents = parents.size();
			if (numOfParents == 0) {
				return null;
			}
			if (numOfParents > 1) {
				throw new IllegalStateException("Expected 1 parent of type: " + parentType.toString() +
						" above " + rec.toString() + " but found: " + numOfParents);
			}
			return parents.iterator().next();
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			RecordModel createdParent = modelMan.getInstanceManager().addNewRecord(parentType);
			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * A child accessor to get the direct parent of the declared (String) type
	 * <p>
	 * Returns null if the parents of that type have not been loaded. Otherwise returns an optional holding the parent,
	 * or an empty optional if there is no parent.
	 */
	private static final class DirectOfOptionalType implements RecordModelPropertyGetter<Optional<RecordModel>> {
		private final String parentTypeName;

		public DirectOfOptionalType(String parentTypeName) {
			this.parentTypeName = parentTypeName;
		}

		@Override
		public Optional<RecordModel> get(RecordModel rec) {
			RelationshipModel relModel = rec.getModelManager().wrap(rec, RelationshipModel.class);
			// Null here means the parents were not loaded, which differs from an empty Optional
			// meaning loaded with no parent. Callers must check for null before using the
			// Optional.
			if (!relModel.isParentsLoaded(parentTypeName)) {
				return null;
			}
			Relationships<? extends RecordModel> parents = relModel.getKnownParents(parentTypeName, false);
			int numOfParents = parents.size();
			if (numOfParents == 0) {
				return Optional.empty();
			}
			if (numOfParents > 1) {
				throw new IllegalStateException("Expected 1 parent of type: " + parentTypeName +
						" above " + rec.toString() + " but found: " + numOfParents);
			}
			return Optional.of(parents.iterator().next());
		}
	}

	/**
	 * A child accessor to add a new interim direct parent of the declared (String) type
	 */
	private static final class DirectOfTypeInterim implements RecordModelPropertyAdder<RecordModel> {
		private final String parentTypeName;

		public DirectOfTypeInterim(String parentTypeName) {
			this.parentTypeName = parentTypeName;
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			// Like DirectOfType, a new interim parent is created on every call.
			RecordModel createdParent = modelMan.getInstanceManager().addNewInterimRecord(parentTypeName);
			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * A child accessor to add a new interim direct parent of the declared Class of a RecordModel
	 */
	private static final class WrappedOfTypeInterim implements RecordModelPropertyAdder<RecordModel> {
		private final Class<? extends RecordModel> parentType;

		public WrappedOfTypeInterim(Class<? extends RecordModel> parentType) {
			this.parentType = parentType;
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			RecordModel createdParent = modelMan.getInstanceManager().addNewInterimRecord(parentType);
			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * @see #create(String)
	 */
	private static final class NewParent implements RecordModelPropertyAdder<RecordModel> {
		private final String parentTypeName;
		/**
		 * Set on the first add and reused afterwards, so every child this instance is added to
		 * gets the same parent. Sharing one instance across unrelated adds links those children to
		 * one parent.
		 */
		private RecordModel createdParent;

		private NewParent(String parentTypeName) {
			this.parentTypeName = parentTypeName;
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			if (createdParent == null) {
				// Created through the first child's model manager. Later children post to their
				// own manager's event bus with this same parent.
				createdParent = modelMan.getInstanceManager().addNewRecord(parentTypeName);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * @see #create(Class)
	 */
	private static final class WrappedNewParent<T extends RecordModel> implements RecordModelPropertyAdder<T> {
		private final Class<T> parentType;
		/**
		 * The same lazily created, reused parent as NewParent, typed to the requested subclass.
		 */
		private T createdParent;

		private WrappedNewParent(Class<T> parentType) {
			this.parentType = parentType;
		}

		@Override
		public T add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			if (createdParent == null) {
				createdParent = modelMan.getInstanceManager().addNewRecord(parentType);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * @see #createInterim(String)
	 */
	private static final class NewInterimParent implements RecordModelPropertyAdder<RecordModel> {
		private final String parentTypeName;
		/**
		 * Interim counterpart of NewParent: one interim parent is created on the first add and
		 * reused.
		 */
		private RecordModel createdParent;

		private NewInterimParent(String parentTypeName) {
			this.parentTypeName = parentTypeName;
		}

		@Override
		public RecordModel add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			if (createdParent == null) {
				createdParent = modelMan.getInstanceManager().addNewInterimRecord(parentTypeName);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * @see #createInterim(Class)
	 */
	private static final class WrappedNewInterimParent<T extends RecordModel> implements RecordModelPropertyAdder<T> {
		private final Class<T> parentType;
		private T createdParent;

		private WrappedNewInterimParent(Class<T> parentType) {
			this.parentType = parentType;
		}

		@Override
		public T add(RecordModel rec) {
			RecordModelManager modelMan = rec.getModelManager();

			if (createdParent == null) {
				createdParent = modelMan.getInstanceManager().addNewInterimRecord(parentType);
			}

			modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
			return createdParent;
		}
	}

	/**
	 * @see #ref(RecordModel)
	 */
	private static final class ExistingParent implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {
		/**
		 * The given record is used as is, and no check ties it to the child's model manager.
		 */
		private final RecordModel parent;

		private ExistingParent(RecordModel parent) {
			this.parent = parent;
		}

		@Override
		public Void add(RecordModel rec) {
			// Adding and removing only post events, and the return value is always null.
			rec.getModelManager().getEventBus().post(new ChildAddedEvent(parent, rec));
			return null;
		}

		@Override
		public Void remove(RecordModel rec) {
			rec.getModelManager().getEventBus().post(new ChildRemovedEvent(parent, rec));
			return null;
		}

	}

	/**
	 * Not instantiable; accessors come only from the static factories.
	 */
	private Parent() {

	}

	/**
	 * Returns an accessor for the direct parent of the given data type
	 *
	 * @param parentTypeName the data type name of the direct parent
	 * @see ExemplarRelationshipManager#loadParents(Iterable, String)
	 */
	@SuppressWarnings("unchecked")
	public static <P extends RecordModelPropertyAdder<RecordModel> & RecordModelPropertyGetter<RecordModel>>
	P ofType(String parentTypeName) {
		// The cast is unchecked. DirectOfType is typed on RecordModel and implements both adder
		// and getter, so P must not be bound to narrower types.
		return (P) new DirectOfType(parentTypeName);
	}

	/**
	 * Returns an accessor for the direct parent of the given data type, provided as a String for the data type name.
	 * If the parent hasn't been loaded, null will be returned. Otherwise an optional will be returned which is empty
	 * if there is no parent.
	 *
	 * @param parentTypeName the data type name of the parent record
	 * @see #ofType(String)
	 * @see ExemplarRelationshipManager#loadParents(Iterable, String)
	 */
	@SuppressWarnings("unchecked")
	public static <P extends RecordModelPropertyGetter<Optional<RecordModel>>>
	P ofOptionalType(String parentTypeName) {
		// Callers must handle a null return from the getter as well as an empty Optional.
		return (P) new DirectOfOptionalType(parentTypeName);
	}

	/**
	 * Returns an accessor for the direct parent wrapped to the related {@link RecordModel} subclass
	 *
	 * @param parentType the RecordModel class subclass of the direct parent
	 * @see #ofType(String)
	 * @see ExemplarRelationshipManager#loadParents(Iterable, Class)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends RecordModel, P extends RecordModelPropertyAdder<T> & RecordModelPropertyGetter<T>>
	P ofType(Class<T> parentType) {
		// WrappedOfType is typed on RecordModel, so the cast to a T-typed P is unchecked. It
		// relies on the getter and adder returning instances of parentType.
		return (P) new WrappedOfType(parentType);
	}

	/**
	 * Adds a new interim direct parent of the related {@link RecordModel} subclass
	 *
	 * @param parentType the RecordModel class subclass of the direct parent
	 * @see #ofTypeInterim(String)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends RecordModel, P extends RecordModelPropertyAdder<T>>
	P ofTypeInterim(Class<T> parentType) {
		return (P) new WrappedOfTypeInterim(parentType);
	}

	/**
	 * Adds a new interim direct parent of the data type provided as a String for the data type name
	 *
	 * @param parentTypeName the data type name of the parent record
	 * @see #ofTypeInterim(Class)
	 */
	@SuppressWarnings("unchecked")
	public static <P extends RecordModelPropertyAdder<RecordModel>>
	P ofTypeInterim(String parentTypeName) {
		return (P) new DirectOfTypeInterim(parentTypeName);
	}

	/**
	 * Creates an interim direct parent of the declared data type, reused on every add
	 *
	 * @param parentType the RecordModel class of the direct parent
	 * @see #createInterim(String)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends RecordModel, P extends RecordModelPropertyAdder<T>>
	P createInterim(Class<T> parentType) {
		return (P) new WrappedNewInterimParent<>(parentType);
	}

	/**
	 * Creates an interim direct parent of the declared data type provided as a String of the data type name,
	 * reused on every add
	 *
	 * @param parentTypeName the data type name of the parent record
	 * @see #createInterim(Class)
	 */
	@SuppressWarnings("unchecked")
	public static <P extends RecordModelPropertyAdder<RecordModel>>
	P createInterim(String parentTypeName) {
		return (P) new NewInterimParent(parentTypeName);
	}

	/**
	 * Creates a direct parent of the declared data type, reused on every add
	 *
	 * @param parentTypeName the data type name of the parent record
	 * @see #create(Class)
	 */
	public static RecordModelPropertyAdder<RecordModel> create(String parentTypeName) {
		// Each call returns a new accessor with its own lazily created parent.
		return new NewParent(parentTypeName);
	}

	/**
	 * Creates a direct parent of the declared data type wrapped to the related {@link RecordModel} subclass,
	 * reused on every add
	 *
	 * @param parentType the RecordModel class of the direct parent
	 * @see #create(String)
	 */
	public static <T extends RecordModel> RecordModelPropertyAdder<T> create(Class<T> parentType) {
		return new WrappedNewParent<>(parentType);
	}

	/**
	 * Adds or removes a specific record as a parent of a child. If a created parent is desired, use an existing method in
	 * {@link Parent} or construct a new accessor.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends RecordModelPropertyAdder<Void> & RecordModelPropertyRemover<Void>> T ref(RecordModel record) {
		// The accessor posts events against this fixed record and creates nothing.
		return (T) new ExistingParent(record);
	}

}
