/*
 * Runtime annotation on a type that names the class ContextSingletonManagerImpl builds whenever
 * that type is requested.
 */
package com.renlavex.sapio.commons.exemplar.context.singleton;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultSingletonClass {
    Class<?> value();
}
