// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * How locations are assigned in a notebook experiment. The project declares no constants of it.
 */
public enum LocationAssignmentType {
}
