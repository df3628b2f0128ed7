// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.sapiocspshared.license;

/**
 * Licensable plug-in modules. getLicenseName() is the feature id looked for among the plug-in
 * features of the app licence.
 */
public enum SapioFoundationsLicense {
    ELN_E_SIGN("ELN E-Sign");

    private final String licenseName;

    SapioFoundationsLicense(String licenseName) {
        this.licenseName = licenseName;
    }

    public String getLicenseName() {
        return licenseName;
    }
}
