// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.deployment;

/** Kind of file deployed to the server; the project names no kind. */
public enum ServerDeploymentFileType {
}
