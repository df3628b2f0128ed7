// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.reportbuilder.shared;

/**
 * Summary of a report builder template.
 */
public class RbTemplateInfo {

    private final String templateId;

    public RbTemplateInfo(RbTemplate template) {
        this.templateId = template.getTemplateId();
    }

    public String getTemplateId() {
        return templateId;
    }
}
