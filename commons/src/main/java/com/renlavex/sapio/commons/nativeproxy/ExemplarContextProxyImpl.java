/*
 * Stands in for an ExemplarContext on the native side, answering proxy calls by delegating to that
 * context. The user, client callback and record manager proxies are built once in the constructor
 * and handed out unchanged. The data management proxy is the shared process-wide one. getInstance
 * builds proxy-side managers reflectively, passing this object as their context, and caches one
 * per class; all other classes come from the wrapped context.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.AbstractManagerBaseProxy;
import com.renlavex.analytics.proxy.ClientCallbackOperationsProxy;
import com.renlavex.analytics.proxy.DataMgmtServerProxy;
import com.renlavex.analytics.proxy.DataRecordManagerProxy;
import com.renlavex.analytics.proxy.ExemplarContextProxy;
import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.classloadersupport.ExemplarResourceLoader;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * An implementation proxy for {@link ExemplarContextProxy} that will handle method calls from the native classloader and
 * redirect calls through to the instance of {@link ExemplarContext} that it was created with.
 */
public class ExemplarContextProxyImpl implements ExemplarContextProxy {
    private final ExemplarContext impl;
    private final UserProxyImpl userProxy;
    private final ClientCallbackOperationsProxyImpl clientCallbackProxy;
    private final DataRecordManagerProxyImpl dataRecordManagerProxy;
    /**
     * One manager instance per proxy manager class for this context, filled lazily by getInstance.
     */
    private final Map<Class<?>, Object> singletonProxyInstances = new HashMap<>();

    ExemplarContextProxyImpl(ExemplarContext exemplarContext) {
        impl = exemplarContext;
        userProxy = new UserProxyImpl(exemplarContext);
        clientCallbackProxy = new ClientCallbackOperationsProxyImpl(exemplarContext);
        dataRecordManagerProxy = new DataRecordManagerProxyImpl(exemplarContext);
    }

    @Override
    public ClassLoader getPluginClassLoader() {
        // Reads the plugin's class loader from the wrapped context's PluginProperties entry.
        return impl.get(PluginProperties.classLoader());
    }

    @Override
    public DataMgmtServerProxy getDataMgmtServerProxy() {
        // Not per context: every proxy returns the same shared instance.
        return DataMgmtServerProxyImpl.getInstance();
    }

    @Override
    public ClientCallbackOperationsProxy getClientCallbackProxy() {
        return clientCallbackProxy;
    }

    @Override
    public Map<String, String> getAnalyticPreferences() {
        try {
            User userImpl = userProxy.getUser();
            // Reads the restricted config preferences under the SapioAnalyticNativeExec key for
            // the context's user.
            Map<String, String> ret = impl.getDataMgmtServer().getSystemManager(userImpl).getPreferences(VeloxPrefType.RestrictedConfig, "SapioAnalyticNativeExec", userImpl);

            // A null result becomes an empty map so the defaults below still apply.
            if (ret == null) {
                ret = new HashMap<>();
            }
            // Each default is added only when its key is absent; for example, a result holding
            // only NativeRExecPath keeps that value and gains the RTransExecPath and
            // NativePyExecPath defaults.
            if (!ret.containsKey("RTransExecPath")) {
                ret.put("RTransExecPath", "/opt/sapiosciences/rtranslator/translate.sh");
            }
            if (!ret.containsKey("NativeRExecPath")) {
                ret.put("NativeRExecPath", "R");
            }
            if (!ret.containsKey("NativePyExecPath")) {
                ret.put("NativePyExecPath", "python3");
            }
            return ret;
        } catch (Exception e) {
            // Any failure in the lookup surfaces as an unchecked IllegalStateException carrying
            // the cause.
            throw new IllegalStateException("Unable to obtain restricted preferences.", e);
        }
    }

    @Override
    public UserProxy getUser() {
        return userProxy;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> clazz) {
        if (AbstractManagerBaseProxy.class.isAssignableFrom(clazz)) {
            // These proxy manager classes need to be passed the exemplar context's proxy implementation. This requires
            // us to do some custom lookups and handling.
            T instance = (T) singletonProxyInstances.get(clazz);
            if (instance == null) {
                try {
                    // The manager class must declare a constructor taking ExemplarContextProxy; it
                    // may be private, since access is forced.
                    Constructor<T> constructor = clazz.getDeclaredConstructor(ExemplarContextProxy.class);
                    constructor.setAccessible(true);
                    instance = constructor.newInstance(this);
                    // Cached only after construction succeeds, so a failed build is retried on the
                    // next call.
                    singletonProxyInstances.put(clazz, instance);
                } catch (Exception e) {
                    throw new IllegalStateException("Unable to construct manager class " + clazz.getName(), e);
                }
            }
            return instance;
        }
        // Classes outside the proxy manager hierarchy are resolved by the wrapped context itself.
        return impl.getInstance(clazz);
    }

    @Override
    public Logger getLogger() {
        return impl.getLogger();
    }

    @Override
    public byte[] getClassLoaderResource(String path) throws URISyntaxException, IOException {
        // Resource bytes come from the context's ExemplarResourceLoader for the given path.
        return impl.getInstance(ExemplarResourceLoader.class).getAllBytes(path);
    }

    @Override
    public DataRecordManagerProxy getDataRecordManagerProxy() {
        return dataRecordManagerProxy;
    }

    public ExemplarContext getImpl() {
        return impl;
    }
}
