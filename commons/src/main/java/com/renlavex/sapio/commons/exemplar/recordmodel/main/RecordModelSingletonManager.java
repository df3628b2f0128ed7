package com.renlavex.sapio.commons.exemplar.recordmodel.main;

/**
 * Holds a single instance per class for a RecordModelManager, so the managers can access each other.
 * Override types can be registered; this has the effect of only having one instance of a given class created
 * regardless of which interface was used to get the instance.
 */
public interface RecordModelSingletonManager {
    /**
     * Within one singleton manager, the same class always yields the same instance.
     */
    public <T> T getInstance(Class<T> clazz);

    /**
     * Must be called before clazz is first instantiated, otherwise it throws.
     */
    public <T> void registerClassOverride(Class<T> clazz, Class<? extends T> replacedWithClass);

    /**
     * Register instances that should be instantiated when instantiating/loading a given class
     */
    public void registerAdditionalInstantiations(Class<?> loadingClass, Class<?>... alsoLoad);
}
