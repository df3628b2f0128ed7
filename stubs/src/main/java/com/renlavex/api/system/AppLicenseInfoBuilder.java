// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import java.util.EnumSet;
import java.util.Set;

/**
 * Builds an {@link AppLicenseInfo} from core feature flags and user counts. It offers no way to
 * add plug-in features or to turn plug-in feature enforcement off.
 */
public class AppLicenseInfoBuilder {
    private final Set<AppLicenseFeature> coreFeatures = EnumSet.noneOf(AppLicenseFeature.class);
    private boolean saas;
    private int apiUsers;
    private int concurrentUserCount;
    private int scriptUsers;

    public AppLicenseInfoBuilder() {
    }

    private AppLicenseInfoBuilder feature(AppLicenseFeature feature, boolean enabled) {
        if (enabled) {
            coreFeatures.add(feature);
        } else {
            coreFeatures.remove(feature);
        }
        return this;
    }

    public AppLicenseInfoBuilder apiUsers(int apiUsers) {
        this.apiUsers = apiUsers;
        return this;
    }

    public AppLicenseInfoBuilder saas(boolean saas) {
        this.saas = saas;
        return this;
    }

    public AppLicenseInfoBuilder concurrentUserCount(int concurrentUserCount) {
        this.concurrentUserCount = concurrentUserCount;
        return this;
    }

    public AppLicenseInfoBuilder scriptUsers(int scriptUsers) {
        this.scriptUsers = scriptUsers;
        return this;
    }

    public AppLicenseInfoBuilder collaboration(boolean enabled) {
        return feature(AppLicenseFeature.COLLABORATION, enabled);
    }

    public AppLicenseInfoBuilder dashboarding(boolean enabled) {
        return feature(AppLicenseFeature.DASHBOARDING, enabled);
    }

    public AppLicenseInfoBuilder systemDashboarding(boolean enabled) {
        return feature(AppLicenseFeature.SYSTEM_DASHBOARDING, enabled);
    }

    public AppLicenseInfoBuilder dataTypeDesigner(boolean enabled) {
        return feature(AppLicenseFeature.DATA_TYPE_DESIGNER, enabled);
    }

    public AppLicenseInfoBuilder documentManager(boolean enabled) {
        return feature(AppLicenseFeature.DOCUMENT_MANAGER, enabled);
    }

    public AppLicenseInfoBuilder elnLite(boolean enabled) {
        return feature(AppLicenseFeature.ELN_LITE, enabled);
    }

    public AppLicenseInfoBuilder eNotebook(boolean enabled) {
        return feature(AppLicenseFeature.E_NOTEBOOK, enabled);
    }

    public AppLicenseInfoBuilder lims(boolean enabled) {
        return feature(AppLicenseFeature.LIMS, enabled);
    }

    public AppLicenseInfoBuilder scripting(boolean enabled) {
        return feature(AppLicenseFeature.SCRIPTING, enabled);
    }

    public AppLicenseInfo build() {
        return new AppLicenseInfo(coreFeatures, saas, apiUsers, concurrentUserCount, scriptUsers);
    }
}
