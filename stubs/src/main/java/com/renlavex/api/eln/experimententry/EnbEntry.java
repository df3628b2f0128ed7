// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

/**
 * Common view of a notebook experiment entry.
 */
public interface EnbEntry {

    enum EnbEntryType {
        Form, Table, Attachment, Plugin, Dashboard, Text, TempData,
        TemplateForm, TemplateTable, TemplateAttachment, TemplatePlugin, TemplateDashboard, TemplateText
    }

    long getExperimentEntryId();

    EnbEntryType getEnbEntryType();
}
