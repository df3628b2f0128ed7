// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import java.io.Serializable;

/** A pending approval of a record change; the project only passes these around. */
public class DataRecordApproval implements Serializable {
    private static final long serialVersionUID = 1L;
}
