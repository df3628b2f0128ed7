// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry.interfaces;

/**
 * Marks an entry that can carry static attachments. The project only passes it through.
 */
public interface HasStaticAttachment<T> {
}
