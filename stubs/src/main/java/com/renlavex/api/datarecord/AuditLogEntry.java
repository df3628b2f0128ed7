// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import java.io.Serializable;

/** One audit log entry; the project only passes these around. */
public class AuditLogEntry implements Serializable {
    private static final long serialVersionUID = 1L;
}
