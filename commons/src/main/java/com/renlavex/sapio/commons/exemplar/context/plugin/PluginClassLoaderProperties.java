/*
 * Stores property values per plugin ClassLoader in one static map that all contexts share. A value
 * set through one context can therefore be read through any other context whose
 * PluginProperties.classLoader() entry is the same loader. Each PluginClassLoaderProperty first
 * reads the loader from the context, then reads or writes its own name in that loader's inner map.
 * create and getKey throw, so these properties are never held in the context's own store.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PluginClassLoaderProperties {

    /**
     * The outer key is the loader and the inner key is the property name; both maps are concurrent
     * so plugin calls running at once can share them.
     */
    private static final ConcurrentMap<ClassLoader, Map<String, Object>> classLoaderPropertiesMap = new ConcurrentHashMap<>();

    private PluginClassLoaderProperties() {
    }

    public static class PluginClassLoaderProperty<T> implements ContextProperty<T> {
        private String propertyName;

        public PluginClassLoaderProperty(final String propertyName) {
            this.propertyName = propertyName;
        }

        @Override
        public String toString() {
            return propertyName;
        }

        @Override
        public T create(final ExemplarContext exemplarContext) {
            // Nothing is ever built on demand; an unset property reads as null through get
            // instead.
            throw new IllegalStateException("Property can't be initialized");
        }

        @Override
        public Object getKey() {
            throw new IllegalStateException("Property can't be retrieved");
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get(final ExemplarContext exemplarContext) {
            ClassLoader pluginClassLoader = exemplarContext.get(PluginProperties.classLoader());
            if (pluginClassLoader == null) {
                // A context without a loader entry, such as one not made by
                // ExemplarVeloxPluginContextRoot.of, reads every property as null.
                return null;
            }

            Map<String, Object> pluginProperties = classLoaderPropertiesMap.get(pluginClassLoader);
            if (pluginProperties == null) {
                return null;
            }
            // The cast is unchecked, so a value stored under the same name with another type fails
            // only where the caller uses it as T.
            return (T) pluginProperties.get(propertyName);
        }

        @Override
        public void set(final ExemplarContext exemplarContext, final T value) {
            ClassLoader pluginClassLoader = exemplarContext.get(PluginProperties.classLoader());
            if (pluginClassLoader == null) {
                throw new UnsupportedOperationException("Only server-side plugins may set PluginClassLoader properties.");
            }

            Map<String, Object> classLoaderProperties = classLoaderPropertiesMap.get(pluginClassLoader);
            if (classLoaderProperties == null) {
                Map<String, Object> newSingletonMap = new ConcurrentHashMap<>();
                // If two threads race to add a map, putIfAbsent returns the winner's map and the
                // loser uses that one, so neither thread's value lands in a discarded map.
                classLoaderProperties = classLoaderPropertiesMap.putIfAbsent(pluginClassLoader, newSingletonMap);
                if(classLoaderProperties == null) {
                    classLoaderProperties = newSingletonMap;
                }
            }

            // ConcurrentHashMap rejects null values, so setting null throws NullPointerException
            // rather than clearing the property.
            classLoaderProperties.put(propertyName, value);
        }
    }
}
