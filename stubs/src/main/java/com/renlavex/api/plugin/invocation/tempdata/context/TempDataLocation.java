// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.tempdata.context;

/**
 * Where a temporary-data table is shown (notebook entry, homepage, record view).
 */
public enum TempDataLocation {
    ELN,
    HOMEPAGE,
    IDV
}
