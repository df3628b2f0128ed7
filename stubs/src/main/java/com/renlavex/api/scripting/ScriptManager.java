// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.scripting;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Reads script projects.
 */
public interface ScriptManager {

    List<ScriptProjectData> getScriptProjectDataList(User user) throws ServerException, RemoteException;

    ScriptProject getProject(String guid, User user) throws ServerException, RemoteException;
}
