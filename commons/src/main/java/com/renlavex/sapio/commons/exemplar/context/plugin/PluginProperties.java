/*
 * Declares the three context keys that ExemplarVeloxPluginContextRoot.of fills for each plugin
 * call: the plugin's class loader, its class name and the context's user object. Each key is a
 * single shared instance returned by its accessor. Each has a fixed string key and a create method
 * that returns null, so a context that never set the key reads null.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

public class PluginProperties {

    public static PluginClassLoader classLoader() {
        return PluginClassLoader.INSTANCE;
    }

    public static PluginClassName className() {
        return PluginClassName.INSTANCE;
    }

    public static UserObject userObject() {
        return UserObject.INSTANCE;
    }

    private PluginProperties() {

    }

    /**
     * Holds whatever getContextData returned for the plugin call; it is typed only as Object.
     */
    public static class UserObject implements ContextProperty<Object> {

        private static final UserObject INSTANCE = new UserObject();
        /**
         * Unlike the other two key names, this one is package-private.
         */
        static final String PROPERTY_NAME = "__UserObject";

        @Override
        public Object create(final ExemplarContext exemplarContext) {
            return null;
        }

        @Override
        public Object getKey() {
            return PROPERTY_NAME;
        }
    }

    /**
     * PluginClassProperties uses this value as the key of its shared map.
     */
    public static class PluginClassName implements ContextProperty<String> {

        private static final PluginClassName INSTANCE = new PluginClassName();
        public static final String PROPERTY_NAME = "__PluginClassName";

        @Override
        public String create(final ExemplarContext exemplarContext) {
            return null;
        }

        @Override
        public Object getKey() {
            return PROPERTY_NAME;
        }
    }

    /**
     * PluginClassLoaderProperties uses this value as the key of its shared map.
     */
    public static class PluginClassLoader implements ContextProperty<ClassLoader> {

        private static final PluginClassLoader INSTANCE = new PluginClassLoader();
        public static final String PROPERTY_NAME = "__PluginClassLoader";

        @Override
        public ClassLoader create(final ExemplarContext exemplarContext) {
            return null;
        }

        @Override
        public Object getKey() {
            return PROPERTY_NAME;
        }
    }
}
