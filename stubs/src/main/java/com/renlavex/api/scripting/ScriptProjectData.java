// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.scripting;

/**
 * Summary of a script project, as listed by the script manager.
 */
public interface ScriptProjectData {

    String getGuid();
}
