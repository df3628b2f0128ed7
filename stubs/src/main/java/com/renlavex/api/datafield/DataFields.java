// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafield;

import java.io.Serializable;

/** The older field-set form of a record's values; the project only names it in signatures. */
public class DataFields implements Serializable {
    private static final long serialVersionUID = 1L;
}
