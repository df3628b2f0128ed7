/*
 * Caches one object per requested class for a single ExemplarContext. getInstance returns the
 * cached object or builds one on first use. Building tries the platform API managers first, using
 * the context's data server and user. If none matches, it follows an optional
 * DefaultSingletonClass redirect and then tries reflection: first a constructor taking
 * ExemplarContext, then a no-arg constructor. setInstance lets callers store their own object, and
 * recreateInstance drops the cached object so the next build is fresh.
 */
package com.renlavex.sapio.commons.exemplar.context.singleton;

import com.renlavex.api.datamanager.DataManager;
import com.renlavex.api.datarecord.AuditLog;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.portal.PortalAccountManager;
import com.renlavex.api.portal.PortalManager;
import com.renlavex.api.portal.PortalUserManager;
import com.renlavex.api.portal.VeloxAppConfigManager;
import com.renlavex.api.portal.VeloxAppManager;
import com.renlavex.api.portal.VeloxDatabaseManager;
import com.renlavex.api.portal.VeloxSynergyManager;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.scripting.ScriptManager;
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
import com.renlavex.api.user.VeloxUserManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflowmanager.WorkflowManager;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class ContextSingletonManagerImpl implements ContextSingletonManager {
    private final ExemplarContext exemplarContext;

    /**
     * Objects are stored under the class that was requested, so an object built from a
     * DefaultSingletonClass redirect is cached under the annotated type.
     */
    private final Map<Class<?>, Object> singletonInstances = new HashMap<>();

    public ContextSingletonManagerImpl(ExemplarContext exemplarContext) {
        this.exemplarContext = exemplarContext;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> clazz) {
        // clazz.cast(null) returns null, so the null placeholder left by recreateInstance counts
        // as missing and triggers a new build.
        T instance = clazz.cast(singletonInstances.get(clazz));
        if (instance == null) {
            instance = constructInstance(clazz);
            // Storing happens only after construction succeeds; a failed build throws and leaves
            // no entry behind.
            singletonInstances.put(clazz, instance);
        }

        return instance;
    }

    @Override
    public <T> void setInstance(Class<? super T> clazz, T instance, boolean overwriteIfPresent) {
        if (instance == null) {
            // Null is reserved to mean "not built yet", so callers cannot store it.
            throw new NullPointerException("Can't set instance to null");
        }
        // containsKey is true even for a null placeholder, so with overwriteIfPresent false any
        // class ever stored, recreated or built is refused.
        if(!overwriteIfPresent && singletonInstances.containsKey(clazz)) {
            throw new IllegalStateException("Can't overwrite instance of class that is already present");
        }

        singletonInstances.put(clazz, instance);
    }

    @Override
    public <T> T recreateInstance(Class<T> clazz) {
        // The entry is set to null rather than removed, and getInstance treats null as missing, so
        // the old object is dropped and a new one is built and cached at once.
        singletonInstances.put(clazz, null);
        return getInstance(clazz);
    }

    @SuppressWarnings("unchecked")
    private <T> T constructInstance(Class<T> clazz) {
        try {
            // A match here returns before any reflection, and any failure from the server calls
            // becomes IllegalStateException.
            T retObject = constructApiInstance(clazz);
            if(retObject != null) {
                return retObject;
            }
        } catch (Throwable t) {
            throw new IllegalStateException("Failed to instantiate api object instance", t);
        }
        // For example, if an interface Foo is annotated with FooImpl, the lookup below builds a
        // FooImpl, which is still cached under Foo; the cast to Class<T> is unchecked.
        DefaultSingletonClass defaultClass = clazz.getAnnotation(DefaultSingletonClass.class);
        if (defaultClass != null) {
            clazz = (Class<T>) defaultClass.value();
        }

        try {
            Constructor<T> exemplarContextConstructor = null;
            boolean isAccessible = false;
            try {
                // getConstructor finds public constructors only, and a public one needs no access
                // override.
                exemplarContextConstructor = clazz.getConstructor(ExemplarContext.class);
                isAccessible = true;
            } catch (Throwable t) {
            }

            if(exemplarContextConstructor == null) {
                try {
                    exemplarContextConstructor = clazz.getDeclaredConstructor(ExemplarContext.class);
                    // getDeclaredConstructor also finds non-public constructors; isAccessible is
                    // false for these unless access was already overridden.
                    isAccessible = exemplarContextConstructor.isAccessible();
                } catch (Throwable t) {
                }
            }

            if(exemplarContextConstructor == null) {
                throw new NoSuchMethodException();
            }

            // A non-public constructor is opened only when it carries IgnoreAccessRestriction;
            // without it, the code falls through to the no-arg attempt.
            if(!isAccessible && exemplarContextConstructor.getAnnotation(IgnoreAccessRestriction.class) != null) {
                exemplarContextConstructor.setAccessible(true);
                isAccessible = true;
            }

            if(isAccessible) {
                try {
                    return exemplarContextConstructor.newInstance(exemplarContext);
                } catch (Throwable t) {
                    // A constructor that is found but throws is not retried with the no-arg path;
                    // the failure ends the build.
                    throw new IllegalStateException("Failed to instantiate instance("+clazz.toString()+") with ExemplarContext", t);
                }
            }
        } catch (NoSuchMethodException e1) {
            //Ok, keep trying
        }

        try {
            // Throws NoSuchMethodException when no no-arg constructor exists, which skips straight
            // to the final exception.
            Constructor<T> emptyConstructor = clazz.getDeclaredConstructor();
            boolean isAccessible = false;
            try {
                // If the no-arg constructor is not public this lookup fails, and emptyConstructor
                // keeps the non-public one from above with isAccessible still false.
                emptyConstructor = clazz.getConstructor();
                isAccessible = true;
            } catch (Throwable t) {
            }

            // Not reached after a successful getDeclaredConstructor, because emptyConstructor is
            // already set.
            if(emptyConstructor == null) {
                try {
                    emptyConstructor = clazz.getDeclaredConstructor();
                    isAccessible = emptyConstructor.isAccessible();
                } catch (Throwable t) {
                }
            }

            if(emptyConstructor == null) {
                throw new NoSuchMethodException();
            }

            // As with the context constructor, a non-public no-arg constructor is used only with
            // IgnoreAccessRestriction.
            if(!isAccessible && emptyConstructor.getAnnotation(IgnoreAccessRestriction.class) != null) {
                emptyConstructor.setAccessible(true);
                isAccessible = true;
            }

            if(isAccessible) {
                try {
                    return emptyConstructor.newInstance();
                } catch (Throwable t) {
                    throw new IllegalStateException("Failed to instantiate instance("+clazz.toString()+") with ExemplarContext", t);
                }
            }
        } catch (NoSuchMethodException e2) {
        }

        // Reached when no constructor can be used, for example when a class has only a private
        // no-arg constructor without the annotation.
        throw new IllegalStateException("No suitable methods to instantiate instance("+clazz.toString()+")");
    }

    @SuppressWarnings("unchecked")
    private <T> T constructApiInstance(Class<T> clazz) throws RemoteException, ServerException {
        if(clazz == SessionManager.class) {
            // Session and user managers, server version info and the portal manager are taken from
            // the server without a user; the other server managers are taken for the context's
            // user.
            return clazz.cast(exemplarContext.getDataMgmtServer().getSessionManager());
        } else if(clazz == UserManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getUserManager());
        } else if(clazz == SystemManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getSystemManager(exemplarContext.getUser()));
        } else if(clazz == DataManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getDataManager(exemplarContext.getUser()));
        } else if(clazz == CustomReportManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getCustomReportManager(exemplarContext.getUser()));
        } else if(clazz == DataTypeManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getDataTypeManager(exemplarContext.getUser()));
        } else if(clazz == PickListManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getPickListManager(exemplarContext.getUser()));
        } else if(clazz == DataFieldDefinitionManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getDataFieldDefManager(exemplarContext.getUser()));
        } else if(clazz == WorkflowManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getWorkflowManager(exemplarContext.getUser()));
        } else if(clazz == UserGroupManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getUserGroupManager(exemplarContext.getUser()));
        } else if(clazz == ServerPluginManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getServerPluginManager(exemplarContext.getUser()));
        } else if(clazz == DataRecordManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getDataRecordManager(exemplarContext.getUser()));
        } else if(clazz == SubscriptionManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getSubscriptionManager(exemplarContext.getUser()));
        } else if(clazz == TextSearchManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getTextSearchManager(exemplarContext.getUser()));
        } else if(clazz == NotebookExperimentManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getNotebookExperimentManager(exemplarContext.getUser()));
        } else if(clazz == EnbPredefinedFieldManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getEnbPredefinedFieldManager(exemplarContext.getUser()));
        } else if(clazz == ServerVersionInfo.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getServerVersionInfo());
        } else if(clazz == ScriptManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getScriptManager(exemplarContext.getUser()));
        } else if(clazz == VeloxUserManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getVeloxUserManager(exemplarContext.getUser()));
        } else if(clazz == AuditLog.class) {
            // The audit log is taken from the user object, not from the data server.
            return clazz.cast(exemplarContext.getUser().getAuditLog());
        } else if(clazz == PortalManager.class) {
            return clazz.cast(exemplarContext.getDataMgmtServer().getPortalManager());
        } else if(clazz == PortalAccountManager.class) {
            // The portal sub-managers go through getInstance, so one cached PortalManager serves
            // all six; the first request for any of them also builds and caches it.
            return clazz.cast(getInstance(PortalManager.class).getPortalAccountManager());
        } else if(clazz == PortalUserManager.class) {
            return clazz.cast(getInstance(PortalManager.class).getPortalUserManager());
        } else if(clazz == VeloxDatabaseManager.class) {
            return clazz.cast(getInstance(PortalManager.class).getVeloxDatabaseManager());
        } else if(clazz == VeloxSynergyManager.class) {
            return clazz.cast(getInstance(PortalManager.class).getVeloxSynergyManager());
        } else if(clazz == VeloxAppManager.class) {
            return clazz.cast(getInstance(PortalManager.class).getVeloxAppManager());
        } else if(clazz == VeloxAppConfigManager.class) {
            return clazz.cast(getInstance(PortalManager.class).getVeloxAppConfigManager());
        } else  {
            return null;
        }
    }
}
