package com.renlavex.sapio.commons.collection.iterable;

/**
 * Provides useful functors and static functions that target Iterable classes
 * including collections
 */
public final class IterableUtil {

    /**
     * Private because this class only holds static members and is never instantiated.
     */
    private IterableUtil() {
    }
}
