/*
 * Keeps dashboard definitions in memory so that stored dashboards can be listed by scope and
 * deleted by guid, while every other query throws UnsupportedOperationException.
 * storeDashboardDefinition assigns a fresh random guid and indexes the dashboard in two static
 * maps, one keyed by its home scope and one by guid. getDashboards reads only the scope index, and
 * deleteDashboardDefinition uses the guid index to find the entry to drop from the scope index.
 * Because both maps are static, all instances share one store, and dashboards persist across
 * instances until deleted.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.charts.DashboardDefinition;
import com.renlavex.api.charts.DashboardManager;
import com.renlavex.api.charts.DashboardScope;
import com.renlavex.api.charts.data.ChartDataRetrievalParams;
import com.renlavex.api.charts.data.ChartDataSource;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DashboardManagerMock implements DashboardManager {

  /** Maps dashboards to their respective home scopes. */
  private static final Multimap<DashboardScope, DashboardDefinition> dashboardsByScope =
      HashMultimap.create();

  /** Maps dashboards to their respective guids. */
  private static final Map<String, DashboardDefinition> dashboardsByGuid = new HashMap<>();

  /**
   * Data-type filtering, chart data, guid lookups and report lookups are not backed by the maps,
   * so these calls fail at once instead of returning empty results.
   */
  public List<DashboardDefinition> getDashboardDefinitionsWithAllDataTypes(
      Set<String> dataTypeNames, EnumSet<DashboardScope> scopes, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  public List<DashboardDefinition> getDashboardDefinitionsWithOnlyDataTypes(
      Set<String> dataTypeNames, EnumSet<DashboardScope> scopes, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  public List<ChartDataSource> getChartData(ChartDataRetrievalParams retrievalParams,
      User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  public DashboardDefinition getDashboard(String guid, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  public List<DashboardDefinition> getDashboardsWithGuids(
      Collection<String> guids, User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  @Override
  public List<DashboardDefinition> getDashboards(
      EnumSet<DashboardScope> scopes, User user) throws RemoteException, ServerException {
    // Results are grouped by scope in the EnumSet's iteration order, which is the enum's
    // declaration order; order within one scope follows the HashMultimap and is unspecified. An
    // empty scope set yields an empty list.
    List<DashboardDefinition> dashboards = new ArrayList<>();

    for (DashboardScope scope : scopes) {
      Collection<DashboardDefinition> scopeDashboards = dashboardsByScope.get(scope);
      if (!IterableUtil.isBlank(scopeDashboards)) {
        dashboards.addAll(scopeDashboards);
      }
    }

    return dashboards;
  }

  public List<DashboardDefinition> getDashboardsCompatibleWithDataTypes(
      Set<String> dataTypeNames, EnumSet<DashboardScope> scopes, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  public List<DashboardDefinition> getDashboardsForReport(int reportId, User user)
      throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  public DashboardDefinition storeDashboardDefinition(
      DashboardDefinition dashboard, User user) throws RemoteException, ServerException {
    // Any guid already on the dashboard is overwritten, so storing the same object twice leaves it
    // under two guids.
    String guid = UUID.randomUUID().toString();
    dashboard.setDashboardGuid(guid);
    // The scope is read once here; deletion later uses the scope the dashboard reports at that
    // time.
    dashboardsByScope.put(dashboard.getDashboardScope(), dashboard);
    dashboardsByGuid.put(guid, dashboard);
    return dashboard;
  }

  public void deleteDashboardDefinition(
      String dashboardGuid, User user) throws RemoteException, ServerException {
    // The guid entry is removed first because its value is the object needed to locate the
    // matching scope entry.
    DashboardDefinition dashboard = dashboardsByGuid.remove(dashboardGuid);
    dashboardsByScope.remove(dashboard.getDashboardScope(), dashboard);
  }
}
