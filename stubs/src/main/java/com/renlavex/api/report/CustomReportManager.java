// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.report;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** Runs and stores custom reports. */
public interface CustomReportManager {

    /** Runs the report and returns it with its result rows filled in. */
    CustomReport runCustomReport(CustomReport customReport, User user) throws ServerException, RemoteException;

    CustomReport runCustomReport(User user, CustomReport customReport) throws ServerException, RemoteException;

    /** Runs the report and returns the matching records. */
    List<DataRecord> runCustomReportForRecords(CustomReport customReport, User user) throws ServerException, RemoteException;

    /** Adds a column for every field of the data type to the report and returns it. */
    CustomReport addAllDataFields(String dataTypeName, CustomReport customReport) throws ServerException, RemoteException;

    List<CustomReport> getReportList(User user) throws ServerException, RemoteException;

    List<CustomReport> getSystemReportList(User user) throws ServerException, RemoteException;

    void deleteCustomReport(long customReportId, User user) throws ServerException, RemoteException;
}
