// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * Who may use a template experiment.
 */
public enum AccessLevel {
    Public
}
