// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * A template that notebook experiments are created from.
 */
public interface TemplateExperiment {

    String getTemplateName();

    Integer getTemplateVersion();

    AccessLevel getAccessLevel();
}
