/*
 * Exposes the local data management server to proxy callers through one lazily created shared
 * instance, converting user proxies back to users and wrapping results in proxies.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.AppLicenseInfoProxy;
import com.renlavex.analytics.proxy.DataMgmtServerProxy;
import com.renlavex.analytics.proxy.ExemplarProxyServerException;
import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.system.AppLicenseInfo;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

public class DataMgmtServerProxyImpl implements DataMgmtServerProxy {
    private static DataMgmtServer RUNTIME = null;
    private static DataMgmtServerProxyImpl INSTANCE = null;

    public static DataMgmtServer getImpl() throws ServerException, RemoteException {
        // The local server is fetched on first use, and the same reference is returned afterwards.
        if (RUNTIME == null) {
            RUNTIME = DataMgmtServer.getLocalInstance();
        }
        return RUNTIME;
    }

    public static DataMgmtServerProxyImpl getInstance() {
        // Every caller shares this one instance, so it holds no per-user state.
        if (INSTANCE == null) {
            INSTANCE = new DataMgmtServerProxyImpl();
        }
        return INSTANCE;
    }

    @Override
    public AppLicenseInfoProxy getAppLicenseInfo(UserProxy userProxy) throws ExemplarProxyServerException {
        try {
            // Casts the proxy to UserProxyImpl; any other proxy type, like any server failure,
            // ends in the wrapping exception below.
            User user = UserProxyImpl.getImpl(userProxy);
            AppLicenseInfo appLicenseInfo = getImpl().getAppLicenseInfo(user);
            return new AppLicenseInfoProxyImpl(appLicenseInfo);
        } catch (Exception e) {
            throw new ExemplarProxyServerException("Unable to get app license info.", e);
        }
    }
}
