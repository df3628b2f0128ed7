// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.user.User;

/** The form of a server plug-in context that can be handed to the plug-in manager. */
public interface RemoteServerPluginContext {

    User getUser();

    DataMgmtServer getDataMgmtServer();

    DataRecordManager getDataRecordManager();

    NotebookExperiment getNotebookExperiment();

    /** The caller's user object for this run, or null. */
    Object getContextData();
}
