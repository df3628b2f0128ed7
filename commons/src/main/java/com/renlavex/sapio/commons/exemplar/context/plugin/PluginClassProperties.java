/*
 * Stores property values per plugin class name in one static map shared by every context, so any
 * context carrying the same PluginProperties.className() entry sees the same values. Properties
 * come from the of factory or the constructor. get and set look up the class name from the context
 * and then read or write the property's own name in that class's inner map. create and getKey
 * throw, so values never live in the context's own store.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.StringUtils;

public class PluginClassProperties {

    public static final <T> PluginClassProperty<T> of(String propertyName) {
        return new PluginClassProperty<>(propertyName);
    }

    /**
     * The key is the class name string alone, so two plugins with the same name loaded by
     * different class loaders share one entry.
     */
    private static final ConcurrentMap<String, Map<String, Object>> pluginClassPropertiesMap = new ConcurrentHashMap<>();

    private PluginClassProperties() {
    }

    public static class PluginClassProperty<T> implements ContextProperty<T> {
        private String propertyName;

        public PluginClassProperty(final String propertyName) {
            this.propertyName = propertyName;
        }

        @Override
        public String toString() {
            return propertyName;
        }

        @Override
        public T create(final ExemplarContext exemplarContext) {
            // No value is ever created on demand; an unset property reads as null.
            throw new IllegalStateException("Property can't be initialized");
        }

        @Override
        public Object getKey() {
            throw new IllegalStateException("Property can't be retrieved");
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get(final ExemplarContext exemplarContext) {
            String pluginClassName = exemplarContext.get(PluginProperties.className());
            // isBlank covers null, empty and whitespace-only names; all of them make every
            // property read as null.
            if (StringUtils.isBlank(pluginClassName)) {
                return null;
            }

            Map<String, Object> pluginProperties = pluginClassPropertiesMap.get(pluginClassName);
            if (pluginProperties == null) {
                return null;
            }
            // The cast is unchecked; a mismatched stored type fails only when the caller uses the
            // result.
            return (T) pluginProperties.get(propertyName);
        }

        @Override
        public void set(final ExemplarContext exemplarContext, final T value) {
            String pluginClassName = exemplarContext.get(PluginProperties.className());
            if (StringUtils.isBlank(pluginClassName)) {
                // Setting needs a non-blank class name, which ExemplarVeloxPluginContextRoot.of
                // supplies from the plugin's class.
                throw new UnsupportedOperationException("Only server-side plugins may set plugin class properties.");
            }

            Map<String, Object> pluginClassProperties = pluginClassPropertiesMap.get(pluginClassName);
            if (pluginClassProperties == null) {
                Map<String, Object> newSingletonMap = new ConcurrentHashMap<>();
                // putIfAbsent settles a race between threads: the thread that loses adopts the
                // winning map, so its value is not written into a map that was thrown away.
                pluginClassProperties = pluginClassPropertiesMap.putIfAbsent(pluginClassName, newSingletonMap);
                if(pluginClassProperties == null) {
                    pluginClassProperties = newSingletonMap;
                }
            }

            // A null value throws NullPointerException here because ConcurrentHashMap does not
            // accept null values.
            pluginClassProperties.put(propertyName, value);
        }
    }
}
