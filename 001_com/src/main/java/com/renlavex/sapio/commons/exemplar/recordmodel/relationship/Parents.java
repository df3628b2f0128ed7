/*
 * Factories for properties that work with several parents at once. The ofType getters return the
 * known parents of a type, named by data type name or by class, from a RelationshipModel wrapper
 * with no count check. refs gives an adder/remover that posts one ChildAddedEvent or
 * ChildRemovedEvent per listed parent, with the record as child, and returns null.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelManagerEventBus;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;

public final class Parents {

  private static final class DirectParents implements RecordModelPropertyGetter<Relationships<RecordModel>> {
    private final String parentTypeName;

    private DirectParents(String parentTypeName) {
      this.parentTypeName = parentTypeName;
    }

    @Override
    public Relationships<RecordModel> get(RecordModel rec) {
      // Passes true to getKnownParents as the single-parent DirectOfType getter does; the raw cast
      // makes the result fit Relationships<RecordModel>.
      return (Relationships) rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownParents(parentTypeName, true);
    }
  }

  private static final class ExistingParents implements RecordModelPropertyAdder<Void>, RecordModelPropertyRemover<Void> {
    /**
     * Keeps the reference it is given and iterates it on each add or remove, so changes made to
     * that collection in between are seen.
     */
    private final Collection<? extends RecordModel> parents;

    public ExistingParents(Collection<? extends RecordModel> parents) {
      this.parents = parents;
    }

    @Override
    public Void add(RecordModel rec) {
      RecordModelManagerEventBus eventBus = rec.getModelManager().getEventBus();
      // An empty collection posts no events; each parent gets its own event, in the collection's
      // iteration order.
      for (RecordModel parentToAdd : parents) {
        eventBus.post(new ChildAddedEvent(parentToAdd, rec));
      }
      return null;
    }

    @Override
    public Void remove(RecordModel rec) {
      RecordModelManagerEventBus eventBus = rec.getModelManager().getEventBus();
      for (RecordModel parentToRemove : parents) {
        eventBus.post(new ChildRemovedEvent(parentToRemove, rec));
      }
      return null;
    }
  }

  private static final class WrappedParents<P extends RecordModel> implements RecordModelPropertyGetter<Relationships<P>> {
    private final Class<P> parentType;

    private WrappedParents(Class<P> parentType) {
      this.parentType = parentType;
    }

    @Override
    public Relationships<P> get(RecordModel rec) {
      return rec.getModelManager().wrap(rec, RelationshipModel.class).getKnownParents(parentType);
    }
  }

  private Parents() {}

  public static RecordModelPropertyGetter<Relationships<RecordModel>> ofType(String parentTypeName) {
    return new DirectParents(parentTypeName);
  }

  public static <P extends RecordModel> RecordModelPropertyGetter<Relationships<P>> ofType(Class<P> parentType) {
    return new WrappedParents<>(parentType);
  }

  /**
   * The cast to T is unchecked; ExistingParents implements both interfaces for Void.
   */
  public static <T extends RecordModelPropertyAdder<Void> & RecordModelPropertyRemover<Void>> T refs(Collection<? extends RecordModel> parents) {
    return (T) new ExistingParents(parents);
  }

}
