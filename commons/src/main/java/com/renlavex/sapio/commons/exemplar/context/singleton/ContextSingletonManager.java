/*
 * Contract for a class-keyed instance cache: fetch or build, store, and rebuild instances.
 */
package com.renlavex.sapio.commons.exemplar.context.singleton;

public interface ContextSingletonManager
{
	<T> T getInstance(Class<T> clazz);
	
	<T> void setInstance(Class<? super T> clazz, T instance, boolean overwriteIfPresent);
	
	<T> T recreateInstance(Class<T> clazz);
	
}
