/*
 * Keeps the subscribers for one event class and calls them by reflection when an event of that
 * class is posted. A method is kept only if its first parameter type equals that class, and
 * posting runs the kept methods in the order they were added.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Class responsible for invoking subscribed methods
 */
final class RecordModelEventSubscribers<E> {
    
    /**
     * Pairs a reflected method with the instance it is invoked on.
     */
    private static final class Subscriber {
        private final Object obj;

        private final Method methodToCall;

        /**
         * The method to call should already have its accessible flag set to true
         * 
         * @param methodToCall
         * @param obj
         */
        public Subscriber(final Method methodToCall, final Object obj) {
            this.obj = obj;
            this.methodToCall = methodToCall;
        }

        private final void post(Object event) throws IllegalAccessException, IllegalArgumentException,
                        InvocationTargetException {
            methodToCall.invoke(obj, event);
        }
    }

    private final Class<?> eventClazz;

    public RecordModelEventSubscribers(Class<E> eventClazz) {
        this.eventClazz = eventClazz;
    }

    /**
     * Stays null until the first match, and post returns early while it is null; ArrayUtils.add
     * then creates a one-element array, and each later match copies into an array one longer.
     */
    private Subscriber[] subscribers = null;

    public final void checkRegister(Object obj, Method m, Class<?>[] paramClasses) {
        // Only an exact match counts, so a parameter typed as a subtype or supertype of the event
        // class is not registered here.
        if (!eventClazz.equals(paramClasses[0])) {
            return;
        }
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        this.subscribers = ArrayUtils.add(subscribers, new Subscriber(m, obj));
    }

    public final void post(E event) {
        if (subscribers == null) {
            return;
        }
        try {
            for (final Subscriber sub : subscribers) {
                sub.post(event);
            }
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
