/*
 * Static factories build property objects that read, create or link one parent of a record model.
 * The getters ask a RelationshipModel wrapper for the record's known parents of a type and accept
 * at most one. The adders and removers do not touch the cache; they post ChildAddedEvent or
 * ChildRemovedEvent on the record's model manager event bus, with the parent first and the record
 * as child. Both ofType factories pass errorIfEmpty as false, so their get returns null when no
 * parent is known. create adders make a parent on the first add and reuse it afterwards, while
 * ofType adders make a fresh parent on every add.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

public final class Parent {

  /**
   * Looks up or creates a parent by data type name.
   */
  private static final class DirectOfType implements RecordModelPropertyGetter<RecordModel>, RecordModelPropertyAdder<RecordModel> {
    private final String parentTypeName;
    private final boolean errorIfEmpty;

    public DirectOfType(String parentTypeName, boolean errorIfEmpty) {
      this.parentTypeName = parentTypeName;
      this.errorIfEmpty = errorIfEmpty;
    }

    @Override
    public RecordModel get(RecordModel rec) {
      Relationships<? extends RecordModel> parents = rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownParents(parentTypeName, true);
      int numOfParents = parents.size();
      // Zero parents yields null or an exception depending on errorIfEmpty. More than one always
      // throws, e.g. two known parents gives "... but found: 2".
      if (numOfParents == 0) {
        if (errorIfEmpty) {
          throw new IllegalStateException(new StringBuilder("Expected 1 parent of type: ").append(parentTypeName).append(" above ").append(rec.toString()).append(
              " but found: ").append(numOfParents).toString());
        } else {
          return null;
        }
      } else if (numOfParents > 1) {
        throw new IllegalStateException(new StringBuilder("Expected 1 parent of type: ").append(parentTypeName).append(" above ").append(rec.toString()).append(" but found: ").append(
            numOfParents).toString());
      }
      return parents.iterator().next();
    }

    @Override
    public RecordModel add(RecordModel rec) {
      RecordModelManager modelMan = rec.getModelManager();
      // A new parent is created on every call, so adding through one instance to three records
      // makes three separate parents.
      RecordModel createdParent = modelMan.getInstanceManager().addNewRecord(parentTypeName);
      modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
      return createdParent;
    }
  }

  /**
   * Links or unlinks a parent the caller already has, by posting events only; both methods return
   * null.
   */
  private static final class ExistingParent implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {
    private final RecordModel parent;

    private ExistingParent(RecordModel parent) {
      this.parent = parent;
    }

    @Override
    public Void add(RecordModel rec) {
      rec.getModelManager().getEventBus().post(new ChildAddedEvent(parent, rec));
      return null;
    }

    @Override
    public Void remove(RecordModel rec) {
      rec.getModelManager().getEventBus().post(new ChildRemovedEvent(parent, rec));
      return null;
    }
  }

  private static final class NewParent implements RecordModelPropertyAdder<RecordModel> {
    private final String parentTypeName;
    /**
     * Set on the first add and kept for the instance's lifetime, so every record added through the
     * same instance shares this one parent.
     */
    private RecordModel createdParent;

    private NewParent(String parentTypeName) {
      this.parentTypeName = parentTypeName;
    }

    @Override
    public RecordModel add(RecordModel rec) {
      RecordModelManager modelMan = rec.getModelManager();
      if (createdParent == null) {
        createdParent = modelMan.getInstanceManager().addNewRecord(parentTypeName);
      }
      modelMan.getEventBus().post(new ChildAddedEvent(createdParent, rec));
      return createdParent;
    }
  }

  /**
   * Class-based counterpart of NewParent: creates the parent through the instance manager from the
   * class and reuses it for later adds on the same instance.
   */
  private static final class WrappedNewParent<T extends RecordModel> implements RecordModelPropertyAdder<T> {
    private final Class<T> parentType;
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
   * Class-based counterpart of DirectOfType, with the same count rules in get and a fresh parent
   * on every add.
   */
  private static final class WrappedOfType implements RecordModelPropertyGetter<RecordModel>, RecordModelPropertyAdder<RecordModel> {
    private final Class<? extends RecordModel> parentType;
    private final boolean errorIfEmpty;

    public WrappedOfType(Class<? extends RecordModel> parentType, boolean errorIfEmpty) {
      this.parentType = parentType;
      this.errorIfEmpty = errorIfEmpty;
    }

    @Override
    public RecordModel get(RecordModel rec) {
      Relationships<? extends RecordModel> parents = rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownParents(parentType);
      int numOfParents = parents.size();
      if (numOfParents == 0) {
        if (errorIfEmpty) {
          throw new IllegalStateException(new StringBuilder("Expected 1 parent of type: ").append(parentType.toString()).append(" above ").append(rec.toString()).append(
              " but found: ").append(numOfParents).toString());
        } else {
          return null;
        }
      } else if (numOfParents > 1) {
        throw new IllegalStateException(new StringBuilder("Expected 1 parent of type: ").append(parentType.toString()).append(" above ").append(rec.toString()).append(
            " but found: ").append(numOfParents).toString());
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

  private Parent() {}

  /**
   * The cast is unchecked: DirectOfType implements both interfaces for RecordModel, so P is taken
   * on trust.
   */
  public static <P extends RecordModelPropertyAdder<RecordModel> & RecordModelPropertyGetter<RecordModel>> P ofType(String parentTypeName) {
    return (P) new DirectOfType(parentTypeName, false);
  }

  /**
   * get returns the result of getKnownParents(parentType) typed as RecordModel; the cast to P
   * hands it back as T without a check.
   */
  public static <T extends RecordModel, P extends RecordModelPropertyAdder<T> & RecordModelPropertyGetter<T>> P ofType(Class<T> parentType) {
    return (P) new WrappedOfType(parentType, false);
  }

  public static RecordModelPropertyAdder<RecordModel> create(String parentTypeName) {
    return new NewParent(parentTypeName);
  }

  public static <T extends RecordModel> RecordModelPropertyAdder<T> create(Class<T> parentType) {
    return new WrappedNewParent<>(parentType);
  }

  /**
   * The returned object posts a single add or remove event for this parent against whatever record
   * it is applied to.
   */
  public static <T extends RecordModelPropertyAdder<Void> & RecordModelPropertyRemover<Void>> T ref(RecordModel record) {
    return (T) new ExistingParent(record);
  }

}
