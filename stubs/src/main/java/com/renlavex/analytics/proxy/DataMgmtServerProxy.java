// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

public interface DataMgmtServerProxy {
    AppLicenseInfoProxy getAppLicenseInfo(UserProxy userProxy) throws ExemplarProxyServerException;
}
