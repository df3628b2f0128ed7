package com.renlavex.sapio.commons.testdriver.exemplar.context;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.session.SessionInfo;
import com.renlavex.api.system.SystemLog;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextRoot;
import com.renlavex.sapio.commons.exemplar.plugin.logging.CommonsPluginLogging;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataMgmtServerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ExemplarTestDriverServerManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.VeloxUserManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverSessionManager;
import com.renlavex.sapio.commons.testdriver.exemplar.recordmodel.main.RecordModelManagerMock;

import org.slf4j.Logger;

public class ExemplarContextMock extends AbstractExemplarContextRoot {

  private final ClientCallbackMock clientCallback;
  private Logger logger =
      CommonsPluginLogging.getSLF4JLogger(ExemplarContextMock.class);
  private final DataMgmtServerMock dataMgmtServer;
  private final UserMock user;
  /**
   * Starts true and becomes false only as the last step of a constructor. The mocks receive this
   * object while it is still being built, so anything holding it can check this flag.
   */
  private boolean isExemplarContextBeingCreated = true;

  public boolean isExemplarContextBeingCreated() {
    return isExemplarContextBeingCreated;
  }

  /**
   * When purgeDatabase is true, the mock database is wiped and seeded for a fresh "admin" user;
   * otherwise the server's first user is reused. Any exception is rethrown wrapped in a
   * RuntimeException, and no instance results.
   */
  public ExemplarContextMock(boolean purgeDatabase) {
    try {
      this.dataMgmtServer = new DataMgmtServerMock(this);
      this.clientCallback = new ClientCallbackMock(this);
      if (purgeDatabase) {
        String username = "admin";
        this.user = new UserMock(this);
        user.setUsername(username);
        // The purge runs after the user object exists but before the root Directory is added, so
        // the seeded record is not wiped with everything else.
        getInstance(ExemplarTestDriverServerManager.class).purgeDatabase();
        // The root Directory record is added and then committed, both on behalf of the new user.
        dataMgmtServer.getDataRecordManager(user).addDataRecord("Directory", user);
        dataMgmtServer.getDataRecordManager(user)
            .storeAndCommit("Created root Directory", null, user);
        // This cast depends on the mock server returning its own user manager type.
        VeloxUserManagerMock userManagerMock = (VeloxUserManagerMock) dataMgmtServer
            .getVeloxUserManager(user);
        userManagerMock.completeUserRegistration(user);
        // The session carries the mock user's session id and name, so a session lookup by that id
        // resolves to this admin user.
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setSessionId(user.getSessionId());
        sessionInfo.setUserName(username);
        getInstance(ExemplarTestDriverSessionManager.class).addSession(sessionInfo);
      } else {
        user = dataMgmtServer.getFirstUser();
      }
      ExemplarContextMock.initMock(this);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    this.isExemplarContextBeingCreated = false;
  }

  /**
   * Wraps an existing mock user without purging, seeding or adding a session. There is no try
   * block here, so failures from initMock reach the caller as its RuntimeException.
   */
  public ExemplarContextMock(UserMock userMock) {
    dataMgmtServer = new DataMgmtServerMock(this);
    user = userMock;
    clientCallback = new ClientCallbackMock(this);
    ExemplarContextMock.initMock(this);
    this.isExemplarContextBeingCreated = false;
  }

  /**
   * Records the context's class loader and class name as plugin properties. It then registers, as
   * singletons, each manager fetched from the server for the context's user, a new
   * RecordModelManagerMock and the context itself. Any Throwable is wrapped in a RuntimeException.
   */
  public static void initMock(ExemplarContext context) {
    try {
      context.set(PluginProperties.classLoader(), context.getClass().getClassLoader());
      context.set(PluginProperties.className(), context.getClass().getName());
      context.getSingletonManager()
          .setInstance(DataMgmtServer.class, context.getDataMgmtServer(), true);
      context.getSingletonManager().setInstance(DataRecordManager.class, context.getDataRecordManager(),
          true);
      context.getSingletonManager().setInstance(ServerPluginManager.class,
          context.getDataMgmtServer().getServerPluginManager(context.getUser()), true);
      context.getSingletonManager().setInstance(SystemManager.class,
          context.getDataMgmtServer().getSystemManager(context.getUser()), true);
      context.getSingletonManager().setInstance(DataFieldDefinitionManager.class,
          context.getDataMgmtServer().getDataFieldDefManager(context.getUser()), true);
      context.getSingletonManager()
          .setInstance(RecordModelManager.class, new RecordModelManagerMock(context),
              true);
      context.getSingletonManager()
          .setInstance(NotebookExperimentManager.class,
              context.getDataMgmtServer().getNotebookExperimentManager(context.getUser()),
              true);
      // Registering the context here means singleton lookups of ExemplarContext return this same
      // object.
      context.getSingletonManager().setInstance(ExemplarContext.class, context, true);
      context.getSingletonManager().setInstance(PickListManager.class, context.getDataMgmtServer().getPickListManager(context.getUser()), true);
    } catch (Throwable t) {
      throw new RuntimeException("Error while init mock sapio context", t);
    }
  }


  @Override
  public ClientCallbackOperations getClientCallback() {
    return clientCallback;
  }

  /**
   * The catch also covers a failed cast, since ClassCastException is an Exception, so either
   * failure surfaces as an IllegalStateException.
   */
  @Override
  public DataRecordManagerMock getDataRecordManager() {
    try {
      return (DataRecordManagerMock) this.dataMgmtServer
          .getDataRecordManager(user);
    } catch (Exception e) {
      throw new IllegalStateException(
          "This should not happen in test driver.", e);
    }
  }

  /**
   * There is no try block here, so a failed cast reaches the caller as a ClassCastException.
   */
  public NotebookExperimentManagerMock getNotebookExperimentManager() {
    return (NotebookExperimentManagerMock) this.dataMgmtServer
        .getNotebookExperimentManager(user);
  }

  @Override
  public DataMgmtServerMock getDataMgmtServer() {
    return dataMgmtServer;
  }

  @Override
  public Logger getLogger() {
    return logger;
  }

  @Override
  public Logger getLogger(String className) {
    return CommonsPluginLogging.getSLF4JLogger(className);
  }


  @Override
  public UserMock getUser() {
    return user;
  }


  /**
   * Checked failures and failed casts are both rethrown wrapped in a RuntimeException.
   */
  public DataTypeManagerMock getDataTypeManager() {
    try {
      return (DataTypeManagerMock) this.dataMgmtServer.getDataTypeManager(this.user);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public VeloxUserManagerMock getVeloxUserManager() {
    try {
      return (VeloxUserManagerMock) this.dataMgmtServer.getVeloxUserManager(this.user);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Taken straight from the server; unlike the other managers, it is not fetched per user.
   */
  public SystemLog getSystemLogMock() {
    return dataMgmtServer.getSystemLog();
  }

}
