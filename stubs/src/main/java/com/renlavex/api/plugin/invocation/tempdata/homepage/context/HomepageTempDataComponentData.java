// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.tempdata.homepage.context;

/**
 * Data of a temporary-data component; the project only passes it through, so it carries nothing here.
 */
public class HomepageTempDataComponentData {
}
