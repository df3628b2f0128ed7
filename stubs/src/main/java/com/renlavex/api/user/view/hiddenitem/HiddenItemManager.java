// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user.view.hiddenitem;

/** Host manager for items a user has hidden; the project only names the type. */
public interface HiddenItemManager {
}
