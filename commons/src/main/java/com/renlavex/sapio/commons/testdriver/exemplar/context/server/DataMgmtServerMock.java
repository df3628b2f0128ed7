/*
 * Provides an in-memory DataMgmtServer whose managers are mocks tied to one ExemplarContextMock.
 * The constructor builds the user, session and system-log mocks and then registers the server as
 * the local instance. Most other getters create their manager on the first call and return that
 * same object afterwards, whatever user is passed. The data record, notebook experiment and custom
 * report getters first run ExemplarTestDriverServerManager.testUserLoggedIn on the user. Services
 * the mock does not provide throw UnsupportedOperationException. License and database answers come
 * from public fields that a test can reassign between calls.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.accession.AccessionManager;
import com.renlavex.api.app.license.AppLicenseLimitInfo;
import com.renlavex.api.charts.DashboardManager;
import com.renlavex.api.client.ClientManager;
import com.renlavex.api.contentbuilder.ContentBuilderManager;
import com.renlavex.api.conversation.ConversationManager;
import com.renlavex.api.datamanager.DataManager;
import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datamgmtserver.bus.DataMgmtServerInternalBus;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.email.EmailManager;
import com.renlavex.api.homepage.HomepageManager;
import com.renlavex.api.icon.VeloxIconManager;
import com.renlavex.api.messagetemplate.VeloxStringTemplateManager;
import com.renlavex.api.notifications.NotificationManager;
import com.renlavex.api.plugin.ClientPluginManager;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.plugin.serveraddon.ServerAddonManager;
import com.renlavex.api.portal.PortalManager;
import com.renlavex.api.portal.VeloxApp;
import com.renlavex.api.portal.VeloxAppConfig;
import com.renlavex.api.portal.VeloxAppConfigOption;
import com.renlavex.api.portal.VeloxAppInfo;
import com.renlavex.api.remoteworker.mgmt.RemoteWorkerManager;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.reportbuilder.RbTemplateManager;
import com.renlavex.api.rulesengine.VeloxRuleManager;
import com.renlavex.api.scripting.ScriptManager;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.EnbPredefinedFieldManager;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.servermanager.ServerVersionInfo;
import com.renlavex.api.servermanager.SubscriptionManager;
import com.renlavex.api.session.SessionManager;
import com.renlavex.api.system.AppLicenseInfo;
import com.renlavex.api.system.AppLicenseInfoBuilder;
import com.renlavex.api.system.SystemLog;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.textsearch.TextSearchManager;
import com.renlavex.api.theming.ThemeManager;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroupManager;
import com.renlavex.api.user.UserManager;
import com.renlavex.api.user.VeloxLimitedUserManager;
import com.renlavex.api.user.VeloxUserManager;
import com.renlavex.api.user.view.hiddenitem.HiddenItemManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.webhook.VeloxWebhookManager;
import com.renlavex.api.workflowmanager.WorkflowManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

/**
 * Data management server mock for Exemplar.
 */
public class DataMgmtServerMock implements DataMgmtServer {

    /**
     * Passed to most sub-mocks so they all work on one shared test context.
     */
    public final ExemplarContextMock exemplarContext;

    /**
     * Wraps veloxUserManagerMock, so UserManager calls see the same users as getVeloxUserManager.
     */
    private final UserManagerWrapper userManager;
    /**
     * Built in the constructor and handed out by both getSessionManager and getEmailManager.
     */
    private final SessionManagerMock sessionManagerMock;
    /**
     * The non-final managers below are built on first request and then reused for the life of this
     * server. The unsynchronized null checks assume first calls come from one thread.
     */
    private CustomReportManagerMock customReportManagerMock;
    /**
     * Shared by every user; getDataRecordManager runs the login check before returning it.
     */
    private DataRecordManagerMock dataRecordManager;
    /**
     * Declared as the interface, but getServerPluginManager only ever stores a
     * ServerPluginManagerMock here.
     */
    private ServerPluginManager serverPluginManager;
    private SystemManagerMock systemManagerMock;
    private DataFieldDefinitionManagerMock dataFieldDefinitionManagerMock;
    private NotebookExperimentManagerMock notebookExperimentManagerMock;
    private DataTypeManagerMock dataTypeManagerMock;
    private PickListManagerMock pickListManagerMock;
    private DataManagerMock dataManagerMock;
    private VeloxWebhookManagerMock veloxWebhookManagerMock;
    private VeloxRuleManagerMock veloxRuleManagerMock;
    private ScriptManagerMock scriptManagerMock;
    /**
     * Holds the anonymous empty implementation created by getContentBuilderManager.
     */
    private ContentBuilderManager contentBuilderManager;
    /**
     * Returned as both VeloxUserManager and UserGroupManager, so users and groups share one state.
     */
    private final VeloxUserManagerMock veloxUserManagerMock;
    /**
     * Created with the context in the constructor and returned as is by getSystemLog.
     */
    private final SystemLogMock systemLogMock;
    private HomepageManagerMock homepageManagerMock;
    private RbTemplateManagerMock rbTemplateManagerMock;
    private DashboardManagerMock dashboardManagerMock;
    private WorkflowManagerMock workflowManagerMock;
    private VeloxIconManagerMock veloxIconManagerMock;
    private ThemeManagerMock themeManagerMock;

    /**
     * Delegates to veloxUserManagerMock, so the answer depends on which users that mock holds at
     * call time.
     */
    public UserMock getFirstUser() {
        return veloxUserManagerMock.getFirstUserInSystem();
    }

    /**
     * veloxUserManagerMock must be built before the wrapper that holds it; these four are created
     * eagerly, the rest lazily.
     */
    public DataMgmtServerMock(ExemplarContextMock exemplarContext) {
        // Stored before any sub-mock is created, since the eager mocks below and every later lazy
        // one are given this same context.
        this.exemplarContext = exemplarContext ;
        veloxUserManagerMock = new VeloxUserManagerMock(exemplarContext);
        this.userManager = new UserManagerWrapper(veloxUserManagerMock);
        sessionManagerMock = new SessionManagerMock(exemplarContext);
        systemLogMock = new SystemLogMock(exemplarContext);
        // This in-memory server is this process's local server.
        DataMgmtServer.setLocalInstance(this);
    }
    /**
     * Public and not final, so a test can replace it. getAppLicenseInfo returns whatever this
     * field holds at call time.
     */
    public AppLicenseInfo appLicenseInfo = new AppLicenseInfoBuilder()
        .apiUsers(100)
        .saas(false)
        .collaboration(true)
        .concurrentUserCount(100)
        .dashboarding(true)
        .dataTypeDesigner(true)
        .documentManager(true)
        .elnLite(false)
        .eNotebook(true)
        .scriptUsers(100)
        .scripting(true)
        .lims(true)
        .systemDashboarding(true)
        .build();

    public  SystemLog getSystemLog() {
        return systemLogMock;
    }

    @Override
    public SessionManager getSessionManager() {
        return sessionManagerMock;
    }

    @Override
    public UserManager getUserManager() {
        // Takes no user and does no login check; the wrapper was created once in the constructor.
        return userManager;
    }

    @Override
    public  VeloxUserManager getVeloxUserManager(User user) {
        // The same object getUserGroupManager returns, whatever user is passed.
        return veloxUserManagerMock;
    }

    @Override
    public  SystemManager getSystemManager(User user) {
        // Built on first call; the user argument is ignored here and in most other getters.
        if (systemManagerMock == null) {
            systemManagerMock = new SystemManagerMock(exemplarContext);
        }
        return systemManagerMock;
    }

    @Override
    public  DataManager getDataManager(User user)  {
        // Unlike getDataRecordManager, no login check is made here, so any user, null included,
        // gets the manager.
        if (dataManagerMock == null) {
            dataManagerMock = new DataManagerMock(exemplarContext);
        }
        return dataManagerMock;
    }

    @Override
    public  CustomReportManager getCustomReportManager(User user)  {
        // Checks login on every call, not just the first.
        ExemplarTestDriverServerManager.testUserLoggedIn(user);

        if (customReportManagerMock == null) {
            // The user must be a UserMock, or this cast throws ClassCastException. The manager
            // stays bound to the user from the first call; later callers get that same instance.
            customReportManagerMock = new CustomReportManagerMock(this, (UserMock) user);
        }
        return customReportManagerMock;
    }

    @Override
    public  ServerPluginManager getServerPluginManager(User user) throws RemoteException {
        // Any failure while building the mock is rethrown as RemoteException, the only checked
        // exception this method declares.
        try {
            // The null check sits inside the try, so if the constructor throws, the field stays
            // null and the next call tries to build the manager again.
            if (serverPluginManager == null) {
                serverPluginManager = new ServerPluginManagerMock(exemplarContext);
            }
            return serverPluginManager;
        } catch (Exception e) {
            throw new RemoteException("Error while creating server plugin manager.",e);
        }
    }

  @Override
  public VeloxWebhookManager getVeloxWebhookManager(User user) throws ServerException, RemoteException {
    // Built without the context, so its state is its own and not shared with the context-based
    // mocks.
    if (veloxWebhookManagerMock == null) {
      veloxWebhookManagerMock = new VeloxWebhookManagerMock();
    }
    return veloxWebhookManagerMock;
  }

  @Override
    public  DataTypeManager getDataTypeManager(User user) throws RemoteException {
        // Construction failures become RemoteException, as in getServerPluginManager.
        try {
            // As in getServerPluginManager, a failed construction leaves the field null and is
            // retried on the next call.
            if (dataTypeManagerMock == null) {
                dataTypeManagerMock = new DataTypeManagerMock(exemplarContext);
            }
            return dataTypeManagerMock;
        }
        catch (Exception e) {
            throw new RemoteException("Error while creating data type manager.", e);
        }
    }

    @Override
    public PickListManager getPickListManager(User user) {

        if (pickListManagerMock == null) {
            // Created without the context, unlike the data type manager.
            pickListManagerMock = new PickListManagerMock();
        }
        return pickListManagerMock;
    }

    @Override
    public  DataFieldDefinitionManager getDataFieldDefManager(User user)  {
        // The user passed here is ignored; the returned manager resolves types with the context's
        // user instead.
        if (dataFieldDefinitionManagerMock == null) {
            dataFieldDefinitionManagerMock = new DataFieldDefinitionManagerMock(exemplarContext);
        }
        return dataFieldDefinitionManagerMock;
    }

    @Override
    public WorkflowManager getWorkflowManager(User user) {
        if(workflowManagerMock == null) {
            workflowManagerMock = new WorkflowManagerMock();
        }
        return workflowManagerMock;
    }

    @Override
    public UserGroupManager getUserGroupManager(User user) {
        return veloxUserManagerMock;
    }

    @Override
    public DataRecordManager getDataRecordManager(User user) {
        // Checks login on every call; the manager is then created once and shared across users.
        ExemplarTestDriverServerManager.testUserLoggedIn(user);

        if (dataRecordManager == null) {
            dataRecordManager = new DataRecordManagerMock(exemplarContext);
        }
        return dataRecordManager;
    }

    @Override
    public SubscriptionManager getSubscriptionManager(User user) {
        // Throws on every call, so code that needs subscriptions cannot run against this server.
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public TextSearchManager getTextSearchManager(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public  NotebookExperimentManager getNotebookExperimentManager(User user) {
        // Runs before the lazy creation, so the check is made even on the call that builds the
        // manager.
        ExemplarTestDriverServerManager.testUserLoggedIn(user);

        if (notebookExperimentManagerMock == null) {
            notebookExperimentManagerMock = new NotebookExperimentManagerMock(exemplarContext);
        }
        return notebookExperimentManagerMock;
    }

    @Override
    public VeloxRuleManager getVeloxRuleManager(User user) {
        if (veloxRuleManagerMock == null) {
            veloxRuleManagerMock = new VeloxRuleManagerMock();
        }
        return veloxRuleManagerMock;
    }

    public VeloxStringTemplateManager getVeloxStringTemplateManager(User user) throws ServerException, RemoteException {
      // Throws without touching the user, as do the other unsupported getters below.
      throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public EnbPredefinedFieldManager getEnbPredefinedFieldManager(User user){
        // Not cached in a field; getHandle decides which instance is returned.
        return PredefinedFieldManagerMock.getHandle();
    }

    @Override
    public ScriptManager getScriptManager(User user) {
        if (scriptManagerMock == null) {
            scriptManagerMock = new ScriptManagerMock();
        }
        return scriptManagerMock;
    }

    public ClientManager getClientManager() {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public ClientPluginManager getClientPluginManager(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public  AccessionManager getAccessionManager(User user){
        // As with the predefined field manager, the instance comes from getHandle and is not kept
        // in a field here.
        return AccessionManagerMock.getHandle();
    }

    @Override
    public DashboardManager getDashboardManager(User user) {
        if(dashboardManagerMock == null) {
            // Same lazy pattern as the other mocks built without the context; its constructor
            // takes no arguments.
            dashboardManagerMock = new DashboardManagerMock();
        }
        // A new DashboardManagerMock still sees dashboards stored through earlier instances,
        // because its store is static.
        return dashboardManagerMock;
    }

    @Override
    public RbTemplateManager getRbTemplateManager(User user) throws ServerException, RemoteException {
        if(rbTemplateManagerMock == null) {
            // Created once without the context and then reused for every user.
            rbTemplateManagerMock = new RbTemplateManagerMock();
        }
        return rbTemplateManagerMock;
    }

    @Override
    public HomepageManager getHomepageManager(User user) {
        if(homepageManagerMock == null) {
            homepageManagerMock = new HomepageManagerMock();
        }
        return homepageManagerMock;
    }

    @Override
    public  ThemeManager getThemeManager(User user) {
        if(themeManagerMock == null) {
            themeManagerMock = new ThemeManagerMock();
        }
        return themeManagerMock;
    }

    public NotificationManager getNotificationManager(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    public ConversationManager getConversationManager(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This operation is not supported during unit tests.");
    }

    @Override
    public EmailManager getEmailManager(User user) {
        // The session manager mock doubles as the email manager, so both calls return the same
        // object.
        return sessionManagerMock;
    }

    public HiddenItemManager getHiddenItemManager(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public  VeloxIconManager getVeloxIconManager(User user) {
        if(veloxIconManagerMock == null) {
            veloxIconManagerMock = new VeloxIconManagerMock();
        }
        return veloxIconManagerMock;
    }

    @Override
    public ServerVersionInfo getServerVersionInfo() {
        // Thrown before anything else, so no version information is available from this server.
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public PortalManager getPortalManager() {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * The database edition the in-memory host reports: neither, unless a test sets the one it
     * stands for.
     */
    public boolean oracle = false;
    public boolean mySQL = false;

    @Override
    public boolean isOracle() {
        // Reads the public field at each call, so a test that sets oracle to true sees it on the
        // next call; nothing stops oracle and mySQL from both being true.
        return oracle;
    }

    @Override
    public boolean isMySQL() {
        // Same as isOracle, for the mySQL field.
        return mySQL;
    }
    
    public boolean isEmbeddedClient() {
        // Throws, so callers cannot learn from this server whether the client is embedded.
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void reloadLicense(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    /**
     * The app name is ignored; every app gets the same license info.
     */
    public AppLicenseInfo getAppLicenseInfo(String app, User user) {
        // For example, getAppLicenseInfo("anyApp", user) returns the very object that
        // getAppLicenseInfo(user) returns at that moment.
        return getAppLicenseInfo(user);
    }

    @Override
    public AppLicenseInfo getAppLicenseInfo(User user) {
        // Returns the object currently in the field, so reassigning appLicenseInfo changes the
        // answer for every later caller, while earlier callers keep the object they already got.
        return appLicenseInfo;
    }

    public AppLicenseLimitInfo getAppLicenseLimitInfo(User user) {
        // A new object is built on each call, with both limits set to 0.
        return AppLicenseLimitInfo.builder().listParameterLimit(0).pageRowLimit(0).build();
    }

    public List<VeloxAppConfig> getVeloxAppConfigList(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Map<VeloxAppConfigOption, Object> getVeloxAppConfigMap(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Object getVeloxAppConfigValue(VeloxAppConfigOption optionKey, User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public boolean isDevelopmentMode(User user) {
        // Always reports non-development mode.
        return false;
    }

    @Override
    public VeloxAppInfo getVeloxAppInfo(User user) throws RemoteException {
        // The test app, owned by the user's account.
        String accountName = user.getAccountName();
        // The account name is read once here and captured, so the returned info keeps that value
        // even if the user's account name changes later; a null user fails with
        // NullPointerException before any object is built.
        return new VeloxAppInfo() {
            @Override
            public String getAppName() {
                // The same constant name for every user and every call.
                return "unit-test-app";
            }

            @Override
            public String getAccountName() {
                return accountName;
            }
        };
    }

    @Override
    public VeloxApp getVeloxApp(User user) {
        // The test app's licence is created with this server.
        return () -> appLicenseDateCreated;
    }

    /**
     * Set once, by the field initializer, when this server is built, so all getVeloxApp results
     * from one server report the same time.
     */
    private final ZonedDateTime appLicenseDateCreated = ZonedDateTime.now();

    public RemoteWorkerManager getRemoteWorkerManager(User user) {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public ServerAddonManager getServerAddonManager(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public DataMgmtServerInternalBus getInternalBus() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public VeloxLimitedUserManager getVeloxLimitedUserManager(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public ContentBuilderManager getContentBuilderManager(User user) throws ServerException, RemoteException {
        // The stand-in's content builder manager has no operations, so one empty instance serves.
        if (contentBuilderManager == null) {
            // Cached, so repeated calls return the same anonymous instance.
            contentBuilderManager = new ContentBuilderManager() {};
        }
        return contentBuilderManager;
    }

    /**
     * Throws IllegalStateException, not UnsupportedOperationException, so handlers that catch
     * only the latter will not catch this.
     */
    public DataRecord getVeloxAppRecord(User user) throws ServerException, RemoteException {
        throw new IllegalStateException("Not supported during unit test.");
    }
}
