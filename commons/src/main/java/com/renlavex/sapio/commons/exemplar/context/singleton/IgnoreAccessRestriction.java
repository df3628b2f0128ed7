/*
 * Marker kept at runtime for reflection; on a non-public constructor it lets the singleton manager
 * call setAccessible and use it.
 */
package com.renlavex.sapio.commons.exemplar.context.singleton;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface IgnoreAccessRestriction
{}
