// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * A reusable protocol template. The project only passes it through.
 */
public interface ProtocolTemplate {
}
