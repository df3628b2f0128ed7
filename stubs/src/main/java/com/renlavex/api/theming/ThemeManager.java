// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.theming;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** Host manager for themes. */
public interface ThemeManager {

    /** All system themes. */
    List<SystemTheme> getSystemThemeList(User user) throws RemoteException, ServerException;
}
