/*
 * Base class for server plugins that sets up shared plugin state, runs a subclass's run() with
 * common error handling, and reports its outcome. setServerPluginContext wraps the platform
 * context in a logging proxy, pushes the platform plugin logger onto a thread-local stack, builds
 * the exemplar context and looks up the record model and field definition managers. runPlugin can
 * also perform that setup if it has not happened yet. It then calls shouldRun, run, CSP change
 * storage and documentation logging in that order. On failure it shows the message, may roll back,
 * and returns a failed PluginResult. Its finally block pops the thread-local logger and client
 * callback that were pushed for the run.
 */
package com.renlavex.sapio.commons.exemplar.plugin;

import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.exception.recoverability.serverexception.UserRecoverableServerException;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.plugin.DefaultServerPlugin;
import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContextRoot;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspProtocolImpl;
import com.renlavex.sapio.commons.exemplar.exception.ExemplarCancelException;
import com.renlavex.sapio.commons.exemplar.plugin.logging.CommonsPluginLogging;
import com.renlavex.sapio.commons.exemplar.plugin.logging.PluginLoggerForwarder;
import com.renlavex.sapio.commons.exemplar.plugin.logging.ServerPluginContextLoggingHandler;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback.ClientCallbackHandle;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback.ThreadLocalClientCallback;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.PluginLoggerHandle;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.ThreadLocalPluginLogger;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.EntryStepImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.eln.NotebookProtocolImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.lims.TaskStepImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.lims.WorkflowProtocolImpl;
import com.renlavex.sapio.commons.exemplar.recordmodel.ancestor.RecordModelExemplarAncestorManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManager;
import com.renlavex.sapio.commons.io.ResourceLoader;
import com.renlavex.sapio.commons.unit.StaticUnitInitializer;

import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public abstract class ExemplarGenericPlugin extends DefaultServerPlugin
{

	/**
	 * SLF4J logger that PluginLoggerForwarder wraps, so log calls made through the proxied context
	 * end up here.
	 */
	private static final Logger		logger						= CommonsPluginLogging.getSLF4JLogger( ExemplarGenericPlugin.class );

	protected RecordModelManager recMan;
	protected RecordModelInstanceManager instMan;
	protected RecordModelTransactionManager transMan;
	protected RecordModelRelationshipManager relationshipMan;
	protected RecordModelExemplarAncestorManager ancestorMan;
	protected DataFieldDefinitionManager defMan;
	protected ExemplarPluginContext exemplarContext;
	
	/**
	 * Collects error, warning and info messages only when no client callback is set; runPlugin
	 * returns it inside its PluginResult, and it stays null if nothing was added.
	 */
	protected List<Object> resultList = null;
	protected boolean pluginDebug = true;
	protected boolean logPluginResults = false;

	/**
	 * Read from the exemplar context in setServerPluginContext; null until that has run.
	 */
	protected Step activeStep;
	protected Protocol activeProtocol;

	/**
	 * Non-null while a plugin logger pushed by this instance is still on the thread-local stack
	 * and has to be popped.
	 */
	private PluginLoggerHandle pluginLoggerHandle;
	private ClientCallbackHandle clientCallbackHandle;
	/**
	 * The context exactly as the platform passed it, before proxying; runPlugin reads its logger
	 * to push it again after an earlier run popped it.
	 */
	private ServerPluginContext originalContext;
	/**
	 * Refreshed at the start of each runPlugin; when true, cancel exceptions are also logged with
	 * their stack trace.
	 */
	protected boolean devModeOn = false;

	public ExemplarGenericPlugin()
	{
		super();
		// Places this plugin at the middle position among plugins that are ordered.
		setOrder( PluginOrder.MIDDLE.getOrder() );
	}

	@Override
	public void setUserObject( Object userObject )
	{
		super.setUserObject( userObject );
		// exemplarContext is null until setServerPluginContext runs, and that method copies
		// userObject itself, so the two setters can be called in either order.
		if( exemplarContext != null )
		{
			exemplarContext.set( PluginProperties.userObject(), userObject );
		}
	}

	@Override
	public void setServerPluginContext( ServerPluginContext serverPluginContext ) throws Throwable
	{
		StaticUnitInitializer.initialize();
		originalContext = serverPluginContext;
		// A context whose logger is already a PluginLoggerForwarder goes to super unchanged, with
		// no owner change, no thread-local push and no proxy.
		if( !( serverPluginContext.getPluginLogger() instanceof PluginLoggerForwarder ) )
		{
			originalContext.getPluginLogger().setOwner( getClass() );

			// A handle left by an earlier call is popped first, so this instance never holds more
			// than one pushed logger.
			if( pluginLoggerHandle != null )
			{
				try
				{
					ThreadLocalPluginLogger.popPluginLogger( pluginLoggerHandle );
					pluginLoggerHandle = null;
				}
				catch( Throwable t )
				{
					logger.error( "Failed to remove ThreadLocalPluginLogger on thread", t );
				}
			}
			if( pluginLoggerHandle == null )
			{
				pluginLoggerHandle = ThreadLocalPluginLogger.pushPluginLogger( serverPluginContext.getPluginLogger() );
			}

			PluginLogger forwarder = new PluginLoggerForwarder( logger );
			// The JDK dynamic proxy implements ServerPluginContext and sends each call to
			// ServerPluginContextLoggingHandler, which gets both the original context and the
			// forwarder.
			super.setServerPluginContext( (ServerPluginContext)Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { ServerPluginContext.class }, new ServerPluginContextLoggingHandler( originalContext, forwarder ) ) );
		}
		else
		{
			super.setServerPluginContext( serverPluginContext );
		}

		// The exemplar context is built from this plugin only after super holds the context, and
		// all the manager fields below are derived from it.
		exemplarContext = ExemplarPluginContextRoot.of( this ).wrap( ExemplarPluginContext.class );
		recMan = exemplarContext.getSingletonManager().getInstance( RecordModelManager.class );
		instMan = recMan.getInstanceManager();
		transMan = recMan.getTransactionManager();
		relationshipMan = recMan.getRelationshipManager();
		defMan = exemplarContext.getSingletonManager().getInstance( DataFieldDefinitionManager.class );
		ancestorMan = recMan.getModelManager( RecordModelExemplarAncestorManager.class );
		activeStep = exemplarContext.get( Step.ACTIVE_STEP );
		activeProtocol = exemplarContext.get( Protocol.ACTIVE_PROTOCOL );
		// Re-applies a user object that may have been set before the context existed.
		exemplarContext.set( PluginProperties.userObject(), userObject );
	}

	/**
	 * Called by Sapio when running a plugin. Calls run() if shouldRun() returns true,
	 * otherwise just returns result List.
	 */
	@Override
	public PluginResult runPlugin() throws ServerException, RemoteException
	{
		try
		{
			// The rest of the method and its catch blocks use this value.
			devModeOn = dataMgmtServer.isDevelopmentMode( user );
			// The finally block of the previous run popped the logger and cleared the handle, so
			// this pushes the original logger again for this run.
			if( pluginLoggerHandle == null && originalContext != null && !( originalContext.getPluginLogger() instanceof PluginLoggerForwarder ) )
			{
				try
				{
					pluginLoggerHandle = ThreadLocalPluginLogger.pushPluginLogger( originalContext.getPluginLogger() );
				}
				catch( Throwable t )
				{
					pluginLogger.logError( "Failed to set ThreadLocalPluginLogger on thread", t );
				}
			}

			// Lets runPlugin work even if the platform never called setServerPluginContext on this
			// instance; it passes the context super currently holds.
			if( exemplarContext == null )
			{
				this.setServerPluginContext( serverPluginContext );
			}
			if( !shouldRun() )
			{
				// A skipped run still returns success, carrying any messages already in
				// resultList, which may be null.
				return new PluginResult( this.resultList );
			}
			
			long startTime = System.currentTimeMillis();
			// The measured time covers run and storeCspChanges, e.g. a start of 1000 ms and an end
			// of 1250 ms logs 250; if run throws, CSP changes are not stored and nothing is
			// logged.
			PluginResult runResults = run();
			storeCspChanges();
			long endTime = System.currentTimeMillis();
			long runTime = endTime - startTime;
			logPluginInfoForDocumentation( runTime, runResults );
			
			return runResults;
		}
		catch( UserRequestedCancelServerException e )
		{
			if( devModeOn )
			{
				logError(e);
			}
			// A cancel with a blank message is rethrown as is; otherwise it is replaced by a new
			// cancel exception with a null message and the original as its cause.
			if( StringUtils.isBlank( e.getMessage() ) )
			{
				throw e;
			}
			else
			{
				throw new UserRequestedCancelServerException( null, e );
			}
		}
		catch( ExemplarCancelException e )
		{
			if( devModeOn )
			{
				logError(e);
			}
			// Cancels raised through checkAborted end here, so the same rollback rules apply and
			// the result is a failure, not an exception.
			handleError();
			return new PluginResult(false, this.resultList);
		}
		catch( UserRecoverableServerException e )
		{
			// Rethrown unchanged so that the Throwable handler below neither displays nor rolls it
			// back.
			throw e;
		}
		catch( UndeclaredThrowableException e )
		{
			// Dynamic proxies such as the context proxy wrap checked exceptions that the interface
			// does not declare, so the cause's message, or its toString when that message is
			// blank, is shown instead of the wrapper's.
			Throwable undeclaredThrowable = e.getCause();
			if( undeclaredThrowable != null )
			{
				String innerMessage = undeclaredThrowable.getMessage();
				if( StringUtils.isBlank( innerMessage ) )
				{
					innerMessage = undeclaredThrowable.toString();
				}
				displayError( innerMessage, e );
			}
			else
			{
				displayError( e );
			}
			handleError();
			return new PluginResult( false, this.resultList  ); 
		}
		catch( Throwable t )
		{
			displayError( t );
			handleError();
			return new PluginResult( false, this.resultList  );
		}
		finally
		{
			// Runs on every exit path, including return and rethrow, so no pushed logger or
			// callback stays on the thread; clearing each handle lets the next run push again.
			if( pluginLoggerHandle != null )
			{
				try
				{
					ThreadLocalPluginLogger.popPluginLogger( pluginLoggerHandle );
					pluginLoggerHandle = null;
				}
				catch( Throwable t )
				{
					pluginLogger.logError( "Failed to remove ThreadLocalPluginLogger on thread", t );
				}
			}
			if( clientCallbackHandle != null )
			{
				try
				{
					ThreadLocalClientCallback.popClientCallback( clientCallbackHandle );
					clientCallbackHandle = null;
				}
				catch( Throwable t )
				{
					pluginLogger.logError( "Failed to remove ThreadLocalClientCallback on thread", t );
				}
			}
		}
	}

	/**
	 * The context property is cast without a check, and a missing property (null) and an empty
	 * Optional are both skipped.
	 */
	@SuppressWarnings( "unchecked" )
	private void storeCspChanges() throws Throwable
	{
		Optional<CspProtocolImpl> cspProtocol = (Optional<CspProtocolImpl>)exemplarContext.getContextProperty( CspProtocolImpl.CSP_PROTOCOL.getKey() );
		if( cspProtocol != null && cspProtocol.isPresent() )
		{
			cspProtocol.get().storeChanges();
		}
	}

	/**
	 * Registers the client callback on the current thread so that further log messages are forwarded to the client.
	 */
	protected void forwardLogToClientCallback()
	{
		// Pushes at most once per run, because the handle stays set until the finally block in
		// runPlugin pops it.
		if( this.clientCallback != null && clientCallbackHandle == null )
		{
			try
			{
				clientCallbackHandle = ThreadLocalClientCallback.pushClientCallback( this.clientCallback );
			}
			catch( Throwable t )
			{
				pluginLogger.logError( "Failed to set ThreadLocalClientCallback on thread", t );
			}
		}
	}

	/**
	 * Main logic of the plugin, called from runPlugin() when shouldRun() returns true.
	 */
	abstract protected PluginResult run() throws Throwable;

	/**
	 * Default implementation always returns true. This can be overriden in the implementing class to control when
	 * a Plugin will be executed (e.g., by checking protocol and step names).
	 */
	protected boolean shouldRun() throws Throwable
	{
		return true;
	}

	/**
	 * Rolls back all changes unless the plugin was invoked on task entry, task submit, save, delete, lock,
	 * a selection data field or a task toolbar.
	 */
	protected void handleError() throws ServerException
	{
		// Rollback is skipped when the plugin was invoked in any of these ways, including the task
		// form and task table toolbars that the comment above does not list.
		if( !isTaskEntry() && !isTaskSubmit() && !isOnSave() && !isOnDelete() && !isOnLock() && !isSelectionDataField() && !isTaskToolbar() && !isTaskFormToolbar() && !isTaskTableToolbar() )
		{
			rollback();
		}
	}

	protected void rollback() throws ServerException
	{
		try
		{
			// Record model changes are rolled back before the data record manager's; a
			// RemoteException is logged and swallowed, while a ServerException propagates to the
			// caller.
			recMan.rollback();
			dataRecordManager.rollbackChanges( user );
		}
		catch( RemoteException e )
		{
			logError( e );
		}
	}

	/**
	 * Adds error message to result display.
	 */
	protected void displayError( String error ) throws ServerException, RemoteException
	{
		// With a client callback the error is shown at once; without one it is queued in
		// resultList for the PluginResult that runPlugin returns.
		logError( error );
		if( this.clientCallback != null )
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
	 * Throws an exception if the user has aborted the operation through the client callback.
	 */
	protected void checkAborted() throws ExemplarCancelException, ServerException, RemoteException
	{
		// The ExemplarCancelException thrown here is caught in runPlugin, which calls handleError
		// and returns a failed result.
		if( clientCallback != null && clientCallback.isAborted() )
		{
			logError( "User cancelled" );
			clientCallback.updateStatus( "Cancelled", 0.0 );
			throw new ExemplarCancelException();
		}
	}

	/**
	 * Checks that step and protocol exist and match stepName and protocolName.
	 */
	protected boolean isCorrectStep( Protocol protocol, Step step, String protocolName, String stepName) throws Throwable
	{
		// Both checks compare template names case-insensitively, and a null on either side of a
		// comparison gives false.
		boolean correctStep = step != null && stepName != null && stepName.equalsIgnoreCase( step.getTemplateName() );
		boolean correctProtocol = protocol != null && protocolName != null && protocolName.equalsIgnoreCase( protocol.getTemplateName() );
		return correctStep && correctProtocol;

	}

	/**
	 * Checks that activeProtocol and activeStep exist and match protocolName and stepName.
	 */
	protected boolean isCorrectStep( String protocolName, String stepName) throws Throwable {
		return isCorrectStep( activeProtocol, activeStep, protocolName, stepName );
	}

	/**
	 * Checks that the task and workflow exist and match taskName and workflowName.
	 */
	protected boolean isCorrectTask( ActiveWorkflow anActiveWorkflow, ActiveTask anActiveTask, String workflowName, String taskName) throws RemoteException, ServerException
	{
		// Compares the task name and the workflow name ignoring case; a null task, workflow or
		// name yields false.
		boolean correctTask = anActiveTask != null && taskName != null && taskName.equalsIgnoreCase( anActiveTask.getTask().getTaskName() );
		boolean correctWorkflow = anActiveWorkflow != null && workflowName != null && workflowName.equalsIgnoreCase( anActiveWorkflow.getWorkflow().getWorkflowName() );
		return correctWorkflow && correctTask;

	}
	
	/**
	 * Checks that activeWorkflow and activeTask exist and match workflowName and taskName.
	 */
	protected boolean isCorrectTask(String workflowName, String taskName) throws RemoteException, ServerException
	{
		// Uses the active workflow and task fields that the plugin inherits.
		return isCorrectTask( activeWorkflow, activeTask, workflowName, taskName );
	}

	protected void setIcon(String imagePath)
	{
		// When no icon is found at the path, the current icon is left unchanged.
		Icon icon = ResourceLoader.getIcon( getClass(), imagePath );
		if (icon != null) {
			setIcon(icon);
		}
	}

	/**
	 * Logs which protocol and step the plugin was run under and how it was invoked, and stores this as a task
	 * option when the workflow asks for documentation.
	 */
	private void logPluginInfoForDocumentation(Long runTime, PluginResult runResults) throws RemoteException, ServerException {
	  // Scheduled, save, delete, lock and workflow status change runs return before any logging or
	  // task option write.
	  if( isScheduledPlugin() || this.isOnSave() || this.isOnDelete() || this.isOnLock() || this.isWorkflowStatusChange()) {
	  	// Don't need documentation for certain plugin runs
	  	return; 
	  }
	  try {
	    String canonicalClassName = this.getClass().getCanonicalName();
	    String jarLocation = ResourceLoader.getJarPath( this.getClass() );
	    String protocolName = "UNKNOWNPROTOCOL";
	    String stepName = "UNKNOWNSTEP";
	    Map<String, String> taskOptions = new HashMap<>();
	    // Defaults stay as placeholders when neither a workflow nor a notebook experiment is
	    // present; a notebook experiment overrides workflow values, and entry options replace task
	    // options only when an entry exists.
	    if (activeWorkflow != null) {
	      protocolName = activeWorkflow.getActiveWorkflowName();
	      stepName = activeTask.getTaskName();
	      taskOptions = activeTask.getTask().getTaskOptions();
	    }
	    if (notebookExperiment != null) {
	      protocolName = notebookExperiment.getNotebookExperimentName( user );
	      if (experimentEntry != null) {
	        stepName = experimentEntry.getExperimentEntryName();
	        taskOptions = notebookExperiment.getEntryOptions(experimentEntry, user);
	      }
	    }

		// Finds the next free suffix for this class's documentation key by taking the highest
		// trailing number among matching keys plus one, e.g. existing keys ending in _1 and _3
		// give iteration 4 and a new key ending in _4.
		String taskOptionKey = "VELOX_DOC_" + canonicalClassName;
		int iteration = 1;
		for (String key : taskOptions.keySet()) {
			if (key.startsWith(taskOptionKey)) {
				String[] splitString = key.split("_");
				String priorIterationString = splitString[splitString.length-1];
				// A non-numeric suffix throws NumberFormatException, which the catch at the end of
				// this method logs, so no documentation is written for this run.
				int priorIteration = Integer.parseInt(priorIterationString);
				if (priorIteration >= iteration) {
					iteration = priorIteration + 1;
				}
			}
		}

	    // The log line has the form "PluginRunId:
	    // [SimpleName](protocol::step)::Invocation::dataType  order<tab> runTime".
	    StringBuilder logbuilder = new StringBuilder("PluginRunId: [" + this.getClass().getSimpleName() + "]");
	    logbuilder.append("("+protocolName+"::"+stepName+")");

		taskOptionKey = taskOptionKey + "_" + iteration;
		// Builds a comma-separated record: class name, jar path, protocol, step, an invocation
		// label for the first six invocation kinds only, data type, order and run time.
		StringBuilder sb = new StringBuilder(canonicalClassName);
	    sb.append("," + jarLocation);
	    sb.append("," + protocolName + "," + stepName);
	    if (this.isTaskEntry()) {
	    	sb.append(",TaskEntry");
	      logbuilder.append("::TaskEntry");
	    } else if (this.isTaskSubmit()) {
	    	sb.append(",TaskSubmit");
	      logbuilder.append("::TaskSubmit");
	    } else if (this.isActionMenu()) {
	    	sb.append(",ActionMenuButton");
	      logbuilder.append("::ActionMenuButton");
	    } else if (this.isTaskFormToolbar()) {
	    	sb.append(",TaskFormToolbar");
	      logbuilder.append("::TaskFormToolbar");
	    } else if (this.isTaskTableToolbar()) {
	    	sb.append(",TaskTableButton");
	      logbuilder.append("::TaskTableButton");
	    } else if (this.isActionDataField()) {
	    	sb.append(",DataFieldButton");
	      logbuilder.append("::DataFieldButton");
	    } else if (this.isExperimentEntryValidation()) {
	      logbuilder.append("::EnotebookEntryValidation");
	    } else if (this.isExperimentEntryToolbar()) {
	      logbuilder.append("::EnotebookEntryToolbar"); 
	    } else if (this.isNotebookExperimentGrabber()) {
	      logbuilder.append("::NotebookExperimentGrabber");
	    } else if (this.isExperimentEntryInitialization()) {
	      logbuilder.append("::ExperimentEntryInitialization");
	    } else {
	      logbuilder.append("::UnknownInvocation");
	    }
	    	sb.append("," + dataTypeName);
		    sb.append( "," + getOrder() );
	      logbuilder.append("::"+dataTypeName);
	      logbuilder.append("  " + getOrder());
	    sb.append("," + runTime);
	    logbuilder.append("\t " + runTime);
	    this.logInfo( logbuilder.toString() );
		// The record is saved as a task option only for workflows whose long description contains
		// the docs marker; notebook runs are only logged.
		if (activeWorkflow != null && activeWorkflow.getWorkflow().getLongDesc().contains("<!-- CREATE WORKFLOW DOCS -->")) {
		    activeTask.getTask().setTaskOption(taskOptionKey, sb.toString());}

	  } catch(Exception e) {
	    // Any failure here is logged and swallowed, so documentation problems never change the
	    // plugin's result.
	    this.logError("Failed to run logPluginInfoForDocumentation.", e);
	  }
	}       

	protected <T> T getInstance( Class<T> clazz )
	{
		// Needs setServerPluginContext or runPlugin to have built exemplarContext first; before
		// that exemplarContext is null.
		return exemplarContext.getSingletonManager().getInstance( clazz );
	}

	protected ExemplarContext getExemplarContext()
	{
		return exemplarContext;
	}

	/**
	 * Utility function to log the stack trace and message to the system log and display the error to the user.
	 */
	protected void displayError(Throwable e) throws ServerException, RemoteException
	{
		logError(e);
		if( clientCallback != null )
		{
			String message = e.getMessage();
			if( StringUtils.isNotBlank( message ) )
			{
				clientCallback.displayError( message );
			}
			else
			{
				clientCallback.displayError( e.toString() );
			}
		}
		else
		{
			if( resultList == null )
			{
				resultList = new ArrayList<Object>();
			}
			// Like the callback branch, this adds the message, or toString when the message is blank.
			resultList.add( StringUtils.isNotBlank( e.getMessage() ) ? e.getMessage() : e.toString() );
		}
	}

	/**
	 * Utility function to log the stack trace and message to the system log and display the error to the user.
	 */
	protected void displayError( String error, Throwable e) throws ServerException, RemoteException
	{
		// Logs the exception's stack trace together with the given text, but only the given text
		// is shown to the user, not the exception's message.
		logError(e, error);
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
	 * Utility function to log and display a warning to the user.
	 */
	protected void displayWarning(String warning) throws ServerException, RemoteException
	{
		// Warnings are written to the log at info level.
		logInfo(warning);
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

	/**
	 * Utility function to log and display an informative message to the user.
	 */
	protected void displayInfo(String message) throws ServerException, RemoteException
	{
		logInfo(message);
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

	/**
	 * Shows the plugin on both the notebook experiment entry toolbar and the workflow task toolbar.
	 *
	 * @param runOnStepToolbar
	 */
	protected void setStepToolbar( boolean runOnStepToolbar )
	{
		setTaskToolbar( runOnStepToolbar );
		setExperimentEntryToolbar( runOnStepToolbar );
	}

	/**
	 * Returns true if the plugin should be shown on the toolbar of the given step. Override this in implementing
	 * classes to control configuration.
	 */
	public boolean onStepToolbar( Protocol protocol, Step step )
	{
		return false;
	}

	public boolean onExperimentEntryToolbar( ExperimentEntry experimentEntry, List<EnbFieldSetInfo> fieldSetInfoList )
	{
		// Adapts the notebook experiment and entry to the Protocol and Step types so one
		// onStepToolbar override serves notebook and workflow toolbars; without both objects it
		// returns false.
		if( experimentEntry != null && notebookExperiment != null )
		{
			return onStepToolbar( new NotebookProtocolImpl( notebookExperiment, exemplarContext ), new EntryStepImpl( notebookExperiment, experimentEntry, exemplarContext ) );
		}
		return false;
	}

	/**
	 * These parameters shadow the inherited activeWorkflow and activeTask fields, so the check
	 * uses the objects passed in, not the plugin's current ones.
	 */
	public boolean onTaskToolbar( ActiveWorkflow activeWorkflow, ActiveTask activeTask )
	{
		if( activeWorkflow != null && activeTask != null )
		{
			return onStepToolbar( new WorkflowProtocolImpl( activeWorkflow, exemplarContext ), new TaskStepImpl( activeTask, exemplarContext ) );
		}
		return false;
	}

	/**
	 * Sets whether the plugin runs on workflow task entry and on notebook experiment entry initialization.
	 *
	 * @param runOnStepEntry
	 */
	protected void setStepEntry( boolean runOnStepEntry )
	{
		setTaskEntry( runOnStepEntry );
		setExperimentEntryInitialization( runOnStepEntry );
	}

	/**
	 * Sets whether the plugin runs on submission for both notebook experiment entries and workflow tasks.
	 *
	 * @param runOnStepSubmit
	 */
	protected void setStepSubmit( boolean runOnStepSubmit )
	{
		setTaskSubmit( runOnStepSubmit );
		setExperimentEntryValidation( runOnStepSubmit );
	}

}
