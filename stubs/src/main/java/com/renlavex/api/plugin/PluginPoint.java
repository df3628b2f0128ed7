// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** The point of the host from which a plug-in is run. */
public enum PluginPoint {
    TASKENTRY,
    TASKSUBMIT,
    TASKTOOLBAR,
    TASKFORMTOOLBAR,
    TASKTABLETOOLBAR,
    ONSAVE,
    ONDELETE,
    ONLOCK,
    SELECTIONDATAFIELD,
    EXPERIMENTENTRYINITIALIZATION,
    EXPERIMENTENTRYVALIDATION
}
