// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

/**
 * Where an entry sits, or is to be placed, in a notebook experiment.
 */
public class ExperimentEntryPosition {
    private final Long notebookExperimentTabId;
    private final int order;
    private final int columnSpan;
    private final int columnOrder;

    public ExperimentEntryPosition(Long notebookExperimentTabId, int order, int columnSpan, int columnOrder) {
        this.notebookExperimentTabId = notebookExperimentTabId;
        this.order = order;
        this.columnSpan = columnSpan;
        this.columnOrder = columnOrder;
    }

    public Long getNotebookExperimentTabId() {
        return notebookExperimentTabId;
    }

    public int getOrder() {
        return order;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getColumnOrder() {
        return columnOrder;
    }
}
