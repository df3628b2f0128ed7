// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

/**
 * A tab of a notebook experiment. Tabs are equal when they have the same experiment ID and tab ID,
 * whatever their name or order.
 */
public class NotebookExperimentTab {
    private final long notebookExperimentId;
    private final long notebookExperimentTabId;
    private String notebookExperimentTabName;
    private int tabOrder;

    public NotebookExperimentTab(long notebookExperimentId, long notebookExperimentTabId,
            String notebookExperimentTabName) {
        this.notebookExperimentId = notebookExperimentId;
        this.notebookExperimentTabId = notebookExperimentTabId;
        this.notebookExperimentTabName = notebookExperimentTabName;
    }

    public long getNotebookExperimentId() {
        return notebookExperimentId;
    }

    public long getNotebookExperimentTabId() {
        return notebookExperimentTabId;
    }

    public String getNotebookExperimentTabName() {
        return notebookExperimentTabName;
    }

    public void setNotebookExperimentTabName(String notebookExperimentTabName) {
        this.notebookExperimentTabName = notebookExperimentTabName;
    }

    public Integer getTabOrder() {
        return tabOrder;
    }

    public void setTabOrder(int tabOrder) {
        this.tabOrder = tabOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotebookExperimentTab)) {
            return false;
        }
        NotebookExperimentTab other = (NotebookExperimentTab) o;
        return notebookExperimentId == other.notebookExperimentId
                && notebookExperimentTabId == other.notebookExperimentTabId;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(notebookExperimentId) + Long.hashCode(notebookExperimentTabId);
    }

    @Override
    public String toString() {
        return "NotebookExperimentTab[" + notebookExperimentTabId + ", " + notebookExperimentTabName + "]";
    }
}
