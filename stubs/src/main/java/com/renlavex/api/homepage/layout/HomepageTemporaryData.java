// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.homepage.layout;

/**
 * Temporary data shown by a homepage component. The project only names the type.
 */
public class HomepageTemporaryData {
}
