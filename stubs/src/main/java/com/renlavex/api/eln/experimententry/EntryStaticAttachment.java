// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

/**
 * A static file attached to an entry. The project only passes it through.
 */
public class EntryStaticAttachment {
}
