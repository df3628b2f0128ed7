// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.messagetemplate;

/** A message template stored on the host; the project only carries it in lists. */
public class VeloxStringTemplate {
}
