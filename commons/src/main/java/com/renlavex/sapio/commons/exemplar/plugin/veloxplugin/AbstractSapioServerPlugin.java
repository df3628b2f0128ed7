/*
 * Base class for server plugins. The server first calls setVeloxServerPluginContext, which pushes
 * the context's PluginLogger on the thread and caches managers, user, client callback and the
 * active protocol and step in fields. It then calls runPlugin, which checks shouldRun, calls run
 * and stores CSP changes. Unexpected failures are shown to the user or added to resultList, may be
 * rolled back depending on the plugin point, and end in a failed result; cancel and
 * user-recoverable exceptions go to the caller. The finally block of runPlugin pops the logger, so
 * it stays current on the thread only between these two calls.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.exception.recoverability.serverexception.UserRecoverableServerException;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.plugin.PluginPoint;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.invocation.VeloxServerPlugin;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarVeloxPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarVeloxPluginContextRoot;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspProtocolImpl;
import com.renlavex.sapio.commons.exemplar.plugin.PluginOrder;
import com.renlavex.sapio.commons.exemplar.plugin.logging.CommonsPluginLogging;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.PluginLoggerHandle;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.ThreadLocalPluginLogger;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.recordmodel.ancestor.RecordModelExemplarAncestorManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;
import com.renlavex.sapio.commons.unit.StaticUnitInitializer;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * PluginContextClass is the context type run receives; PluginResultClass is the type
 * newPluginResult builds.
 */
public abstract class AbstractSapioServerPlugin< PluginContextClass extends VeloxServerPluginContext,
    PluginResultClass extends PluginResult > implements VeloxServerPlugin< PluginContextClass >
{

  /**
   * Returns the MIDDLE PluginOrder value unless a subclass overrides it.
   */
  public int getOrder()
  {
    return PluginOrder.MIDDLE.getOrder();
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void setVeloxServerPluginContext( VeloxServerPluginContext serverPluginContext )
  {
    // TODO: We should be initializing "a unit" for the plugin.
    StaticUnitInitializer.initialize();

    // Only handleError reads this field, for its plugin point.
    originalContext = ( PluginContextClass ) serverPluginContext;
    // Pops any logger still pushed by an earlier call on this instance; if that pop throws, the
    // handle is kept and the push below is skipped.
    popPluginLogger();
    if( pluginLoggerHandle == null )
    {
      pluginLoggerHandle = ThreadLocalPluginLogger.pushPluginLogger( serverPluginContext.getPluginLogger() );
    }
    // Every record model manager assigned below comes from the singleton RecordModelManager of
    // this wrapped context.
    exemplarContext = ExemplarVeloxPluginContextRoot.of( this, serverPluginContext )
        .wrap( ExemplarVeloxPluginContext.class );
    recMan = exemplarContext.getSingletonManager().getInstance( RecordModelManager.class );
    instMan = recMan.getInstanceManager();
    transMan = recMan.getTransactionManager();
    relationshipMan = recMan.getRelationshipManager();
    ancestorMan = recMan.getModelManager( RecordModelExemplarAncestorManager.class );
    dataMgmtServer = serverPluginContext.getDataMgmtServer();
    user = serverPluginContext.getUser();
    clientCallback = exemplarContext.getClientCallback();

    // If any of these calls throws, the error is logged, the managers not yet fetched keep their
    // previous values (null on a first call), and setup continues.
    try
    {
      dataRecordManager = dataMgmtServer.getDataRecordManager( user );
      experimentManager = dataMgmtServer.getNotebookExperimentManager( user );
      dtMan = dataMgmtServer.getDataTypeManager( user );
    }
    catch( Exception e )
    {
      getLogger().error( "Incomplete configuration of server plugin context.", e );
    }

    activeProtocol = exemplarContext.get( Protocol.ACTIVE_PROTOCOL );
    activeStep = exemplarContext.get( Step.ACTIVE_STEP );
    // Stores the raw context data under the user-object property so later code can reach it
    // through the Exemplar context.
    exemplarContext.set( PluginProperties.userObject(), serverPluginContext.getContextData() );
  }

  protected Logger getLogger()
  {
    return logger;
  }

  /**
   * Quick way to instantiate the specific return object required.
   *
   * @param continueRunning whether processing should continue
   * @param resultList the collected result messages, may be null
   * @return the plugin result
   */
  protected abstract PluginResultClass newPluginResult( boolean continueRunning, List<Object> resultList );

  /**
   * Derived classes implement run() rather than runPlugin(); this wraps run() with the shared
   * error handling and rollback.
   */
  @Override
  public final PluginResultClass runPlugin( PluginContextClass ctx ) throws Throwable
  {
    try
    {
      // Refreshed on each run; in this class it only gates the dev-mode log on cancel.
      devModeOn = dataMgmtServer.isDevelopmentMode( user );
      if( !shouldRun( ctx ) )
      {
        // When shouldRun declines, the result still says to continue, and storeCspChanges is
        // skipped.
        return this.newPluginResult( true, this.resultList );
      }
      final PluginResultClass runResults = run( ctx );
      // CSP changes are stored only after run returns normally; if run throws, this step is
      // skipped.
      storeCspChanges();
      return runResults;
    }
    catch( UserRequestedCancelServerException e )
    {
      if( devModeOn )
      {
        getLogger().info( "[DEV] User has cancelled action", e );
      }
      // A cancel carrying a message is rethrown as a new cancel exception with a null message,
      // wrapping the original one.
      if( StringUtils.isBlank( e.getMessage() ) )
      {
        throw e;
      }
      // Example: a cancel with message "Done" becomes a cancel whose own message is null and whose
      // cause carries "Done".
      throw new UserRequestedCancelServerException( null, e );
    }
    catch( UserRecoverableServerException e )
    {
      // User-recoverable exceptions skip displayError and rollback and go straight to the caller.
      throw e;
    }
    catch( UndeclaredThrowableException e )
    {
      // Java throws UndeclaredThrowableException when a checked exception passes through a proxy,
      // so the cause's message, or its toString when blank, is shown instead of the wrapper's.
      final Throwable undeclaredThrowable = e.getCause();
      if( undeclaredThrowable != null )
      {
        // Determine a human readable message to display.
        String innerMessage = undeclaredThrowable.getMessage();
        if( StringUtils.isBlank( innerMessage ) )
        {
          innerMessage = undeclaredThrowable.toString();
        }
        displayError( innerMessage, e );
      }
      else
      {
        displayError( "Undeclared throwable exception with no cause trace: " + e.getMessage(), e );
      }
      // displayError runs first, so if showing the message throws, handleError is skipped and that
      // exception leaves runPlugin, though the finally block still runs.
      handleError();
      return newPluginResult( false, this.resultList );
    }
    catch( Throwable t )
    {
      // Any other throwable, errors included, ends in a failed result instead of propagating.
      displayError( "Unexpected run error: " + t.getMessage(), t );
      handleError();
      return newPluginResult( false, this.resultList );
    }
    finally
    {
      // Pops the logger setVeloxServerPluginContext pushed, so it does not stay current on the
      // thread after the run.
      popPluginLogger();
    }
  }

  /**
   * Pops the logger this plugin pushed, if any. When the pop throws, the handle is kept.
   */
  private void popPluginLogger()
  {
    // The handle is cleared only after a successful pop, so a later call can try the pop again.
    if( pluginLoggerHandle != null )
    {
      try
      {
        ThreadLocalPluginLogger.popPluginLogger( pluginLoggerHandle );
        pluginLoggerHandle = null;
      }
      catch( Throwable t )
      {
        getLogger().error( "Failed to remove ThreadLocalPluginLogger on thread", t );
      }
    }
  }

  /**
   * Hook checked before run; returning false skips run and gives a result that continues.
   */
  protected boolean shouldRun( final PluginContextClass ctx ) throws Throwable
  {
    return true;
  }

  protected abstract PluginResultClass run( PluginContextClass ctx ) throws Throwable;

  @Deprecated
  private void storeCspChanges() throws Throwable
  {
    @SuppressWarnings( "unchecked" )
    Optional< CspProtocolImpl > cspProtocol = ( Optional< CspProtocolImpl > ) exemplarContext
        .getContextProperty( CspProtocolImpl.CSP_PROTOCOL.getKey() );
    // A null or empty Optional means no CSP protocol is set, and nothing is stored.
    if( cspProtocol != null && cspProtocol.isPresent() )
      cspProtocol.get().storeChanges();
  }

  protected void handleError() throws ServerException
  {
    final PluginPoint pluginPoint = originalContext.getPluginPoint();
    // At task entry, submit, save, delete, lock, the selection data field and the task toolbars,
    // changes are not rolled back; every other plugin point rolls back on error.
    if( !( pluginPoint == PluginPoint.TASKENTRY || pluginPoint == PluginPoint.TASKSUBMIT
        || pluginPoint == PluginPoint.ONSAVE || pluginPoint == PluginPoint.ONDELETE
        || pluginPoint == PluginPoint.ONLOCK || pluginPoint == PluginPoint.SELECTIONDATAFIELD
        || pluginPoint == PluginPoint.TASKTOOLBAR || pluginPoint == PluginPoint.TASKTABLETOOLBAR
        || pluginPoint == PluginPoint.TASKFORMTOOLBAR ) )
    {
      rollback();
    }
  }

  protected void rollback() throws ServerException
  {
    try
    {
      // Record model changes are rolled back before data record changes; both calls share one try,
      // so a RemoteException from the first skips the second and is only logged.
      recMan.rollback();
      dataRecordManager.rollbackChanges( user );
    }
    catch( RemoteException e )
    {
        getLogger().error( "Error while rollback plugin changes.", e );
    }
  }

  /**
   * Without a client callback, messages go into resultList, which is created on first use and
   * passed to newPluginResult by runPlugin.
   */
  protected void displayError( String error ) throws ServerException, RemoteException
  {
    logError( error );
    if( clientCallback != null )
    {
      clientCallback.displayError( error );
    }
    else
    {
      if( resultList == null )
      {
        resultList = new ArrayList<Object>();
      }
      resultList.add( error );
    }
  }

  /**
   * Check that the current step is the correct one for the plugin to run.
   */
  protected boolean isCorrectStep( final Protocol protocol, final Step step, final String protocolName,
      final String stepName ) throws Throwable
  {
    // Both names are matched case-insensitively against template names; a null protocol, step or
    // name makes the result false.
    final boolean correctStep = step != null && ( stepName != null ) && stepName
        .equalsIgnoreCase( step.getTemplateName() );
    final boolean correctProtocol = protocol != null && ( protocolName != null ) && protocolName
        .equalsIgnoreCase( protocol.getTemplateName() );
    return correctStep && correctProtocol;
  }

  protected <T> T getInstance( Class<T> clazz )
  {
    return exemplarContext.getSingletonManager().getInstance( clazz );
  }

  protected ExemplarContext getExemplarContext()
  {
    return exemplarContext;
  }


  /**
   * Routes the message like displayError(String), but also logs the throwable with it.
   */
  protected void displayError( String error, Throwable e ) throws ServerException, RemoteException
  {
    getLogger().error( error, e );
    if( clientCallback != null )
    {
      clientCallback.displayError( error );
    }
    else
    {
      if( resultList == null )
      {
        resultList = new ArrayList<Object>();
      }
      resultList.add( error );
    }
  }

  protected void displayWarning( String warning ) throws ServerException, RemoteException
  {
    getLogger().warn( warning );

    if( clientCallback != null )
    {
      clientCallback.displayWarning( warning );
    }
    else
    {
      if( resultList == null )
      {
        resultList = new ArrayList<Object>();
      }
      resultList.add( warning );
    }
  }

  protected void displayInfo( String message ) throws ServerException, RemoteException
  {
    logInfo( message );

    if( clientCallback != null )
    {
      clientCallback.displayInfo( message );
    }
    else
    {
      if( resultList == null )
      {
        resultList = new ArrayList<Object>();
      }
      resultList.add( message );
    }
  }

  protected void logInfo( String message )
  {
    getLogger().info( message );
  }
  
  protected void logError( String message )
  {
    getLogger().error( message );
  }

  protected void logError( String message, Throwable t )
  {
    getLogger().error( message, t );
  }

  protected void logWarning( String message )
  {
    getLogger().warn( message );
  }

  protected                void logWarning( String message, Throwable t )
  {
    getLogger().warn( message, t );
  }

  /**
   * Looks the path up through this class's loader and reads it as a file; returns null when the
   * resource is missing or anything fails.
   */
  protected byte[] getIcon( String iconPathInPackage )
  {
    try
    {
      final URL url = getClass().getClassLoader().getResource( iconPathInPackage );
      if( url == null )
      {
        return null;
      }
      final Path path = Paths.get( url.toURI() );
      return Files.readAllBytes( path );
    }
    catch( Exception e )
    {
      return null;
    }
  }

  /**
   * One static logger named after this base class is shared by every subclass that does not
   * override getLogger.
   */
  private static final Logger logger = CommonsPluginLogging.getSLF4JLogger( AbstractSapioServerPlugin.class );

  protected RecordModelManager recMan;
  protected RecordModelInstanceManager instMan;
  protected RecordModelTransactionManager transMan;
  protected RecordModelRelationshipManager relationshipMan;
  protected RecordModelExemplarAncestorManager ancestorMan;
  protected DataTypeManager dtMan;
  protected ExemplarVeloxPluginContext exemplarContext;
  /**
   * Stays null until a message is shown without a client callback, so newPluginResult may be given
   * null.
   */
  protected List<Object> resultList = null;
  protected Step activeStep;
  protected Protocol activeProtocol;
  protected DataMgmtServer dataMgmtServer;
  protected DataRecordManager dataRecordManager;
  protected NotebookExperimentManager experimentManager;
  protected User user;
  protected ClientCallbackOperations clientCallback;
  /**
   * Non-null while a logger pushed by this instance has not yet been popped.
   */
  private PluginLoggerHandle pluginLoggerHandle;
  private PluginContextClass originalContext;
  protected boolean devModeOn = false;
}
