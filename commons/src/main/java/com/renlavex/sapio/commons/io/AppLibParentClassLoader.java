/*
 * Creates URLClassLoaders whose parent is not the loader of this class but the nearest loader
 * above it, found by walking parent links, whose runtime class has one of three fixed names;
 * construction fails with IllegalStateException if the chain ends without a match. Each instance
 * reports itself as its own context loader.
 */
package com.renlavex.sapio.commons.io;

import java.net.URL;
import java.net.URLClassLoader;

public class AppLibParentClassLoader extends URLClassLoader {
    private static ClassLoader getAppClassLoader() {
        String appClassLoaderName = "com.renlavex.worker.classloader.AppClassLoader";
        String appLibClassLoaderName = "com.renlavex.worker.classloader.AppLibClassLoader";
        String serverAddonClassLoader = "com.renlavex.worker.classloader.ServerAddonSharedClassLoader";
        ClassLoader classLoader;
        // The loop body is empty: all the work happens in the condition, which stops at null or at
        // the first loader whose class name matches.
        for(classLoader = AppLibParentClassLoader.class.getClassLoader(); classLoader != null && !appClassLoaderName.equals(classLoader.getClass().getName()) && !appLibClassLoaderName.equals(classLoader.getClass().getName()) && !serverAddonClassLoader.equals(classLoader.getClass().getName()); classLoader = classLoader.getParent()) {
            ;
        }

        if (classLoader == null) {
            throw new IllegalStateException("Failed to find " + appClassLoaderName + " or " + appLibClassLoaderName);
        } else {
            return classLoader;
        }
    }

    private AppLibParentClassLoader(URL[] urls) {
        super(urls, getAppClassLoader());
    }

    public static AppLibParentClassLoader newInstance(URL... classpath) {
        return new AppLibParentClassLoader(classpath);
    }

    public ClassLoader getContextClassLoader() {
        return this;
    }
}
