// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * Summary of one version of a template experiment.
 */
public class TemplateExperimentInfo {
    private final Long templateId;
    private final String templateName;
    private final Integer templateVersion;

    public TemplateExperimentInfo(Long templateId, String templateName, Integer templateVersion) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.templateVersion = templateVersion;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Integer getTemplateVersion() {
        return templateVersion;
    }
}
