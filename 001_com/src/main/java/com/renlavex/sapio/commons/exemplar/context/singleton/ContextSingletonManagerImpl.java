/*
 * Keeps one cached instance per requested class for a single ExemplarContext. On a cache miss,
 * getInstance calls constructInstance, which tries three sources in order. First comes a
 * statically registered instantiator that fetches a server manager from the context's
 * DataMgmtServer. Then comes a constructor taking ExemplarContext, then a no-argument constructor;
 * either constructor is used only if it is public or marked IgnoreAccessRestriction. setInstance
 * stores a caller's own object under a class key, and recreateInstance discards the cached object
 * and builds a new one.
 */
package com.renlavex.sapio.commons.exemplar.context.singleton;

import com.renlavex.api.datamanager.DataManager;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.scripting.ScriptManager;
import com.renlavex.api.servermanager.CallbackManagerRMI;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.EnbPredefinedFieldManager;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.servermanager.ServerVersionInfo;
import com.renlavex.api.servermanager.SubscriptionManager;
import com.renlavex.api.session.SessionManager;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.textsearch.TextSearchManager;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.api.user.UserManager;
import com.renlavex.api.workflowmanager.WorkflowManager;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ContextSingletonManagerImpl implements ContextSingletonManager
{
	/**
	 * Builds one instance from the context; constructInstance wraps any Throwable it throws in an
	 * IllegalStateException that names the class.
	 */
	private static interface Instantiator<T>
	{
		T instantiate(ExemplarContext context) throws Throwable;
	}
	
	/**
	 * Filled only by the static block and only read afterwards; the key must equal the requested
	 * class exactly, so a subtype or supertype of a registered class does not match.
	 */
	private static final Map<Class<?>, Instantiator<?>> SINGLETON_INSTANTIATORS = new HashMap<>();
	
	private static <T> void registerInstantiator(Class<T> clazz, Instantiator<T> instantiator)
	{
		SINGLETON_INSTANTIATORS.put(clazz, instantiator);
	}
	
	/**
	 * Each registration maps a server manager type to its DataMgmtServer getter; most pass the
	 * context's user, while SessionManager, UserManager, CallbackManagerRMI and ServerVersionInfo
	 * use getters without one.
	 */
	static
	{
		registerInstantiator(SessionManager.class, new Instantiator<SessionManager>()
		{
			@Override
			public SessionManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getSessionManager();
			}
		});
		registerInstantiator(UserManager.class, new Instantiator<UserManager>()
		{
			@Override
			public UserManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getUserManager();
			}
		});
		registerInstantiator(SystemManager.class, new Instantiator<SystemManager>()
		{
			@Override
			public SystemManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getSystemManager(context.getUser());
			}
		});
		registerInstantiator(CallbackManagerRMI.class, new Instantiator<CallbackManagerRMI>()
		{
			@Override
			public CallbackManagerRMI instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getCallbackManager();
			}
		});
		registerInstantiator(DataManager.class, new Instantiator<DataManager>()
		{
			@Override
			public DataManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getDataManager(context.getUser());
			}
		});
		registerInstantiator(CustomReportManager.class, new Instantiator<CustomReportManager>()
		{
			@Override
			public CustomReportManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getCustomReportManager(context.getUser());
			}
		});
		registerInstantiator(DataTypeManager.class, new Instantiator<DataTypeManager>()
		{
			@Override
			public DataTypeManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getDataTypeManager(context.getUser());
			}
		});
		registerInstantiator(PickListManager.class, new Instantiator<PickListManager>()
		{
			@Override
			public PickListManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getPickListManager(context.getUser());
			}
		});
		registerInstantiator(DataFieldDefinitionManager.class, new Instantiator<DataFieldDefinitionManager>()
		{
			@Override
			public DataFieldDefinitionManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getDataFieldDefManager(context.getUser());
			}
		});
		registerInstantiator(WorkflowManager.class, new Instantiator<WorkflowManager>()
		{
			@Override
			public WorkflowManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getWorkflowManager(context.getUser());
			}
		});
		registerInstantiator(UserGroupManager.class, new Instantiator<UserGroupManager>()
		{
			@Override
			public UserGroupManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getUserGroupManager(context.getUser());
			}
		});
		registerInstantiator(ServerPluginManager.class, new Instantiator<ServerPluginManager>()
		{
			@Override
			public ServerPluginManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getServerPluginManager(context.getUser());
			}
		});
		registerInstantiator(DataRecordManager.class, new Instantiator<DataRecordManager>()
		{
			@Override
			public DataRecordManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getDataRecordManager(context.getUser());
			}
		});
		registerInstantiator(SubscriptionManager.class, new Instantiator<SubscriptionManager>()
		{
			@Override
			public SubscriptionManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getSubscriptionManager(context.getUser());
			}
		});
		registerInstantiator(TextSearchManager.class, new Instantiator<TextSearchManager>()
		{
			@Override
			public TextSearchManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getTextSearchManager(context.getUser());
			}
		});
		registerInstantiator(NotebookExperimentManager.class, new Instantiator<NotebookExperimentManager>()
		{
			@Override
			public NotebookExperimentManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getNotebookExperimentManager(context.getUser());
			}
		});
		registerInstantiator(EnbPredefinedFieldManager.class, new Instantiator<EnbPredefinedFieldManager>()
		{
			@Override
			public EnbPredefinedFieldManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getEnbPredefinedFieldManager(context.getUser());
			}
		});
		registerInstantiator(ServerVersionInfo.class, new Instantiator<ServerVersionInfo>()
		{
			@Override
			public ServerVersionInfo instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getServerVersionInfo();
			}
		});
		registerInstantiator(ScriptManager.class, new Instantiator<ScriptManager>()
		{
			@Override
			public ScriptManager instantiate(ExemplarContext context) throws Throwable
			{
				return context.getDataMgmtServer().getScriptManager(context.getUser());
			}
		});
	}
	
	private final ExemplarContext exemplarContext;
	
	/**
	 * Cache keyed by the requested class; a key can hold null after recreateInstance, and
	 * getInstance treats that the same as a missing key.
	 */
	private final Map<Class<?>, Object> singletonInstances = new HashMap<>();
	
	public ContextSingletonManagerImpl(final ExemplarContext exemplarContext)
	{
		this.exemplarContext = exemplarContext;
	}
	
	@Override
	public <T> T getInstance(Class<T> clazz)
	{
		// A missing key and a stored null both read as null here, so either one leads to
		// construction, and the result is cached even if an instantiator returned null.
		T instance = clazz.cast(singletonInstances.get(clazz));
		if (instance == null)
		{
			instance = constructInstance(clazz);
			singletonInstances.put(clazz, instance);
		}
		return instance;
	}
	
	/**
	 * The key may be a supertype of the instance, for example an interface, and getInstance with
	 * that interface then returns the stored object.
	 */
	@Override
	public <T> void setInstance(Class<? super T> clazz, T instance, boolean overwriteIfPresent)
	{
		// A stored null would look like an empty slot to getInstance and be replaced by a
		// constructed object.
		if (instance == null) { throw new NullPointerException("Can't set instance to null"); }
		// containsKey is true even for a key whose value is null, as after a failed
		// recreateInstance, so overwriteIfPresent must be true to replace it.
		if (!overwriteIfPresent && singletonInstances.containsKey(clazz))
		{
			throw new IllegalStateException("Can't overwrite instance of class that is already present");
		}
		singletonInstances.put(clazz, instance);
	}
	
	@Override
	public <T> T recreateInstance(Class<T> clazz)
	{
		// Putting null keeps the key present; getInstance then sees null and builds a fresh
		// object, replacing anything stored earlier by setInstance.
		singletonInstances.put(clazz, null);
		return getInstance(clazz);
	}
	
	/**
	 * Returns the result of the first strategy that applies: registered instantiator, then
	 * ExemplarContext constructor, then no-argument constructor. A strategy that cannot apply
	 * falls through to the next, but one that applies and then fails throws IllegalStateException
	 * with the cause instead of trying further.
	 */
	private <T> T constructInstance(Class<T> clazz)
	{
		
		// Try registered instantiators first
		final Instantiator<?> instantiator = SINGLETON_INSTANTIATORS.get(clazz);
		if (instantiator != null)
		{
			try
			{
				// A registered class never reaches the reflective paths below, even if it has
				// suitable constructors.
				return clazz.cast(instantiator.instantiate(exemplarContext));
			}
			catch (Throwable t)
			{
				throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString()
				        + ") with instantiator(" + instantiator.toString() + ")", t);
			}
		}
		
		// Try constructing with constructor of ExemplarContext parameter
		try
		{
			Constructor<T> exemplarContextConstructor = null;
			boolean isAccessible = false;
			
			try
			{
				// Try public constructor
				exemplarContextConstructor = clazz.getConstructor(ExemplarContext.class);
				// Only possible to be here if public
				isAccessible = true;
			}
			catch (Throwable t)
			{
				/* Do Nothing */
			}
			
			// Reached only when no public constructor matched; a non-public one found here is used
			// only if its accessible flag reports true or it carries IgnoreAccessRestriction.
			if (exemplarContextConstructor == null)
			{
				try
				{
					// Try any declared constructor, including non-public ones
					exemplarContextConstructor = clazz.getDeclaredConstructor(ExemplarContext.class);
					isAccessible = exemplarContextConstructor.isAccessible();
				}
				catch (Throwable t)
				{
					/* Do Nothing */
				}
			}
			
			if (exemplarContextConstructor == null)
			{
				// Thrown so the outer catch skips the rest of this strategy and control moves on
				// to the no-argument constructor.
				throw new NoSuchMethodException();
			}
			
			// The annotation must sit on the constructor itself; without it a non-public
			// constructor leaves isAccessible false, and control falls through to the no-argument
			// attempt.
			if (!isAccessible && exemplarContextConstructor.getAnnotation(IgnoreAccessRestriction.class) != null)
			{
				// Suppress the access restriction if marked by annotation
				exemplarContextConstructor.setAccessible(true);
				isAccessible = true;
			}
			
			if (isAccessible)
			{
				try
				{
					return exemplarContextConstructor.newInstance(exemplarContext);
				}
				catch (Throwable t)
				{
					// Reflection wraps exceptions thrown by the constructor body. This
					// IllegalStateException is not a NoSuchMethodException, so it escapes the
					// outer catch and ends the lookup.
					throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString()
					        + ") with ExemplarContext", t);
				}
			}
			
		}
		catch (NoSuchMethodException e)
		{
			/* Do Nothing */
		}
		
		// Try constructing with the no-argument constructor
		try
		{
			// If the class declares no no-argument constructor, this throws NoSuchMethodException
			// and control jumps to the final throw; a public one is then looked up again so it can
			// be marked accessible.
			Constructor<T> emptyConstructor = clazz.getDeclaredConstructor();
			boolean isAccessible = false;
			
			try
			{
				// Try public constructor
				emptyConstructor = clazz.getConstructor();
				// Only possible to be here if public
				isAccessible = true;
			}
			catch (Throwable t)
			{
				/* Do Nothing */
			}
			
			if (emptyConstructor == null)
			{
				try
				{
					// Try any declared constructor, including non-public ones
					emptyConstructor = clazz.getDeclaredConstructor();
					isAccessible = emptyConstructor.isAccessible();
				}
				catch (Throwable t)
				{
					/* Do Nothing */
				}
			}
			
			if (emptyConstructor != null)
			{
				
				// Same rule as the ExemplarContext path: a non-public constructor is used only
				// with IgnoreAccessRestriction or an accessible flag that already reports true.
				if (!isAccessible && emptyConstructor.getAnnotation(IgnoreAccessRestriction.class) != null)
				{
					// Suppress the access restriction if marked by annotation
					emptyConstructor.setAccessible(true);
					isAccessible = true;
				}
				
				if (isAccessible)
				{
					try
					{
						return emptyConstructor.newInstance();
					}
					catch (Throwable t)
					{
						throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString()
						        + ") with ExemplarContext", t);
					}
				}
				
			}
			
		}
		catch (NoSuchMethodException e)
		{
			/* Do Nothing */
		}
		
		// Reached when neither constructor exists or is usable, for example a class whose only
		// constructors take other parameters, or one with a private no-argument constructor and no
		// annotation.
		throw new IllegalStateException("No suitable methods to instantiate instance(" + clazz.toString() + ")");
	}
	
}
