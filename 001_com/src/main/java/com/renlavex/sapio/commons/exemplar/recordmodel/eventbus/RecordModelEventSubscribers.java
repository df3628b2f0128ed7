/*
 * Holds the handler methods for one event class and invokes each in registration order when an
 * event of that class is posted.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.ArrayUtils;

final class RecordModelEventSubscribers<E> {
  
  private static final class Subscriber {
    private final Object obj;
    private final Method methodToCall;
    
    public Subscriber(Method method, Object obj) {
      this.obj = obj;
      this.methodToCall = method;
    }
    
    private final void post(Object event) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
      methodToCall.invoke(obj, event);
    }
  }
  
  private final Class<?> eventClazz;
  private Subscriber[] subscribers = new Subscriber[0];
  
  public RecordModelEventSubscribers(Class<E> eventClazz) {
    this.eventClazz = eventClazz;
  }
  
  public final void checkRegister(Object obj, Method m, Class<?>[] paramClasses) {
    // Only an exact match of the first parameter type registers, so a handler that takes a
    // supertype or a subtype of the event is not added.
    if (!eventClazz.equals(paramClasses[0])) return;
    if (!m.isAccessible()) m.setAccessible(true);
    
    // ArrayUtils.add returns a new array, so a post that is already looping keeps the old array.
    subscribers = ArrayUtils.add(subscribers, new Subscriber(m, obj));
  }
  
  public final void post(E event) {
    try {
      for (Subscriber sub : subscribers) {
        sub.post(event);
      }
    } catch (Throwable t) {
      // The first failing handler stops the loop, and its error is rethrown unchecked.
      throw new IllegalStateException(t);
    }
  }
}
