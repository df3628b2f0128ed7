/*
 * Finds the methods marked with RecordModelSubscribe on a registered object and sends each posted
 * event to the methods whose single parameter is that event's class. Registration walks the
 * class's superclass chain and offers every annotated one-argument method to all eleven per-event
 * subscriber lists, and each list keeps only exact matches. Each post overload then hands its
 * event to its own list, which invokes the methods in registration order. Nothing is unregistered,
 * and registering the same object twice delivers each event to it twice.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.eventbus;

import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ChildRemovedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.DataRecordLinkInvalidatedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordImageDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.SideLinkChangedEvent;

import java.lang.reflect.Method;

/**
 * This class is used to register and fire "events" on them.
 *
 */
public final class RecordModelManagerEventBus {

    /**
     * One list per supported event type; a subscriber method receives events only if its parameter
     * type is one of these eleven classes.
     */
    private final RecordModelEventSubscribers<AttachmentDataChangeEvent> attachmentDataChangeSubs = new RecordModelEventSubscribers<>(AttachmentDataChangeEvent.class);
    private final RecordModelEventSubscribers<RecordImageDataChangeEvent> recordImageDataChangeSubs = new RecordModelEventSubscribers<>(RecordImageDataChangeEvent.class);
    private final RecordModelEventSubscribers<ChildAddedEvent> childAddedSubs = new RecordModelEventSubscribers<>(ChildAddedEvent.class);
    private final RecordModelEventSubscribers<ChildRemovedEvent> childRemovedSubs = new RecordModelEventSubscribers<>(ChildRemovedEvent.class);
    private final RecordModelEventSubscribers<ExemplarUpdateEvent> exemplarUpdateSubs = new RecordModelEventSubscribers<>(ExemplarUpdateEvent.class);
    private final RecordModelEventSubscribers<FieldChangeEvent> fieldChangeSubs = new RecordModelEventSubscribers<>(FieldChangeEvent.class);
    private final RecordModelEventSubscribers<RecordAddedEvent> recordAddedSubs = new RecordModelEventSubscribers<>(RecordAddedEvent.class);
    private final RecordModelEventSubscribers<RecordDeletedEvent> recordDeletedSubs = new RecordModelEventSubscribers<>(RecordDeletedEvent.class);
    private final RecordModelEventSubscribers<RollbackEvent> rollbackSubs = new RecordModelEventSubscribers<>(RollbackEvent.class);
    private final RecordModelEventSubscribers<DataRecordLinkInvalidatedEvent> dataRecordLinkInvalidatedSubs = new RecordModelEventSubscribers<>(DataRecordLinkInvalidatedEvent.class);
    private final RecordModelEventSubscribers<SideLinkChangedEvent> sideLinkSubs = new RecordModelEventSubscribers<>(SideLinkChangedEvent.class);

    
    /**
     * The private constructor means code outside this class cannot create an instance with new.
     */
    @IgnoreAccessRestriction
    private RecordModelManagerEventBus() {}

    /**
     * Registers an object for "events"
     * 
     * @param object
     */
    public void register(final Object object) {
        // Uses the runtime class, so annotated methods declared by a subclass are found even when
        // the object is passed in as a supertype.
        registerInner(object, object.getClass());
    }

    private void registerInner(final Object object, final Class<?> clazz) {
        // Stops the recursion at Object, so Object's own methods are never scanned; interfaces are
        // not walked, so annotations that appear only on interface methods are not seen.
        if (clazz == Object.class) {
            return;
        }
        // Recursing first registers superclass methods before the subclass's own, so inherited
        // handlers run first for the same event. Because Method.invoke dispatches virtually, an
        // annotated superclass method that the subclass overrides ends up calling the override.
        registerInner(object, clazz.getSuperclass());
        // getDeclaredMethods includes private methods, which is why accessibility is forced below
        // before any invoke.
        for (final Method m : clazz.getDeclaredMethods()) {
            final Class<?>[] paramTypes = m.getParameterTypes();
            // Annotated methods with zero or several parameters are skipped without any error.
            if (paramTypes.length == 1) {
                final RecordModelSubscribe subscribeAnnotation = m.getAnnotation(RecordModelSubscribe.class);
                if (subscribeAnnotation != null) {
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }
                    // Every list sees the method but at most one keeps it, since the event classes
                    // all differ; a parameter type that matches none of them, such as Object,
                    // leaves the method unregistered.
                    attachmentDataChangeSubs.checkRegister(object, m, paramTypes);
                    recordImageDataChangeSubs.checkRegister(object, m, paramTypes);
                    childAddedSubs.checkRegister(object, m, paramTypes);
                    childRemovedSubs.checkRegister(object, m, paramTypes);
                    exemplarUpdateSubs.checkRegister(object, m, paramTypes);
                    fieldChangeSubs.checkRegister(object, m, paramTypes);
                    recordAddedSubs.checkRegister(object, m, paramTypes);
                    recordDeletedSubs.checkRegister(object, m, paramTypes);
                    rollbackSubs.checkRegister(object, m, paramTypes);
                    dataRecordLinkInvalidatedSubs.checkRegister(object, m, paramTypes);
                    sideLinkSubs.checkRegister(object, m, paramTypes);
                }
            }
        }
    }

    /**
     * The overload is chosen from the event's compile-time type; if nothing is registered for that
     * type, the call does nothing.
     */
    public void post(final AttachmentDataChangeEvent event) {
        attachmentDataChangeSubs.post(event);
    }

    public void post(final RecordImageDataChangeEvent event) {
        recordImageDataChangeSubs.post(event);
    }

    public void post(final ChildAddedEvent event) {
        childAddedSubs.post(event);
    }

    public void post(final ChildRemovedEvent event) {
        childRemovedSubs.post(event);
    }

    public void post(final ExemplarUpdateEvent event) {
        exemplarUpdateSubs.post(event);
    }

    public void post(final FieldChangeEvent event) {
        fieldChangeSubs.post(event);
    }

    public void post(final RecordAddedEvent event) {
        recordAddedSubs.post(event);
    }

    public void post(final RecordDeletedEvent event) {
        recordDeletedSubs.post(event);
    }

    public void post(final RollbackEvent event) {
        rollbackSubs.post(event);
    }

    public void post(final DataRecordLinkInvalidatedEvent event) {
        dataRecordLinkInvalidatedSubs.post(event);
    }

    public void post(final SideLinkChangedEvent event) {
        sideLinkSubs.post(event);
    }
}
