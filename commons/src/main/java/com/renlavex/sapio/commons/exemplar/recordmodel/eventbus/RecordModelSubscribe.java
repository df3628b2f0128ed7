/*
 * Marks a method for the record model event bus, which finds it by reflection at run time.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RecordModelSubscribe {}
