// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

import java.util.Map;

/**
 * HTML banner shown on a notebook experiment.
 */
public class NotebookExperimentBanner {
    private String htmlString;
    private Map<String, String> htmlParameters;

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    public Map<String, String> getHtmlParameters() {
        return htmlParameters;
    }

    public void setHtmlParameters(Map<String, String> htmlParameters) {
        this.htmlParameters = htmlParameters;
    }
}
