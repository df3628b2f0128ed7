/*
 * Orders experiment entries by the order of their tabs, looked up in a map keyed by tab ID, and by
 * entry order only when both entries sit in the same tab.
 */
package com.renlavex.sapio.commons.exemplar.eln;

import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Implementation of a compare method for sorting a list of Experiment Entries by their tab
 * and entry order.
 */
public class ExperimentEntryComparator implements Comparator<ExperimentEntry> {
    private final HashMap<Long, NotebookExperimentTab> tabIdsToTab;

    public ExperimentEntryComparator(HashMap<Long, NotebookExperimentTab> tabIdsToTab) {
        this.tabIdsToTab = tabIdsToTab;
    }

    @Override
    public int compare(ExperimentEntry e1, ExperimentEntry e2) {
        // Entries in different tabs are ranked by tab order alone. Both tab IDs must be keys in
        // the map. Two different tabs with equal tab order compare as 0.
        if (!e1.getNotebookExperimentTabId().equals(e2.getNotebookExperimentTabId())) {
            NotebookExperimentTab e1Tab = tabIdsToTab.get(e1.getNotebookExperimentTabId());
            NotebookExperimentTab e2Tab = tabIdsToTab.get(e2.getNotebookExperimentTabId());
            return e1Tab.getTabOrder().compareTo(e2Tab.getTabOrder());
        }
        // Same tab: an entry with order 3 sorts before one with order 5, because the result is
        // negative.
        return new Integer(e1.getOrder()).compareTo(new Integer(e2.getOrder()));
    }
}
