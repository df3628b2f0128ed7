// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datamgmtserver;

import com.renlavex.api.charts.DashboardManager;
import com.renlavex.api.contentbuilder.ContentBuilderManager;
import com.renlavex.api.datamanager.DataManager;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.email.EmailManager;
import com.renlavex.api.homepage.HomepageManager;
import com.renlavex.api.icon.VeloxIconManager;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.portal.PortalManager;
import com.renlavex.api.portal.VeloxApp;
import com.renlavex.api.portal.VeloxAppInfo;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.reportbuilder.RbTemplateManager;
import com.renlavex.api.rulesengine.VeloxRuleManager;
import com.renlavex.api.scripting.ScriptManager;
import com.renlavex.api.servermanager.CallbackManagerRMI;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.EnbPredefinedFieldManager;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.servermanager.ServerVersionInfo;
import com.renlavex.api.servermanager.SubscriptionManager;
import com.renlavex.api.session.SessionManager;
import com.renlavex.api.system.AppLicenseInfo;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.textsearch.TextSearchManager;
import com.renlavex.api.theming.ThemeManager;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.api.user.UserManager;
import com.renlavex.api.user.VeloxUserManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.webhook.VeloxWebhookManager;
import com.renlavex.api.workflowmanager.WorkflowManager;

import java.rmi.RemoteException;

/**
 * Entry point to the host's managers. Most getters take the user the manager acts for.
 */
public interface DataMgmtServer {

    /**
     * The host hands out its local server here. In the stand-in that is the server last given to
     * setLocalInstance (the in-memory host gives each server it makes); with none, it is unsupported.
     */
    static DataMgmtServer getLocalInstance() throws ServerException, RemoteException {
        if (LocalInstance.server == null) {
            throw new UnsupportedOperationException("not supported by the host stand-in");
        }
        return LocalInstance.server;
    }

    /** Stand-in only: makes the given server this process's local server. */
    static void setLocalInstance(DataMgmtServer server) {
        LocalInstance.server = server;
    }

    /** Holds the stand-in's local server. */
    final class LocalInstance {
        private static volatile DataMgmtServer server;

        private LocalInstance() {
        }
    }

    SessionManager getSessionManager() throws ServerException, RemoteException;

    UserManager getUserManager() throws ServerException, RemoteException;

    VeloxUserManager getVeloxUserManager(User user) throws ServerException, RemoteException;

    SystemManager getSystemManager(User user) throws ServerException, RemoteException;

    DataManager getDataManager(User user) throws ServerException, RemoteException;

    CustomReportManager getCustomReportManager(User user) throws ServerException, RemoteException;

    ServerPluginManager getServerPluginManager(User user) throws ServerException, RemoteException;

    VeloxWebhookManager getVeloxWebhookManager(User user) throws ServerException, RemoteException;

    DataTypeManager getDataTypeManager(User user) throws ServerException, RemoteException;

    PickListManager getPickListManager(User user) throws ServerException, RemoteException;

    DataFieldDefinitionManager getDataFieldDefManager(User user) throws ServerException, RemoteException;

    WorkflowManager getWorkflowManager(User user) throws ServerException, RemoteException;

    UserGroupManager getUserGroupManager(User user) throws ServerException, RemoteException;

    DataRecordManager getDataRecordManager(User user) throws ServerException, RemoteException;

    SubscriptionManager getSubscriptionManager(User user) throws ServerException, RemoteException;

    TextSearchManager getTextSearchManager(User user) throws ServerException, RemoteException;

    NotebookExperimentManager getNotebookExperimentManager(User user) throws ServerException, RemoteException;

    VeloxRuleManager getVeloxRuleManager(User user) throws ServerException, RemoteException;

    EnbPredefinedFieldManager getEnbPredefinedFieldManager(User user) throws ServerException, RemoteException;

    ScriptManager getScriptManager(User user) throws ServerException, RemoteException;

    DashboardManager getDashboardManager(User user) throws ServerException, RemoteException;

    RbTemplateManager getRbTemplateManager(User user) throws ServerException, RemoteException;

    HomepageManager getHomepageManager(User user) throws ServerException, RemoteException;

    ThemeManager getThemeManager(User user) throws ServerException, RemoteException;

    EmailManager getEmailManager(User user) throws ServerException, RemoteException;

    VeloxIconManager getVeloxIconManager(User user) throws ServerException, RemoteException;

    ContentBuilderManager getContentBuilderManager(User user) throws ServerException, RemoteException;

    ServerVersionInfo getServerVersionInfo() throws ServerException, RemoteException;

    PortalManager getPortalManager() throws ServerException, RemoteException;

    boolean isOracle() throws RemoteException;

    boolean isMySQL() throws RemoteException;

    AppLicenseInfo getAppLicenseInfo(User user) throws ServerException, RemoteException;

    boolean isDevelopmentMode(User user) throws ServerException, RemoteException;

    VeloxAppInfo getVeloxAppInfo(User user) throws ServerException, RemoteException;

    VeloxApp getVeloxApp(User user) throws ServerException, RemoteException;

    default CallbackManagerRMI getCallbackManager() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }
}
