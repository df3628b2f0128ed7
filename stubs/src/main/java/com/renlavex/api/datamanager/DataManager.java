// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datamanager;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/** Bulk data import and export of the host. */
public interface DataManager {

    /** Imports records from exported XML bytes under the given parent record. */
    default void importFromXml(User user, DataRecord parentRecord, byte[] xmlBytes, String fileName,
            boolean flag, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }
}
