// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.accession;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Hands out values of accession sequences.
 */
public interface AccessionManager {

    void setAccessionValue(AccessionCriteria accessionCriteria, long value, User user) throws ServerException, RemoteException;

    Long getNextAccessionValue(AccessionCriteria accessionCriteria, User user) throws ServerException, RemoteException;

    List<Long> getNextAccessionValueBatch(AccessionCriteria accessionCriteria, int numberOfValues, User user)
            throws ServerException, RemoteException;
}
