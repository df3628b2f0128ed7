// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookmanager;

/**
 * Filters for listing template experiments. The project only passes it through.
 */
public class TemplateExperimentQueryCriteria {
}
