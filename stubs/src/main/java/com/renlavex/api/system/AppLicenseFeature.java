// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

/**
 * Core features of the host's app licence. ENFORCE_PLUGIN_FEATURES means plug-in features are
 * checked against the licence; in this stand-in it is always reported as enabled.
 */
public enum AppLicenseFeature {
    ENFORCE_PLUGIN_FEATURES,
    COLLABORATION,
    DASHBOARDING,
    SYSTEM_DASHBOARDING,
    DATA_TYPE_DESIGNER,
    DOCUMENT_MANAGER,
    ELN_LITE,
    E_NOTEBOOK,
    LIMS,
    SCRIPTING,
    WORKFLOW_MANAGER
}
