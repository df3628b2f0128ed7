// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.portal;

/**
 * Names of the app and of the account that owns it.
 */
public interface VeloxAppInfo {

    String getAppName();

    String getAccountName();
}
