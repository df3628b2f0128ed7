// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

public interface ExemplarContextProxy {
    ClassLoader getPluginClassLoader();

    DataMgmtServerProxy getDataMgmtServerProxy();

    ClientCallbackOperationsProxy getClientCallbackProxy();

    Map<String, String> getAnalyticPreferences();

    UserProxy getUser();

    <T> T getInstance(Class<T> clazz);

    /**
     * The project's implementation returns an org.slf4j.Logger; this JDK-only stand-in declares Object so that
     * the covariant override compiles without a logging library on the stand-in's classpath.
     */
    Object getLogger();

    byte[] getClassLoaderResource(String path) throws URISyntaxException, IOException;

    DataRecordManagerProxy getDataRecordManagerProxy();
}
