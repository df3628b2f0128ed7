/*
 * Routes record model events to annotated handler methods of registered objects. register scans an
 * object's class and its superclasses for methods that are marked @RecordModelSubscribe and take
 * one parameter. It offers each such method to one subscriber list per event type, and a list
 * keeps the method only if its parameter type is exactly that list's event class. Each post
 * overload hands its event to the matching list, which calls the handlers in order. A registration
 * cannot be removed.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.eventbus;

import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;

import java.lang.reflect.Method;

public final class RecordModelManagerEventBus {
  /**
   * There is one list per supported event type; an annotated method whose parameter has any other
   * type is kept by none of them and is never called.
   */
  private final RecordModelEventSubscribers<AttachmentDataChangeEvent> attachmentDataChangeSubs = new RecordModelEventSubscribers<>(
      AttachmentDataChangeEvent.class);
  private final RecordModelEventSubscribers<ChildAddedEvent> childAddedSubs = new RecordModelEventSubscribers<>(
      ChildAddedEvent.class);
  private final RecordModelEventSubscribers<ChildRemovedEvent> childRemovedSubs = new RecordModelEventSubscribers<>(
      ChildRemovedEvent.class);
  private final RecordModelEventSubscribers<ExemplarUpdateEvent> exemplarUpdateSubs = new RecordModelEventSubscribers<>(
      ExemplarUpdateEvent.class);
  private final RecordModelEventSubscribers<FieldChangeEvent> fieldChangeSubs = new RecordModelEventSubscribers<>(
      FieldChangeEvent.class);
  private final RecordModelEventSubscribers<RecordAddedEvent> recordAddedSubs = new RecordModelEventSubscribers<>(
      RecordAddedEvent.class);
  private final RecordModelEventSubscribers<RecordDeletedEvent> recordDeletedSubs = new RecordModelEventSubscribers<>(
      RecordDeletedEvent.class);
  private final RecordModelEventSubscribers<RollbackEvent> rollbackSubs = new RecordModelEventSubscribers<>(
      RollbackEvent.class);

  @IgnoreAccessRestriction
  private RecordModelManagerEventBus() {}

  public void register(Object object) {
    // Registering the same object twice adds its handlers twice, so each event then reaches them
    // twice.
    registerInner(object, object.getClass());
  }

  private void registerInner(Object object, Class<?> clazz) {
    // Recursion ends at Object, which is the last superclass of every class.
    if (clazz == Object.class) return;
    // Superclasses are scanned first, so their handlers are registered, and later called, before
    // those declared in subclasses.
    registerInner(object, clazz.getSuperclass());

    // getDeclaredMethods includes private methods, and setAccessible below makes them callable.
    for (Method m : clazz.getDeclaredMethods()) {
      Class<?>[] paramTypes = m.getParameterTypes();
      if (paramTypes.length != 1) continue;

      RecordModelSubscribe subscribeAnnotation = m.getAnnotation(RecordModelSubscribe.class);
      if (subscribeAnnotation == null) continue;
      if (!m.isAccessible()) m.setAccessible(true);

      // Each list checks the parameter type itself, and since the event classes differ, at most
      // one list keeps a given method.
      attachmentDataChangeSubs.checkRegister(object, m, paramTypes);
      childAddedSubs.checkRegister(object, m, paramTypes);
      childRemovedSubs.checkRegister(object, m, paramTypes);
      exemplarUpdateSubs.checkRegister(object, m, paramTypes);
      fieldChangeSubs.checkRegister(object, m, paramTypes);
      recordAddedSubs.checkRegister(object, m, paramTypes);
      recordDeletedSubs.checkRegister(object, m, paramTypes);
      rollbackSubs.checkRegister(object, m, paramTypes);
    }
  }

  /**
   * Posting an event that has no handlers does nothing, and a handler's failure surfaces as
   * IllegalStateException.
   */
  public void post(AttachmentDataChangeEvent event) {
    attachmentDataChangeSubs.post(event);
  }

  public void post(ChildAddedEvent event) {
    childAddedSubs.post(event);
  }

  public void post(ChildRemovedEvent event) {
    childRemovedSubs.post(event);
  }

  public void post(ExemplarUpdateEvent event) {
    exemplarUpdateSubs.post(event);
  }

  public void post(FieldChangeEvent event) {
    fieldChangeSubs.post(event);
  }

  public void post(RecordAddedEvent event) {
    recordAddedSubs.post(event);
  }

  public void post(RecordDeletedEvent event) {
    recordDeletedSubs.post(event);
  }

  public void post(RollbackEvent event) {
    rollbackSubs.post(event);
  }
}
