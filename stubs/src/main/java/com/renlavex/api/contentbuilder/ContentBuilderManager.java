// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.contentbuilder;

/**
 * Manager for content builder templates. The project only obtains it.
 */
public interface ContentBuilderManager {
}
