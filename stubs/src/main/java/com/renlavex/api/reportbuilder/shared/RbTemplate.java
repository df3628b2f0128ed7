// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.reportbuilder.shared;

/**
 * A report builder template, identified by its template ID.
 */
public class RbTemplate {

    private String templateId;

    public RbTemplate() {
    }

    public RbTemplate(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
