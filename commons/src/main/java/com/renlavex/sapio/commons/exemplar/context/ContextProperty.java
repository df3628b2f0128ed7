package com.renlavex.sapio.commons.exemplar.context;

import java.util.Optional;

/**
 * A typed property stored on an ExemplarContext.
 * <p>
 * The value is created on first access and cached on the context wrapped in an Optional,
 * so a null value is cached as well and create is not called again.
 *
 * @param <T> the type of the property value
 */
public interface ContextProperty<T> {
    T create(ExemplarContext exemplarContext);

    Object getKey();

    default T get(ExemplarContext exemplarContext){
        Object key = getKey();
        Optional<T> value = (Optional<T>) exemplarContext.getContextProperty(key); //check the cache
        // A non-null Optional, even an empty one, means the value was already created and is
        // reused; only a missing entry falls through to create.
        if (value != null) return value.orElse(null);

        //not in cache: create and put into the cache
        value = Optional.ofNullable(create(exemplarContext));
        exemplarContext.setContextProperty(key, value);
        return value.orElse(null);
    }

    /**
     * Wrapping in Optional means a null value set here also counts as cached, so a later get
     * returns null without calling create.
     */
    default void set(ExemplarContext exemplarContext, T value){
        exemplarContext.setContextProperty(getKey(), Optional.ofNullable(value));
    }
}
