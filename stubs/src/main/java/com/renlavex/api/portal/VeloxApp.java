// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.portal;

import java.time.ZonedDateTime;

/**
 * The app (tenant) the server runs for.
 */
public interface VeloxApp {

    ZonedDateTime getAppLicenseDateCreated();
}
