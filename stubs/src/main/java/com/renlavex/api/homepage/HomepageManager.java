// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.homepage;

import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Reads and stores homepage layouts.
 */
public interface HomepageManager {

    List<HomepageLayout> getHomepageLayoutList(User user) throws ServerException, RemoteException;
}
