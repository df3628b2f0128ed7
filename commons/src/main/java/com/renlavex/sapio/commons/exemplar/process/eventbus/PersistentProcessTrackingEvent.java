package com.renlavex.sapio.commons.exemplar.process.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that a class implementing {@link ProcessTrackingEventListener} should always be registered in the exemplar context's system eventListener list.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PersistentProcessTrackingEvent {
}
