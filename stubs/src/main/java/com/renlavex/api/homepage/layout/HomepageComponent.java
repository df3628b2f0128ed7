// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.homepage.layout;

/**
 * One component of a homepage layout. The project only passes this type through.
 */
public class HomepageComponent {
}
