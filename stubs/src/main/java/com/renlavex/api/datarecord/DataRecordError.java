// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

import java.io.Serializable;

/** A per-record error reported by a bulk update; the project only passes these around. */
public class DataRecordError implements Serializable {
    private static final long serialVersionUID = 1L;
}
