/*
 * Adapts an AppLicenseInfo to the proxy interface, taking feature names as strings.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.AppLicenseInfoProxy;
import com.renlavex.api.system.AppLicenseFeature;
import com.renlavex.api.system.AppLicenseInfo;

public class AppLicenseInfoProxyImpl implements AppLicenseInfoProxy {

    private final AppLicenseInfo info;

    public AppLicenseInfoProxyImpl(AppLicenseInfo info) {
        this.info = info;
    }

    @Override
    public boolean isCoreFeatureEnabled(String coreFeatureName) {
        // Enum.valueOf needs the exact, case-sensitive constant name; any other string throws
        // IllegalArgumentException and null throws NullPointerException.
        AppLicenseFeature featureName = AppLicenseFeature.valueOf(coreFeatureName);
        return info.isCoreFeatureEnabled(featureName);
    }

    @Override
    public boolean isPluginFeatureEnabled(String featureId) { return info.isPluginFeatureEnabled(featureId); }
}
