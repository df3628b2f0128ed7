/*
 * Finds the classes in server plugin jars that implement or extend a given type, and runs server
 * plugins by their path. The outer class delegates class discovery to a PluginManagerInstance kept
 * per parent class loader in a static concurrent map. When an instance is created, it asks the
 * server for plugin containers, resolves each jar path, indexes the jar's class names, and builds
 * a URLClassLoader over the jars. Lookups read two synchronized caches and fall back to a parallel
 * jar scan, done once per requested type. In unit test mode, the loader comes from the context and
 * lookups use static caches on ServerPluginManagerMock, filled by a Reflections scan.
 */
package com.renlavex.sapio.commons.exemplar.plugin;

import com.google.common.base.Preconditions;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.renlavex.api.plugin.DefaultServerPlugin;
import com.renlavex.api.plugin.PluginContainer;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.ServerPluginContextBuilder;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.plugin.ServerPluginProviderType;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.annotation.Nullable;

import org.reflections.Reflections;

/**
 * Keeps only the context itself; all class-discovery state lives in the shared instances, so
 * several PluginManagerImpl objects with the same parent loader see the same caches.
 */
class PluginManagerImpl extends ManagerBase implements Closeable, PluginManager {
    /**
     * One per parent class loader, shared through pluginManagerInstances; holds the plugin class
     * loader, the jar index and the lookup caches built on top of it.
     */
    private static class PluginManagerInstance extends ManagerBase {

        /**
         * A container is left out of the class loader and the class-name index when any of its
         * descriptors has one of these three provider types.
         */
        private static final Set<ServerPluginProviderType> SERVER_PLUGIN_PROVIDER_TYPES_TO_IGNORE = Sets.newHashSet(ServerPluginProviderType.RESTRICTED_REMOTE, ServerPluginProviderType.SCRIPT, ServerPluginProviderType.WEBHOOK);

        /**
         * Guards only the first build of classLoader outside test mode; the volatile field lets
         * later callers read it without taking the lock.
         */
        private final Object classLoaderInitLock = new Object();

        /** Class loader over the plugin jars, created lazily on first use. */
        private volatile ClassLoader classLoader;

        /**
         * Becomes the parent of the URLClassLoader, and is also this instance's key in
         * pluginManagerInstances.
         */
        private final ClassLoader parentClassLoader;

        /** Map between implementing class and all the concrete classes that are instantiable */
        private Multimap<Class<?>, Class<?>> cachedInstantiableImplementingClassMap = Multimaps.synchronizedSetMultimap(HashMultimap.create());

        /** Map between implementing class and all the classes that implement even if they are not instantiable */
        private Multimap<Class<?>, Class<?>> cachedImplementingClassMap = Multimaps.synchronizedSetMultimap(HashMultimap.create());

        /** Set to remember classes already evaluated */
        private Set<Class<?>> evaluatedClasses = Sets.newConcurrentHashSet();

        /** Multimap between jar filename and classes that could be loaded. */
        private Multimap<String, String> jarNameToClassNames = Multimaps.synchronizedSetMultimap(HashMultimap.create());

        /**
         * Does no loading itself; getPluginManagerInstance calls getClassLoader right after
         * construction.
         */
        private PluginManagerInstance(final ExemplarContext exemplarContext, final ClassLoader parentClassLoader) {
            setExemplarContext(exemplarContext);
            this.parentClassLoader = parentClassLoader;
        }

        /**
         * Besides returning the loader, the first non-test call fills jarNameToClassNames, which
         * the scan in getImplementingClasses reads, so it must run before any scan.
         */
        public ClassLoader getClassLoader() throws RemoteException, ServerException, MalformedURLException {

            // Test mode takes no lock and indexes no jars, so jarNameToClassNames stays empty; a
            // null loader from the context is read again on the next call.
            if (exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
                if (this.classLoader != null) {
                    return this.classLoader;
                }
                this.classLoader = exemplarContext.get(PluginProperties.classLoader());
                return this.classLoader;
            }

            if (this.classLoader == null) {
                synchronized (classLoaderInitLock) {
                    // Second check inside the lock: a thread that waited while another built the
                    // loader returns it instead of indexing the jars a second time.
                    if (this.classLoader != null) {
                        return this.classLoader;
                    }

                    // Each container reports a jar path and its plugin descriptors for the current
                    // user.
                    final List<PluginContainer> pluginContainers = dataMgmtServer.getServerPluginManager(user).getPluginContainerList();
                    final ArrayList<URL> urls = new ArrayList<>(pluginContainers.size());

                    for (int index = 0; index < pluginContainers.size(); index++) {
                        final PluginContainer pluginContainer = pluginContainers.get(index);

                        /* Skip containers that hold plugins of an ignored provider type. */
                        final List<ServerPluginDescriptor> descriptorList = pluginContainer.getServerPluginDescriptorList();
                        // A null descriptor list counts as unrestricted, so that jar is kept.
                        final boolean isRestrictedJar = descriptorList != null && descriptorList.stream().anyMatch(d -> SERVER_PLUGIN_PROVIDER_TYPES_TO_IGNORE.contains(d.getProviderType()));
                        if (isRestrictedJar) {
                            continue;
                        }

                        /* Try different ways to resolve the path reported from the server since it is platform (OS) dependent.
                         * NOTE: We rely on people saving the jars in a unix format even on Windows OSes. If we don't rely on that the code is uglier and we also need to run a second class-loader to load the classes from the jar files. Prefering this does keep a bit more clean.
                         * */

                        Path filePath = null;
                        final String jarPath = pluginContainer.getPath();

                        try {

                            // Windows: file:/c:/path/to/jar.jar"
                            filePath = Paths.get(new URI(jarPath));

                            if (!Files.exists(filePath) || Files.isDirectory(filePath)) {
                                // The thrown Throwable only jumps to the catch so the next form is
                                // tried when the path is missing or a directory.
                                throw new Throwable();
                            }
                        } catch (final Throwable t) {
                            try {

                                // Windows/Linux: "file://" + jarPath, results
                                // into forward slashes on windows so you get:
                                // Windows: file://c:/path/to/jar.jar"
                                
                                filePath = Paths.get(new URI("file://" + jarPath));

                                if (!Files.exists(filePath) || Files.isDirectory(filePath)) {
                                    throw new Throwable();
                                }
                            } catch (final Throwable t2) {
                                // This last form is not checked here; the existence check below
                                // decides whether the jar is used.
                                filePath = new File(jarPath).toPath();
                            }
                        }

                        // A path that still does not exist or is a directory is skipped without a
                        // log and adds no URL.
                        if (Files.exists(filePath) && !Files.isDirectory(filePath)) {
                            // The JarFile is opened only to list entries and is closed afterwards;
                            // the URLClassLoader reads the jar through its URL.
                            try(JarFile jarFile = new JarFile(filePath.toAbsolutePath().toString());){

                                // The URL is added before the entries are read, so if reading
                                // fails partway the jar stays on the loader with only part of its
                                // classes indexed.
                                urls.add(filePath.toUri().toURL());

                                final Enumeration<JarEntry> entries = jarFile.entries();
                                while (entries.hasMoreElements()) {
                                    final JarEntry entry = entries.nextElement();
                                    // Every .class entry is indexed, including nested classes with
                                    // "$" in their names; the scan filters those out later.
                                    if (entry.getName().endsWith(".class")) {
                                        String name = entry.getName();

                                        name = classFilenameToClassName(name);

                                        // The key is the absolute path string given to the JarFile
                                        // constructor; the set multimap drops a repeated class
                                        // name for the same jar.
                                        jarNameToClassNames.put(jarFile.getName(), name);
                                    }
                                }
                            } catch (final Throwable t) {
                                // A jar that cannot be read is logged and skipped; the loop goes
                                // on with the next container.
                                logError("Couldn't open jar: " + filePath.toAbsolutePath().toString(), t);
                            }
                        }
                    }
                    // Built even when no URL was collected; the loader then finds classes only
                    // through the parent.
                    this.classLoader = URLClassLoader.newInstance(urls.toArray(new URL[0]), this.parentClassLoader);
                    return this.classLoader;
                }
            }

            return this.classLoader;
        }

        /**
         * Turns a jar entry name into a binary class name, e.g. "com/renlavex/a/Foo.class" ->
         * "com.renlavex.a.Foo" and "Outer$In.class" -> "Outer$In". The name must contain ".class", or
         * substring gets -1 and throws.
         */
        public static String classFilenameToClassName(String name) {
            // lastIndexOf keeps an earlier ".class" inside a directory name, so
            // "a/b.classes/C.class" becomes "a.b.classes.C".
            name = name.substring(0, name.lastIndexOf(".class"));
            if (name.indexOf("/") != -1) {
                name = name.replaceAll("/", ".");
            }
            if (name.indexOf("\\") != -1) {
                // The regex "\\\\" matches one backslash, which covers entry names written with
                // Windows separators.
                name = name.replaceAll("\\\\", ".");
            }
            return name;
        }

        /**
         * Synchronized on the instance, so one lookup runs at a time; this also keeps the
         * evaluatedClasses check and add together. Both caches are filled whatever the flag, so a
         * later call with either flag can be answered from them.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public synchronized <T> List<Class<T>> getImplementingClasses(final Class<T> implementingThisClass, final boolean mustBeInstantiable) throws RemoteException, ServerException, MalformedURLException {
            // Called first so that the jar index is filled before the scan, and so the scan loads
            // classes with this same loader.
            final ClassLoader classLoader = getClassLoader();

            final List<Class<T>> instantiableClasses = new ArrayList<Class<T>>();
            // Test mode uses static caches shared by all instances and always returns from this
            // branch, never reaching the jar scan.
            if (exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
                // The implementing cache holds every class of the instantiable one, so only one of
                // the two is read.
                if (mustBeInstantiable && ServerPluginManagerMock.cachedInstantiableImplementingClassMap.containsKey(implementingThisClass)) {
                    synchronized (ServerPluginManagerMock.cachedInstantiableImplementingClassMap){
                        for (final Class clazz : ServerPluginManagerMock.cachedInstantiableImplementingClassMap.get(implementingThisClass)) {
                            instantiableClasses.add(clazz);
                        }
                    }
                }
                if (!mustBeInstantiable && ServerPluginManagerMock.cachedImplementingClassMap.containsKey(implementingThisClass)) {
                    synchronized(ServerPluginManagerMock.cachedImplementingClassMap){
                        for (final Class clazz : ServerPluginManagerMock.cachedImplementingClassMap.get(implementingThisClass)) {
                            instantiableClasses.add(clazz);
                        }
                    }
                }

                // Runs whenever the chosen cache gives nothing, so a type with no matching class
                // is scanned again on every call; the same happens when an earlier call cached
                // only abstract implementers and instantiable ones are now asked for.
                if (instantiableClasses.isEmpty()) {
                    // This could take some time.  It might be better to break com back and scan the components for certain classes.
                    Reflections reflections = new Reflections(ExemplarTestDriverProperties.PLUGIN_MANAGER_SEARCH_PREFIX);
                    Set<Class<? extends T>> reflectedClasses = reflections.getSubTypesOf(implementingThisClass);

                    for (Class reflectedClass : reflectedClasses) {
                        // Interfaces carry the abstract modifier, so they go to the
                        // non-instantiable path along with abstract classes.
                        if (!Modifier.isAbstract(reflectedClass.getModifiers())) {
                            ServerPluginManagerMock.cachedInstantiableImplementingClassMap.put(implementingThisClass, reflectedClass);
                            instantiableClasses.add(reflectedClass);
                        } else if (!mustBeInstantiable) {
                            instantiableClasses.add(reflectedClass);
                        }

                        // Every subtype goes into the implementing cache, whatever the flag.
                        ServerPluginManagerMock.cachedImplementingClassMap.put(implementingThisClass, reflectedClass);

                        if (DefaultServerPlugin.class.isAssignableFrom(reflectedClass)) {
                            System.out.println("Registered server-plugin: " + reflectedClass.getName());
                        } else {
                            System.out.println("Registered implementing class " + reflectedClass.getName());
                        }
                    }
                }

                return instantiableClasses;
            } else {

                // Production path. Iterating a view of a synchronized multimap needs its lock held
                // by hand, hence the synchronized blocks around each loop.
                if (mustBeInstantiable && cachedInstantiableImplementingClassMap.containsKey(implementingThisClass)) {
                    synchronized (cachedInstantiableImplementingClassMap){
                        for (final Class clazz : cachedInstantiableImplementingClassMap.get(implementingThisClass)) {
                            instantiableClasses.add(clazz);
                        }
                    }
                }

                if (!mustBeInstantiable && cachedImplementingClassMap.containsKey(implementingThisClass)) {
                    synchronized (cachedImplementingClassMap){
                        for (final Class clazz : cachedImplementingClassMap.get(implementingThisClass)) {
                            instantiableClasses.add(clazz);
                        }
                    }
                }
            }

            // Reached only outside test mode, when the cache gave nothing for this flag.
            if (instantiableClasses.isEmpty()) {
                /*
                 * This code may be time consuming, so each requested class is scanned only once.
                 */
                if (!evaluatedClasses.contains(implementingThisClass)) {
                    evaluatedClasses.add(implementingThisClass);

                    // Synchronized because up to five worker threads add to it at once.
                    final List<Class<T>> instantibleClassesImplementingClassToFind = Collections.synchronizedList(new ArrayList<Class<T>>());

                    final String implClassName = implementingThisClass.getSimpleName();
                    // A new pool of five threads for each scan, with one task per jar; thread
                    // names carry the type's simple name and a counter.
                    final ExecutorService executorService = Executors.newFixedThreadPool(5,
                            new ThreadFactoryBuilder().setNameFormat("PluginMgrImplClasses-" + implClassName + "-%d").build());

                    for (final String jarName : jarNameToClassNames.keySet()) {
                        executorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                for (final String className : jarNameToClassNames.get(jarName)) {
                                    try {
                                        // Skips the requested type itself and any class whose name
                                        // holds "$", so nested and anonymous implementers are
                                        // never found by this scan.
                                        if (className.equals(implementingThisClass.getName()) || className.contains("$")) {
                                            continue;
                                        }

                                        // A class that fails to load, for example because a
                                        // dependency is missing, is logged and the task moves on
                                        // to the next name.
                                        final Class<T> classReference = (Class<T>) classLoader.loadClass(className);

                                        // With mustBeInstantiable false, every assignable class is
                                        // returned, including interfaces and abstract classes.
                                        if (implementingThisClass.isAssignableFrom(classReference) && (!mustBeInstantiable || (!Modifier.isAbstract(classReference.getModifiers()) && !classReference.isInterface()))) {
                                            instantibleClassesImplementingClassToFind.add(classReference);
                                        }
                                        if (implementingThisClass.isAssignableFrom(classReference) && !Modifier.isAbstract(classReference.getModifiers()) && !classReference.isInterface()) {
                                            cachedInstantiableImplementingClassMap.put(implementingThisClass, classReference);
                                        }
                                        if (implementingThisClass.isAssignableFrom(classReference)) {
                                            cachedImplementingClassMap.put(implementingThisClass, classReference);
                                        }
                                    } catch (final Throwable t) {
                                        logError("Failed to load the class for class file (" + className + ")", t);
                                    }
                                }
                            }
                        });
                    }
                    // No more tasks are accepted; the ones already submitted keep running.
                    executorService.shutdown();

                    try {
                        // Waits up to 300 seconds for all jars; on success it returns the list the
                        // workers filled, not instantiableClasses.
                        if (executorService.awaitTermination(300, TimeUnit.SECONDS)) {
                            return instantibleClassesImplementingClassToFind;
                        } else {
                            logError("Timeout exceeded while loading implementing classes.");
                            executorService.shutdownNow();
                        }
                    } catch (InterruptedException ie) {
                        logError("Interrupt exception thrown while loading implementing classes.", ie);
                        executorService.shutdownNow();
                    }
                    // Reached on timeout or interrupt. shutdownNow interrupts the workers, but
                    // whatever they already put in the caches stays there, and the type remains
                    // marked as evaluated.
                    throw new IllegalStateException("Could not load all available implementing plugins.");
                }
            }

            // Either the cached hits, or an empty list when this type was already scanned and
            // nothing matched.
            return instantiableClasses;
        }
    }

    /**
     * Static, so every PluginManagerImpl shares one instance per parent class loader.
     */
    private static final ConcurrentMap<ClassLoader, PluginManagerInstance> pluginManagerInstances = new ConcurrentHashMap<>();

    /** Returns the cached instance for the given parent class loader, creating and caching it if needed. */
    private static PluginManagerInstance getPluginManagerInstance(final ExemplarContext exemplarContext, final ClassLoader parentClassLoader) throws ServerException, RemoteException, MalformedURLException {
        Preconditions.checkNotNull(parentClassLoader, "Parent ClassLoader must not be null");

        PluginManagerInstance instance = pluginManagerInstances.get(parentClassLoader);
        if (instance == null) {
            final PluginManagerInstance newInstance = new PluginManagerInstance(exemplarContext, parentClassLoader);
            // The loader and jar index are built before the instance is published, so a stored
            // instance is always ready to scan.
            newInstance.getClassLoader(); // resolves the jars to class names.
            // If two threads race, both build an instance but only the first stored one is kept
            // and returned to both; the other is discarded.
            instance = pluginManagerInstances.putIfAbsent(parentClassLoader, newInstance);
            if (instance == null) {
                instance = newInstance;
            }
        }

        return instance;
    }

    /**
     * Only stores the context; the class-discovery state is looked up per call through the static
     * map.
     */
    @IgnoreAccessRestriction
    private PluginManagerImpl(final ExemplarContext exemplarContext) {
        setExemplarContext(exemplarContext);
    }

    /**
     * The shorter overloads pass null for what they lack: a null builder is rebuilt from the
     * current context, and a null userObject leaves the builder's context data as is.
     */
    @Override
    public PluginResult runPlugin(final String fullyQualifiedPluginPathToRun) throws Exception {
        return runPlugin(fullyQualifiedPluginPathToRun, null);
    }

    @Override
    public PluginResult runPlugin(final String fullyQualifiedPluginPathToRun, final Object userObject) throws Exception {
        return runPlugin(fullyQualifiedPluginPathToRun, null, userObject);
    }

    @Override
    public PluginResult runPlugin(final String fullyQualifiedPluginPathToRun, final ServerPluginContextBuilder serverPluginContext) throws Exception {
        return runPlugin(fullyQualifiedPluginPathToRun, serverPluginContext, null);
    }

    @Override
    public PluginResult runPlugin(final String fullyQualifiedPluginPathToRun, ServerPluginContextBuilder serverPluginContext, final Object userObject) throws Exception {
        // A rebuilt builder already carries the current context's user object as its context data.
        if (serverPluginContext == null) {
            serverPluginContext = getServerPluginContextBuilderFromCurrentContext();
        }
        // Client callback and user are always overwritten, even on a builder supplied by the
        // caller.
        serverPluginContext.clientCallbackRMI(clientCallback.getClientCallbackRMI()).user(user);

        // A non-null userObject replaces whatever context data the builder held.
        if (userObject != null) {
            serverPluginContext.contextData(userObject);
        }

        // Checked after the builder was changed, so a blank or whitespace-only path still leaves
        // the caller's builder modified before the exception.
        if (fullyQualifiedPluginPathToRun == null || fullyQualifiedPluginPathToRun.trim().equals("")) {
            throw new Exception("No plugin specified to run.");
        } else {
            final ServerPluginManager pluginManager = dataMgmtServer.getServerPluginManager(user);

            // A path with no matching descriptor on the server ends in an exception naming that
            // path.
            final ServerPluginDescriptor descriptor = pluginManager.getPluginDescriptor(fullyQualifiedPluginPathToRun);

            if (descriptor != null) {
                return pluginManager.runPlugin(serverPluginContext, descriptor);
            } else {
                throw new Exception("Cannot find the specified plugin: " + fullyQualifiedPluginPathToRun + ".");
            }
        }
    }

    @Override
    public ServerPluginContextBuilder getServerPluginContextBuilderFromCurrentContext() throws RemoteException {
        // Each setter copies one field of the current plugin context; the builder is returned
        // unbuilt so callers can change fields before running a plugin.
        final ExemplarPluginContext exemplarPluginContext = exemplarContext.wrap(ExemplarPluginContext.class);

        return ServerPluginContext.builder().contextData(exemplarPluginContext.get(PluginProperties.userObject()))
                .activeTask(exemplarPluginContext.getActiveTask())
                .activeWorkflow(exemplarPluginContext.getActiveWorkflow())
                .clientCallbackRMI(exemplarPluginContext.getClientCallback().getClientCallbackRMI())
                .rbInterfaceContext(exemplarPluginContext.getRbInterfaceContext())
                .baseDataRecord(exemplarPluginContext.getBaseDataRecord())
                .customReport(exemplarPluginContext.getCustomReport())
                .dataFieldName(exemplarPluginContext.getDataFieldName())
                .dataTypeName(exemplarPluginContext.getDataTypeName())
                .dataRecordList(exemplarPluginContext.getDataRecordList())
                .templateExperiment(exemplarPluginContext.getTemplateExperiment())
                .experimentEntry(exemplarPluginContext.getExperimentEntry())
                .notebookExperiment(exemplarPluginContext.getNotebookExperiment())
                .experimentEntryPosition(exemplarPluginContext.getExperimentEntryPosition())
                .fieldMapList(exemplarPluginContext.getFieldMapList())
                .user(exemplarPluginContext.getUser())
                .selectedFieldMapIdxList(exemplarPluginContext.getSelectedFieldMapIdxList())
                .enbFieldSet(exemplarPluginContext.getEnbFieldSet())
                .enbFieldSetInfoList(exemplarPluginContext.getEnbFieldSetInfoList())
                .dataTypeLayout(exemplarPluginContext.getDataTypeLayout())
                .dataTypeLayoutComponent(exemplarPluginContext.getDataTypeLayoutComponent())
                .homepageLayout(exemplarPluginContext.getHomepageLayout())
                .homepageLayoutComponent(exemplarPluginContext.getHomepageLayoutComponent());
    }

    /**
     * The parent loader is the argument, or else the context's plugin class loader; if both are
     * null, IllegalArgumentException is thrown before any server call.
     */
    public <T> List<Class<T>> getImplementingClasses(final Class<T> implementingThisClass, @Nullable ClassLoader parentClassLoader,
            final boolean mustBeInstantiable) throws RemoteException, ServerException, MalformedURLException {
        if (parentClassLoader == null) {
            parentClassLoader = exemplarContext.get(PluginProperties.classLoader());
        }

        if (parentClassLoader == null) {
            throw new IllegalArgumentException("Cannot determine a valid parent ClassLoader.");
        }
        // The first call for a parent loader creates the shared instance, which asks the server
        // for the jars.
        return getPluginManagerInstance(exemplarContext, parentClassLoader).getImplementingClasses(implementingThisClass, mustBeInstantiable);
    }

    /**
     * Always passes null, so the parent loader comes from the context.
     */
    @Override
    @Deprecated
    public <T> List<Class<T>> getImplementingClasses(final Class<T> implementingThisClass, final boolean mustBeInstantiable) throws Exception {
        return getImplementingClasses(implementingThisClass, null, mustBeInstantiable);
    }

    /**
     * Keys are canonical names; when two classes share one, the later entry overwrites the
     * earlier.
     */
    @Override
    public <T> Map<String, Class<T>> getMapOfClassNameAndClass(final Class<T> implementingThisClass, final boolean mustBeInstantiable) throws Exception {
        final Map<String, Class<T>> classNameAndClasses = new HashMap<>();
        List<Class<T>> classes = getImplementingClasses(implementingThisClass, mustBeInstantiable);
        for (final Class<T> clazz : classes) {
            classNameAndClasses.put(clazz.getCanonicalName(), clazz);
        }
        return classNameAndClasses;
    }

    /**
     * Does nothing; shared instances and their loaders stay in the static map after close.
     */
    @Override
    public void close() throws IOException {
        // Nothing to clean up.
    }

    /**
     * Calls each class's no-argument constructor; a class that cannot be created is logged without
     * its cause and skipped, so the list keeps input order but may be shorter.
     */
    @Override
    public <T> List<T> getInstances(final Iterable<Class<T>> instantiableClassesOfType) throws ServerException {
        final ArrayList<T> instances = new ArrayList<>();
        for (final Class clazz : instantiableClassesOfType) {
            try {
                instances.add((T) clazz.newInstance());
            } catch (final Throwable t) {
                logError("Could not instantiate " + clazz.getCanonicalName());
            }
        }
        return instances;
    }

}
