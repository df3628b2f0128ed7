// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

/** A server property reported by the host; the project only names the type. */
public class ServerPropertyInfo {
}
