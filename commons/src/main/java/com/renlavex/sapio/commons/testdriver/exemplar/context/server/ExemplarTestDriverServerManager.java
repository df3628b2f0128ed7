package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;

/**
 * This class gives the unit test direct access to the mocked AppServer deployment, including hard resets of the
 * deployment between tests.
 */
public class ExemplarTestDriverServerManager extends ManagerBase {

  private final ExemplarContextMock exemplarContextMock;

  /**
   * Only a context flagged as a unit test may build this manager. The context must also be an
   * ExemplarContextMock, or the cast below throws ClassCastException.
   */
  public ExemplarTestDriverServerManager(ExemplarContext exemplarContext) {
    setExemplarContext(exemplarContext);
    if (!exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
      throw new IllegalStateException("The test driver server manager can only be created by unit tests.");
    }
    exemplarContextMock = (ExemplarContextMock) exemplarContext;
  }

  /**
   * Completely purge database and all associated in memory maps.
   */
  public void purgeDatabase() {
    // Each step casts a server manager to its mock type, so this only works against the mocked
    // deployment. Any exception, including a failed cast, is rethrown unchecked, and the purge
    // steps after it do not run.
    try {
      DataRecordManagerMock dataRecordManagerMock = (DataRecordManagerMock) dataRecordManager;
      dataRecordManagerMock.purge();
      ServerBarcodeSequenceManager.purge();
      exemplarContextMock.getNotebookExperimentManager().purge();
      exemplarContextMock.getDataTypeManager().purge();
      exemplarContextMock.getVeloxUserManager().purge();
      ClientCallbackMock clientCallbackMock = (ClientCallbackMock) exemplarContextMock.getClientCallback();
      clientCallbackMock.purge();
      SessionManagerMock sessionManagerMock = (SessionManagerMock) exemplarContextMock.getDataMgmtServer().getSessionManager();
      sessionManagerMock.purge();
      AccessionManagerMock accessionManagerMock = (AccessionManagerMock) exemplarContextMock.getDataMgmtServer().getAccessionManager(user);
      accessionManagerMock.purge();
      SystemManagerMock systemMan = (SystemManagerMock) exemplarContextMock.getDataMgmtServer().getSystemManager(user);
      systemMan.purge();
      PredefinedFieldManagerMock.purge();
      PickListManagerMock.purge();
      System.out.println("Test DataMgmtServer has been deleted.");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Rollback changes from the {@link User} currently in the {@link ExemplarContext} wrapped in this
   * {@link ExemplarTestDriverServerManager} instance. This can be used for easily replicating user logout without
   * having to manage app sessions in {@link com.renlavex.api.servermanager.session.SessionManager}
   */
  void logoutUser() {
    // Rolls back the current context user's changes in the mocked record manager and leaves app
    // sessions untouched.
    DataRecordManagerMock dataRecordManagerMock = (DataRecordManagerMock) dataRecordManager;
    dataRecordManagerMock.rollback(exemplarContextMock.getUser());
    logger.info("User " + exemplarContextMock.getUser().getUsername() + " has logged out.");
  }

  /**
   * Mocks call this as a guard on write calls. The user must be a UserMock with an active app
   * session, otherwise this throws.
   */
  static void testUserLoggedIn(User user) {
    UserMock userMock = (UserMock) user;
    if (!userMock.isLoggedIn()) {
      throw new IllegalStateException("User " + userMock.getUsername() + " does not have an active app session.");
    }
  }


}
