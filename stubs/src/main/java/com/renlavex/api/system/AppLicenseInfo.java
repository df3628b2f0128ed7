// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The host's app licence as seen by plug-ins. Built only through {@link AppLicenseInfoBuilder}.
 * <p>
 * Licence checks stay in force in this stand-in: plug-in feature enforcement is always on
 * ({@link #ENFORCE_PLUGIN_FEATURES}, and {@link AppLicenseFeature#ENFORCE_PLUGIN_FEATURES} is always
 * reported enabled), and the licence lists no plug-in features, so every plug-in feature check
 * refuses. There is no way to switch enforcement off or to add plug-in features.
 */
public final class AppLicenseInfo {

    /** Plug-in feature enforcement is always on. */
    public static final boolean ENFORCE_PLUGIN_FEATURES = true;

    private final Set<AppLicenseFeature> coreFeatures;
    private final boolean saas;
    private final int apiUsers;
    private final int concurrentUserCount;
    private final int scriptUsers;

    AppLicenseInfo(Set<AppLicenseFeature> coreFeatures, boolean saas, int apiUsers, int concurrentUserCount,
            int scriptUsers) {
        EnumSet<AppLicenseFeature> features = EnumSet.noneOf(AppLicenseFeature.class);
        features.addAll(coreFeatures);
        features.add(AppLicenseFeature.ENFORCE_PLUGIN_FEATURES);
        this.coreFeatures = Collections.unmodifiableSet(features);
        this.saas = saas;
        this.apiUsers = apiUsers;
        this.concurrentUserCount = concurrentUserCount;
        this.scriptUsers = scriptUsers;
    }

    /** ENFORCE_PLUGIN_FEATURES is always enabled; other core features as built. */
    public boolean isCoreFeatureEnabled(AppLicenseFeature feature) {
        if (feature == AppLicenseFeature.ENFORCE_PLUGIN_FEATURES) {
            return ENFORCE_PLUGIN_FEATURES;
        }
        return coreFeatures.contains(feature);
    }

    /** Plug-in feature ids in the licence: always empty in this stand-in. */
    public Set<String> getPluginFeatureSet() {
        return Collections.emptySet();
    }

    /** No plug-in feature is licensed in this stand-in. */
    public boolean isPluginFeatureEnabled(String featureId) {
        return false;
    }

    public boolean isWorkflowManager() {
        return coreFeatures.contains(AppLicenseFeature.WORKFLOW_MANAGER);
    }

    /** Page size the licence imposes on queries; null means no limit is set. */
    public Integer getQueryPageSize() {
        return null;
    }

    public boolean isSaas() {
        return saas;
    }

    public int getApiUsers() {
        return apiUsers;
    }

    public int getConcurrentUserCount() {
        return concurrentUserCount;
    }

    public int getScriptUsers() {
        return scriptUsers;
    }
}
