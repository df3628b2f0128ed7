// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** The host's manager of rules. */
public interface VeloxRuleManager {

    /** The on-save rules defined on the system. */
    default List<VeloxOnSaveRule> getVeloxRules(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }
}
