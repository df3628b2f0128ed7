// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.scripting;

/**
 * A server script. The project only holds it in lists.
 */
public class Script {
}
