// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.directive;

/** Tells the client to go to the home page. */
public class HomepageDirective implements PluginDirective {

    public HomepageDirective() {
    }
}
