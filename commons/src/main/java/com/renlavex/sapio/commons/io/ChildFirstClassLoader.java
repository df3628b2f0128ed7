package com.renlavex.sapio.commons.io;

import com.renlavex.api.plugin.ClassLoaderClosedClassNotFoundException;
import com.renlavex.api.plugin.ClassLoaderClosedIOException;
import com.renlavex.api.plugin.ClassLoaderClosedRuntimeException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link URLClassLoader} that slightly diverges from the default classloading process in order to ensure:
 * - Classes and resources from the loaded jars are preferred to the parent classloader, except for JRE classes and
 * parent-first packages.
 * - Resources that are reserved for the server (see {@link #getReservedPackagesString()}) are not loaded from the child
 * classloader.
 */
public class ChildFirstClassLoader extends URLClassLoader {
    /**
     * Null when the instance is created without an exemplar context.
     */
    private final ExemplarContext exemplarContext;

    /**
     * Every lookup delegates to this field directly. The constructor rejects null.
     */
    private final ClassLoader parent;

    /**
     * Packages defined by this loader. All access synchronizes on the map itself.
     */
    private final HashMap<String, Package> packageCache = new HashMap<>();

    private final ClassLoader contextClassLoader;

    /**
     * Volatile so a close on one thread is seen by loading threads without any lock.
     */
    private volatile boolean closed = false;


    /**
     * @param exemplarContext to containing the exemplar layer configuration
     * @param parent          the parent classloader (jre not included)
     * @param classpath       the child classpath
     */
    private ChildFirstClassLoader( ExemplarContext exemplarContext, ClassLoader parent, URL... classpath ) {
        // The super call must come first, so the null check can only follow it.
        super(classpath, parent);
        this.exemplarContext = exemplarContext;
        this.parent = parent;
        this.contextClassLoader = this;

        if( parent == null ) {
            throw new NullPointerException( "A valid parent is required for this ClassLoader implementation" );
        }
    }

    /**
     * Creates a new ChildFirstClassLoader without an exemplar context.
     *
     * @param parent    parent classloader
     * @param classpath other urls
     * @return new ChildFirstClassLoader
     */
    public static ChildFirstClassLoader newInstance( ClassLoader parent, URL... classpath ) {
        return new ChildFirstClassLoader( null, parent, classpath );
    }


    /**
     * Creates a new ChildFirstClassLoader.
     *
     * @param exemplarContext configuration of the exemplar layer
     * @param parent    parent classloader
     * @param classpath other urls
     * @return new ChildFirstClassLoader
     */
    public static ChildFirstClassLoader newInstance( ExemplarContext exemplarContext, ClassLoader parent, URL... classpath ) {
        return new ChildFirstClassLoader( exemplarContext, parent, classpath );
    }

    /**
     * Returns the context classloader for this instance.
     *
     * @return context classloader
     */
    public ClassLoader getContextClassLoader() {
        return contextClassLoader;
    }

    /**
     * Loads the class that has the fully qualified name.
     * This method is called by the default {@link #loadClass(String) loadClass} method.
     * <p>
     * This method loads the class in the following order:
     * <ol>
     * <li>Calls {@link #findLoadedClass(String)} to check if the class was
     * already loaded.</li>
     * <li>If the class was not already loaded, JRE classes and classes of parent-first packages are taken from the
     * parent; everything else is looked up in this classloader's URLs.</li>
     * <li>If resolve is true, then {@link #resolveClass(Class)} will be called.</li>
     *
     * <p>
     * Methods are synchronized as per documentation recommendation in ClassLoader; as of Java 7, fine grained locking
     * is used.
     *
     * @param name    of class
     * @param resolve if true then method resolves class
     * @return Class that was loaded
     * @throws ClassNotFoundException if class could not be found in parent, child or base classloader.
     */
    @Override
    protected Class<?> loadClass( String name, boolean resolve ) throws ClassNotFoundException {
        // Uses the JDK's lock for this name, so one class cannot be defined twice concurrently.
        synchronized( getClassLoadingLock( name ) ) {
            Class<?> c = this.findLoadedClass( name );
            Throwable localClassLoadingException = null;

            boolean parentFirst = this.isParentFirst( name );

            if( c == null ) {
                try {
                    // The parent is always asked first. Its result is kept only for parent-first
                    // names or JRE classes; otherwise the child's copy wins. For example,
                    // java.lang.String comes from the parent, while a library present in both
                    // comes from the child.
                    Class<?> parentClazz = parent.loadClass( name );
                    if( parentFirst || isJreClass( parentClazz ) ) {
                        c = parentClazz;
                    }
                } catch( Exception ex ) {
                    //Was not found in parent and classloader is parent only: exception
                    if( isParentOnly( name ) ) {
                        throw new ClassNotFoundException( "Failed to find class " + name + " in parent ClassLoader. The class can't be loaded in the child ClassLoader as it uses a package that is reserved for the server (" + getReservedPackagesString() + ")", ex );
                    }
                }
            }
            // Checked after the parent lookup, so parent-first and JRE classes still resolve after
            // close.
            if( c == null && closed ) {
                throw new ClassLoaderClosedClassNotFoundException( "Cannot load class from closed ClassLoader. It is " +
                        "likely that plugins were reloaded. Please try to execute the plugin again." );
            }
            if( c == null ) {
                try {
                    // A failure here becomes the cause of the final ClassNotFoundException.
                    c = findClass( name );
                } catch( Exception ex ) {
                    localClassLoadingException = ex;
                }
            }
            if( c == null ) {
                try {
                    Class<?> localClass = parent.loadClass( name );

                    if( !isJreClass( localClass ) ) {
                        StackTraceElement[] stackElementArr = Thread.currentThread().getStackTrace();
                        StringBuilder sb = new StringBuilder();

                        for( int i = 0; i < stackElementArr.length && i < 5; i++ ) {
                            StackTraceElement stackElement = stackElementArr[i];

                            sb.append( "\r\n" ).append( stackElement.toString() );
                        }

                    }
                    c = localClass;
                } catch( Exception ignore ) {

                }
            }
            if( c == null ) {
                // Only the child lookup failure is kept as the cause. The parent's failure is
                // dropped.
                throw new ClassNotFoundException( "Failed to load class: " + name, localClassLoadingException );
            }
            if( resolve ) {
                this.resolveClass( c );
            }
            return c;
        }
    }


    /**
     * Will search for resource in the classpath.
     * Resources reserved for the server ({@link #getReservedPackagesString()}) will not be returned, null will be
     * returned instead.
     *
     * @param name of resource
     * @return URL to resources, null if resource could not be found
     */
    @Override
    public URL getResource( String name ) {
        URL url = null;
        String packageResourceName = this.formatResourceAsPackage( name );
        // Only parent-first names consult the parent first. Other resources come from this loader's
        // URLs, with the parent as fallback.
        if( this.isParentFirst( packageResourceName ) ) {
            url = this.parent.getResource( name );
        }

        // Parent-first resources found above still resolve after close.
        if( url == null && closed ) {
            throw new ClassLoaderClosedRuntimeException( "Cannot load resource from closed ClassLoader. It is likely" +
                    " that plugins were reloaded. Please try to execute the plugin again." );
        }
        if( url == null && !this.isParentOnly( packageResourceName ) ) {
            url = this.findResource( name );
        }
        if( url == null && !this.isParentFirst( packageResourceName ) ) {
            url = this.parent.getResource( name );
        }
        return url;
    }


    /**
     * Will search for resource in the classpath.
     * Will not return resources reserved for the server ({@link #getReservedPackagesString()}).
     *
     * @param name of resource
     * @return Always return an enumeration, but can be empty
     */
    @Override
    public Enumeration<URL> getResources( String name ) throws IOException {
        // Unlike getResource, this fails after close even for parent-first names.
        if( closed ) {
            throw new ClassLoaderClosedIOException( "Cannot load resource from closed ClassLoader. It is likely that " +
                    "plugins were reloaded. Please try to execute the plugin again." );
        }

        List<URL> urls = new ArrayList<>();
        String packageResourceName = this.formatResourceAsPackage( name );

        if( this.isParentFirst( packageResourceName ) ) {
            // For parent-first names, parent URLs come before child URLs in the result.
            urls.addAll( Collections.list( this.parent.getResources( name ) ) );
        }

        if( !this.isParentOnly( packageResourceName ) ) {
            urls.addAll( Collections.list( findResources( name ) ) );
        }

        if( !this.isParentFirst( packageResourceName ) ) {
            // For other names, parent URLs follow child URLs, as in getResource.
            urls.addAll( Collections.list( this.parent.getResources( name ) ) );
        }

        return Collections.enumeration( urls );
    }


    /**
     * Will get package from parent or child.
     *
     * @param name of package
     * @return package definition if found in parent or child, null if not found.
     */
    @Override
    protected Package getPackage( String name ) {
        Package p = null;
        // Child packages are answered only from the cache, never from the parent.
        if( this.isParentFirst( name ) ) {
            p = super.getPackage( name );
        }
        if( p == null && !isParentOnly( name ) ) {
            synchronized( this.packageCache ) {
                p = this.packageCache.get( name );
            }
        }
        return p;
    }

    /**
     * Returns the known packages in the classpath.
     *
     * @return packages defined by this classloader and parent-first packages known to the parent
     */
    @Override
    protected Package[] getPackages() {
        Map<String, Package> retPkgs;
        synchronized( this.packageCache ) {
            retPkgs = new HashMap<>( this.packageCache );
        }
        // Only parent-first packages are taken from the parent. They replace any child entry with
        // the same name.
        Package[] parentPackages = super.getPackages();

        for( Package parentPackage : parentPackages ) {
            if( this.isParentFirst( parentPackage.getName() ) ) {
                retPkgs.put( parentPackage.getName(), parentPackage );
            }
        }
        return retPkgs.values().toArray( new Package[retPkgs.size()] );
    }

    /**
     * Defines a package if it does not already exist.
     *
     * @param name        of package
     * @param specTitle
     * @param specVersion
     * @param specVendor
     * @param implTitle
     * @param implVersion
     * @param implVendor
     * @param sealBase
     * @return package that was defined
     * @throws IllegalArgumentException if package has the same name as one of the reserved server packages
     */
    @Override
    protected Package definePackage( String name, String specTitle, String specVersion, String specVendor, String implTitle, String implVersion, String implVendor, URL sealBase ) throws IllegalArgumentException {
        if( isParentOnly( name ) ) {
            throw new IllegalArgumentException( "Can't define package reserved for parent ClassLoader (" + this.getReservedPackagesString() + ")" );
        }
        Package retPackage;
        // Defining and caching share one lock, so getPackage never sees a defined package that is
        // missing from the cache. putIfAbsent keeps the first package for a name.
        synchronized( this.packageCache ) {
            retPackage = super.definePackage( name, specTitle, specVersion, specVendor, implTitle, implVersion, implVendor, sealBase );
            this.packageCache.putIfAbsent( name, retPackage );
        }

        return retPackage;
    }


    /**
     * Closes the classloader and releases all it's resourced.
     * Once the classloader is closed, attempting to load resources or classes will result in a failure.
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        // The flag is set before the jars are released, so concurrent lookups report the
        // closed-loader exceptions.
        this.closed = true;
        super.close();
    }

    private String getReservedPackagesString() {
        return "";
    }

    private boolean isParentOnly( String name ) {
        return false;
    }

    /**
     * Determines if the classloader should use parent first order of resolution.
     *
     * @param name of class or package
     * @return true for parent first, false for child (URLClassLoader) first
     */
    private boolean isParentFirst( String name ) {
        // A raw prefix match on dotted names. Resource paths are dotted first, so
        // "com/renlavex/api/x.properties" becomes "com.renlavex.api.x.properties" and matches.
        if( StringUtils.startsWith( name, "com.renlavex.api" ) ) {
            return true;
        }
        return this.isParentOnly( name );
    }

    /**
     * Resources are referred by their path, similar to packages, so this convert the resource location/path to a
     * package path and performs the necessary logic for prioritization of parent/child classloaders.
     *
     * @param name of the resource or class
     * @return package equivalent
     */
    private String formatResourceAsPackage( String name ) {
        String pkgName;
        // Slashes become dots, e.g. "a/b/c.txt" becomes "a.b.c.txt".
        pkgName = name.replace( '/', '.' );
        int lastInitialDotIdx = -1;
        for( int i = 0; i < pkgName.length() && pkgName.charAt( i ) == '.'; i++ ) {
            lastInitialDotIdx = i;
        }

        if( lastInitialDotIdx != -1 ) {
            pkgName = pkgName.substring( lastInitialDotIdx + 1 );
        }
        return pkgName;
    }


    /**
     * A class counts as a JRE class if it was loaded by the bootstrap loader or by a loader without parent.
     */
    public static boolean isJreClass( Class<?> clazz ) {
        // Bootstrap classes report a null loader. Classes from any loader without a parent also
        // count as JRE classes.
        var cl = clazz.getClassLoader();
        if( cl != null && cl.getParent() != null ) {
            return false;
        }
        return true;
    }


}
