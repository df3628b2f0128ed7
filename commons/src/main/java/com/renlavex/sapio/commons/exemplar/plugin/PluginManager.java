package com.renlavex.sapio.commons.exemplar.plugin;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContextBuilder;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.io.Closeable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * PluginImpl-style default: PluginManagerImpl is the class the singleton manager uses for this
 * interface.
 */
@DefaultSingletonClass(PluginManagerImpl.class)
public interface PluginManager extends Closeable {

	/**
	 * Runs the named plugin; the overloads differ only in whether a context builder and a user
	 * object are supplied.
	 */
	public PluginResult runPlugin(String pluginClassName) throws Exception;
	public PluginResult runPlugin(String pluginClassName, Object userObject) throws Exception;
	public PluginResult runPlugin(String pluginClassName, ServerPluginContextBuilder serverPluginContextBuilder) throws Exception;
	public PluginResult runPlugin(String pluginClassName, ServerPluginContextBuilder serverPluginContextBuilder, Object userObject) throws Exception;
	
	/**
	 * Returns a builder that starts from the current plugin's context, for passing to runPlugin.
	 */
	public ServerPluginContextBuilder getServerPluginContextBuilderFromCurrentContext() throws RemoteException;
	
	/**
	 * Returns a list of classes that extend the clazz Class.
	 * 
	 * @param clazz
	 * @param onlyUserPlugins
	 */
	public <T> List<Class<T>> getImplementingClasses( Class< T> clazz, boolean onlyUserPlugins ) throws Exception;

	/**
	 * Returns a map of fully qualified class name to class for the classes that extend the clazz Class.
	 * 
	 * @param clazz
	 * @param onlyUserPlugins
	 */
	public <T> Map<String, Class<T>> getMapOfClassNameAndClass( Class< T> clazz, boolean onlyUserPlugins )  throws Exception;

	/**
	 * Returns a list of instances of the given classes.
	 *
	 * @param inputList
	 */
	public <T> List<T> getInstances( Iterable<Class<T>> inputList ) throws ServerException;

}
