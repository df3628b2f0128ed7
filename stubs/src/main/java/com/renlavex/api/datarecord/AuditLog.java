// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

/** The audit log service of the host; the project only obtains and passes it around. */
public interface AuditLog {
}
