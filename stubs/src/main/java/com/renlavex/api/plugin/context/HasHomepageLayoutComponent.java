// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.context;

import com.renlavex.api.homepage.layout.HomepageComponent;

/** Mix-in for plug-in contexts that carry this value. */
public interface HasHomepageLayoutComponent {

    HomepageComponent getHomepageLayoutComponent();
}
