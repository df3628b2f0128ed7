/*
 * Runs server plugins for unit tests inside the test's own process, against the exemplar context
 * of the user who triggers each run. Construction scans the class path through PluginManager once
 * and, for each of three plugin kinds, creates one instance per class and registers it under a
 * freshly made descriptor. The run overloads wrap their arguments in a ServerPluginContextBuilder,
 * turn it into a ServerPluginContextMock bound to the user's context, and funnel into one
 * synchronized runPlugin. That method looks up the instance, hands it the context and runs it,
 * then either renews the user's record models or auto-commits, and finally restores the user's
 * plugin properties. Configuration and web service calls use the same registries, scheduled plugin
 * details live only in an in-memory list, and every other manager operation throws.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.TemporaryDataComponent;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.homepage.layout.HomepageComponent;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.homepage.layout.HomepageTemporaryData;
import com.renlavex.api.io.RemoteOutputStream;
import com.renlavex.api.plugin.ActionFieldPluginResult;
import com.renlavex.api.plugin.ConfigurationDetails;
import com.renlavex.api.plugin.DefaultServerPlugin;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.PluginContainer;
import com.renlavex.api.plugin.PluginDescriptor;
import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.PluginPoint;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ProcessViewPluginResult;
import com.renlavex.api.plugin.RbTemplateDataPopulatorPluginResult;
import com.renlavex.api.plugin.RemotePluginLogger;
import com.renlavex.api.plugin.RemoteServerPluginContext;
import com.renlavex.api.plugin.ScheduledEventPluginDetail;
import com.renlavex.api.plugin.ScheduledPluginDetail;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.ServerPluginContextBuilder;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.plugin.ServerPluginProviderType;
import com.renlavex.api.plugin.deployment.ServerDeploymentFileType;
import com.renlavex.api.plugin.deployment.ServerPluginScope;
import com.renlavex.api.plugin.deployment.ServerPluginSpace;
import com.renlavex.api.plugin.invocation.VeloxServerPlugin;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataLocation;
import com.renlavex.api.plugin.invocation.tempdata.eln.context.ElnTempDataEntryData;
import com.renlavex.api.plugin.invocation.tempdata.homepage.context.HomepageTempDataComponentData;
import com.renlavex.api.plugin.invocation.tempdata.idv.context.RecordTempDataComponentData;
import com.renlavex.api.plugin.invocation.webservice.RequestType;
import com.renlavex.api.plugin.invocation.webservice.WebServiceEndpointPlugin;
import com.renlavex.api.plugin.invocation.webservice.WebServiceResult;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceEndpointPluginContext;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceRequestDetails;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.context.RbTemplatePopulatorData;
import com.renlavex.api.reportbuilder.entries.RbPluginEntry;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.rulesengine.ActionSentenceFragment;
import com.renlavex.api.rulesengine.VeloxElnRuleContext;
import com.renlavex.api.rulesengine.VeloxOnSaveRuleContext;
import com.renlavex.api.rulesengine.VeloxRuleContext;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspProtocolImpl;
import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspStepImpl;
import com.renlavex.sapio.commons.exemplar.plugin.PluginManager;
import com.renlavex.sapio.commons.exemplar.plugin.logging.PluginLoggerForwarder;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.recordmodel.main.RecordModelManagerMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * ServerPluginManager for unit tests. Plugins found on the class path run in-process, and most
 * other operations throw.
 */
public class ServerPluginManagerMock extends ManagerBase implements ServerPluginManager {

    /**
     * Static, so it is shared by every manager instance in the JVM.
     * Multimaps.synchronizedSetMultimap makes each single call on it thread-safe and keeps each
     * value at most once per key, but iterating over any of its views needs a manual lock on the
     * multimap itself.
     */
    public static final Multimap<Class<?>, Class<?>> cachedInstantiableImplementingClassMap =
            Multimaps.synchronizedSetMultimap(HashMultimap.create());

    /**
     * Wrapped the same way as the multimap above, so the same rule holds: single calls are
     * synchronized, and iteration must be done while holding the multimap's lock.
     */
    public static final Multimap<Class<?>, Class<?>> cachedImplementingClassMap =
            Multimaps.synchronizedSetMultimap(HashMultimap.create());

    /**
     * Every descriptor made during discovery, in the order it was made: DefaultServerPlugin
     * classes first, then VeloxServerPlugin classes, then WebServiceEndpointPlugin classes.
     * getDescriptorList copies it, and getPluginDescriptor and
     * getConfigurationDetailsDescriptorList walk it.
     */
    private List<ServerPluginDescriptor> serverPluginDescriptors = new ArrayList<>();
    /**
     * Keyed by the same descriptor objects stored in the list above. Each descriptor is created
     * inside one discovery loop, so it is put into exactly one of the three maps. runPlugin
     * consults this map before the Velox map.
     */
    private Map<ServerPluginDescriptor, DefaultServerPlugin> descriptorToPluginMap = new HashMap<>();
    /**
     * Filled only by the second discovery loop. runPlugin falls back to this map when a descriptor
     * has no DefaultServerPlugin entry.
     */
    private Map<ServerPluginDescriptor, VeloxServerPlugin> descriptorToVeloxPluginMap = new HashMap<>();
    /**
     * Read only by processWebServiceRequest. runPlugin never looks here, so running an endpoint
     * descriptor through runPlugin ends in the "is not loaded" ServerException.
     */
    private Map<ServerPluginDescriptor, WebServiceEndpointPlugin> descriptorToWebServicePluginMap = new HashMap<>();
    /**
     * addScheduledPlugin, startScheduledPlugin and updateScheduledPlugin add to or change this
     * list; purgeScheduledPlugins clears it.
     */
    private List<ScheduledPluginDetail> scheduledPlugins = new ArrayList<>();

    /**
     * Plugin discovery runs during construction, so any exception from scanning or instantiating a
     * plugin makes construction fail.
     */
    ServerPluginManagerMock(ExemplarContext context) throws Exception {
        // initServerPlugins reads exemplarContext directly and through getInstance, so the context
        // has to be in place before discovery starts.
        setExemplarContext(context);
        initServerPlugins();
    }

    /**
     * Plugins are discovered only here. reloadPlugins does nothing in this class, so plugin
     * classes must be visible when the manager is constructed.
     */
    private void initServerPlugins() throws Exception {
        serverPluginDescriptors.clear();

        // One plugin manager from the exemplar context does the class scanning for all three
        // discovery loops below.
        PluginManager pluginMan = getInstance(PluginManager.class);
        
        // Falls back to the context class's loader only when no loader is configured, so a loader
        // set by the test beforehand is kept. This happens before getImplementingClasses runs.
        if(this.exemplarContext.get(PluginProperties.classLoader()) == null){
            exemplarContext.set(PluginProperties.classLoader(), exemplarContext.getClass().getClassLoader());
        }

        // The order of this result sets the order in which DefaultServerPlugin descriptors are
        // appended to the registry list.
        List<Class<DefaultServerPlugin>> serverPluginClasses = pluginMan.getImplementingClasses(DefaultServerPlugin.class, true);
        for(Class<DefaultServerPlugin> pluginClass : serverPluginClasses) {
            // Anonymous DefaultServerPlugin subclasses are never registered.
            if(pluginClass.isAnonymousClass()) {
                continue;
            }
            
            // Only classes with a public no-argument constructor are registered. Others are
            // skipped silently, so getPluginDescriptor returns null for them.
            try {
                pluginClass.getConstructor();
            } catch (NoSuchMethodException e) {
                continue;
            }
            
            // One instance is created per class here and reused by every runPlugin call, so state
            // kept in plugin fields persists from one run to the next.
            DefaultServerPlugin plugin = pluginClass.newInstance();
            // The descriptor's class name comes from Class.getName, so lookups need the binary
            // name, e.g. "pkg.Outer$Inner" for a nested class.
            ServerPluginDescriptor desc = new ServerPluginDescriptor(ServerPluginProviderType.JAR, "en", "unit-test", pluginClass.getName(), null, null);
            // The same descriptor object is both listed and used as the map key, so a descriptor
            // taken from getDescriptorList or getPluginDescriptor finds this instance when passed
            // to runPlugin.
            serverPluginDescriptors.add(desc);
            descriptorToPluginMap.put(desc, plugin);
        }

        // No filtering is applied in this loop. Each implementing class must be instantiable with
        // an accessible no-argument constructor, or the newInstance exception escapes and
        // construction fails.
        List<Class<VeloxServerPlugin>> veloxServerPluginClasses = pluginMan.getImplementingClasses(VeloxServerPlugin.class, true);
        for(Class<VeloxServerPlugin> pluginClass : veloxServerPluginClasses) {
            VeloxServerPlugin plugin = pluginClass.newInstance();
            // Built with the same fixed provider type, language and space as the other loops, so
            // descriptors differ only by class name, and one class implementing two plugin kinds
            // produces two descriptors with equal names.
            ServerPluginDescriptor desc = new ServerPluginDescriptor(ServerPluginProviderType.JAR, "en", "unit-test", pluginClass.getName(), null, null);
            serverPluginDescriptors.add(desc);
            descriptorToVeloxPluginMap.put(desc, plugin);
        }

        // Web service endpoints are registered the same way; processWebServiceRequest runs them.
        for(Class<WebServiceEndpointPlugin> pluginClass : pluginMan.getImplementingClasses(WebServiceEndpointPlugin.class, true)) {
            // Unlike the DefaultServerPlugin loop, this one skips neither anonymous classes nor
            // classes without a public no-argument constructor.
            ServerPluginDescriptor desc = new ServerPluginDescriptor(ServerPluginProviderType.JAR, "en", "unit-test", pluginClass.getName(), null, null);
            serverPluginDescriptors.add(desc);
            // The descriptor is listed before newInstance runs. If newInstance throws, the
            // exception leaves the constructor, so the manager is never returned and the
            // half-registered descriptor is never seen.
            descriptorToWebServicePluginMap.put(desc, pluginClass.newInstance());
        }
    }

    /**
     * Scheduled plugins exist only in this in-memory list. Tests fill it through
     * addScheduledPlugin and clear it here.
     */
    public void purgeScheduledPlugins() {
        scheduledPlugins.clear();
    }

    /**
     * Appends the detail as given, with no id assigned and no status change, and a detail already
     * in the list is added again. startScheduledPlugin, by contrast, assigns an id only to a
     * detail not yet listed.
     */
    public void addScheduledPlugin(ScheduledPluginDetail scheduledPlugin) {
        scheduledPlugins.add(scheduledPlugin);
    }

    /**
     * @see com.renlavex.api.plugin.ServerPluginManager
     */
    @Override
    public void reloadPlugins(ClientCallbackRMI clientCallbackRMI, User user) throws RemoteException, ServerException {
        // not supported during unit test.
    }

    /**
     * A no-op, like reloadPlugins, so the registry built at construction stays unchanged.
     */
    public void reloadChangedPlugins(ClientCallbackRMI clientCallbackRMI, User user) throws RemoteException, ServerException {

    }

    /**
     * The detail arguments are never read, since the method throws at once, so even a null file
     * name or null data raises only UnsupportedOperationException.
     */
    public void deploy(ServerPluginScope scope, ServerDeploymentFileType fileType, String fileName, byte[] fileData, ClientCallbackRMI clientCallbackRMI, User user) throws RemoteException, ServerException {
        // Unsupported operations throw the unchecked UnsupportedOperationException rather than
        // ServerException, so handlers that catch only ServerException do not see them.
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Throws for any scope and user; the overload taking a ServerPluginSpace throws the same way.
     */
    public Integer getDebugPort(ServerPluginScope scope, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * @see com.renlavex.api.plugin.ServerPluginManager
     */
    @Override
    public List<ServerPluginDescriptor> getDescriptorList() throws RemoteException {
        // Returns a copy, so callers may modify the list without affecting the registry. The
        // descriptor objects themselves are shared.
        return new ArrayList<>(serverPluginDescriptors);
    }

    @Override
    public ServerPluginDescriptor getPluginDescriptor(String className) throws RemoteException {
        // Matches on the exact class name and returns null when nothing matches. A class
        // implementing both plugin types is registered twice under one name, and findAny may
        // return either descriptor.
        return serverPluginDescriptors.stream()
                .filter(desc -> desc.getClassName().equals(className))
                .findAny()
                .orElse(null);
    }

    /**
     * The user is ignored.
     */
    public ServerPluginDescriptor getPluginDescriptor(String className, User user) throws RemoteException {
        // Delegates to the one-argument lookup, so the exact-name match and the null result on a
        // miss apply here as well.
        return getPluginDescriptor(className);
    }

    /**
     * Process view details are not produced for either context form; this overload and the next
     * both throw before using their arguments.
     */
    public ProcessViewPluginResult runVeloxProcessViewDetailsPlugins(ServerPluginContextBuilder builder, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public ProcessViewPluginResult runVeloxProcessViewDetailsPlugins(RemoteServerPluginContext serverPluginContext, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Declared by the interface, but under this manager code that asks for plugin containers
     * always gets UnsupportedOperationException.
     */
    @Override
    public List<PluginContainer> getPluginContainerList() throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Selection list plugins are never run here, even when a matching class is registered; all
     * four getSelectionListItems overloads throw.
     */
    public List<String> getSelectionListItems(User authorizingUser, DataRecord dataRecord, String dataTypeName, String dataFieldName, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Only the overload taking a user, type name, records and experiment fields runs notebook
     * experiment plugins. This builder form and the remote-context form below throw.
     */
    public EnbPluginResult runNotebookExperimentPlugin(ServerPluginContextBuilder serverPluginContextBuilder, ServerPluginDescriptor serverPluginDescriptor, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public EnbPluginResult runNotebookExperimentPlugin(RemoteServerPluginContext remoteServerPluginContext, ServerPluginDescriptor serverPluginDescriptor, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Toolbar descriptor lookups all throw under this manager, so the descriptor for a run has to
     * come from getPluginDescriptor or getDescriptorList.
     */
    public List<PluginDescriptor> getTaskToolbarDescriptorList(ActiveWorkflow activeWorkflow, ActiveTask activeTask) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTaskToolbarDescriptorList(String dataTypeName, ActiveWorkflow activeWorkflow, ActiveTask activeTask, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Link panel toolbars are unavailable for both the builder and the remote-context form.
     */
    public List<PluginDescriptor> getLinkPanelToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getLinkPanelToolbarDescriptorList(ServerPluginContextBuilder serverPluginContextBuilder) throws ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * @see com.renlavex.api.plugin.ServerPluginManager#runPlugin(com.renlavex.api.plugin.ServerPluginContextBuilder,
     *      com.renlavex.api.plugin.ServerPluginDescriptor)
     */
    @Override
    public PluginResult runPlugin(ServerPluginContextBuilder serverPluginContextBuilder, ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        // Every run overload builds a ServerPluginContextMock and delegates to
        // runPlugin(RemoteServerPluginContext, ...), so the builder must carry a UserMock user.
        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(serverPluginContextBuilder);
        // Delegates to the synchronized overload, so the lookup, the lock, the post-processing and
        // the restoring of the user's plugin properties all apply to builder-based runs.
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);
    }

    /**
     * The convenience overloads set only the arguments they list on a fresh builder before
     * running.
     */
    public PluginResult runPlugin(User user, List<DataRecord> dataRecordList, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // Only records, user and callback are set. Workflow, task, report and type name stay
        // unset, and the context getters return whatever the builder holds for them.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .dataRecordList(dataRecordList)
                .user(user)
                .clientCallbackRMI(clientCallbackRMI);

        // A null user fails in the ServerPluginContextMock constructor before the descriptor is
        // looked up, so even an unregistered descriptor gives NullPointerException here rather
        // than ServerException.
        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);

    }

    public PluginResult runPlugin(User authorizingUser, ActiveWorkflow activeWorkflow, ActiveTask activeTask, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // The authorizing user becomes the context user, so the run works in that user's exemplar
        // context and its failure renews that user's record models.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .activeWorkflow(activeWorkflow)
                .activeTask(activeTask)
                .user(authorizingUser)
                .clientCallbackRMI(clientCallbackRMI);

        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);
    }

    public PluginResult runPlugin(User user, CustomReport customReport, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // Sets a report but no record list, so getDataRecord and getDataRecordList in the plugin
        // see no records.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .customReport(customReport)
                .user(user)
                .clientCallbackRMI(clientCallbackRMI);

        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);

    }

    public PluginResult runPlugin(User user, CustomReport customReport, List<DataRecord> dataRecordList, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // Combines the report with records; getDataRecord then returns the first record of the
        // list.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .customReport(customReport)
                .dataRecordList(dataRecordList)
                .user(user)
                .clientCallbackRMI(clientCallbackRMI);

        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);

    }

    public PluginResult runPlugin(User user, ActiveWorkflow activeWorkflow, ActiveTask activeTask, List<DataRecord> dataRecordList, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // Workflow, task and records are set together, but no data type name, so getDataTypeName
        // is left unset.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .activeWorkflow(activeWorkflow)
                .activeTask(activeTask)
                .dataRecordList(dataRecordList)
                .user(user)
                .clientCallbackRMI(clientCallbackRMI);

        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);
    }

    public PluginResult runPlugin(User user, String dataTypeName, ActiveWorkflow activeWorkflow, ActiveTask activeTask, List<DataRecord> dataRecordList, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // The only runPlugin convenience overload that also sets the data type name, which the
        // context's getDataTypeName then returns.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .activeWorkflow(activeWorkflow)
                .activeTask(activeTask)
                .dataRecordList(dataRecordList)
                .dataTypeName(dataTypeName)
                .user(user)
                .clientCallbackRMI(clientCallbackRMI);

        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        return runPlugin(remoteServerPluginContext, serverPluginDescriptor);
    }

    public EnbPluginResult runNotebookExperimentPlugin(User user, String dataTypeName, List<DataRecord> dataRecordList, NotebookExperiment notebookExperiment, ExperimentEntry experimentEntry, ExperimentEntryPosition experimentEntryPosition, ClientCallbackRMI clientCallbackRMI, ServerPluginDescriptor serverPluginDescriptor) throws ServerException, RemoteException {
        // Setting the notebook experiment matters after the run: when it is non-null and auto
        // store/commit is on, a passed run is stored through the notebook manager instead of the
        // record manager.
        ServerPluginContextBuilder builder = ServerPluginContext.builder()
                .notebookExperiment(notebookExperiment)
                .experimentEntry(experimentEntry)
                .experimentEntryPosition(experimentEntryPosition)
                .dataRecordList(dataRecordList)
                .dataTypeName(dataTypeName)
                .user(user)
                .clientCallbackRMI(clientCallbackRMI);

        RemoteServerPluginContext remoteServerPluginContext = buildServerPluginContext(builder);
        // Runs through the same synchronized runPlugin, so the ENB result type is checked only
        // after post-processing and any auto-commit have already happened.
        PluginResult result = runPlugin(remoteServerPluginContext, serverPluginDescriptor);
        // Non-ENB results are rewrapped with only the passed flag and the directive. Other fields
        // of the original result are not carried over.
        if (!(result instanceof EnbPluginResult)) {
            return new EnbPluginResult(result.isPassed(), result.getPluginDirective());
        }
        return (EnbPluginResult) result;
    }

    /**
     * Throws like the other selection list overloads; the workflow and task arguments are never
     * read.
     */
    public List<String> getSelectionListItems(User user, DataRecord dataRecord, String dataTypeName, String dataFieldName, ActiveWorkflow activeWorkflow, ActiveTask activeTask, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Throws before looking at the user object, so passing one does not change the outcome.
     */
    public List<String> getSelectionListItems(User user, DataRecord dataRecord, String dataTypeName, String dataFieldName, ActiveWorkflow activeWorkflow, ActiveTask activeTask, Object userObject, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<String> getSelectionListItems(RemoteServerPluginContext serverPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<String> getSelectionListItems(ServerPluginContextBuilder serverPluginContextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Action data field plugins are not run, even for a record whose field has a plugin registered
     * here.
     */
    public PluginResult runActionDataFieldPlugins(User user, DataRecord dataRecord, String dataTypeName, String dataFieldName, ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Action text field plugins cannot be run for either context form.
     */
    public ActionFieldPluginResult runActionTextFieldPlugin(ServerPluginContextBuilder serverPluginContextBuilder, ServerPluginDescriptor serverPluginDescriptor, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public ActionFieldPluginResult runActionTextFieldPlugin(RemoteServerPluginContext remoteServerPluginContext, ServerPluginDescriptor serverPluginDescriptor, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Report, profile menu and action menu toolbars have no listing under this manager; each of
     * these lookups throws.
     */
    public List<PluginDescriptor> getReportToolbarDescriptorList(CustomReport customReport, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getProfileMenuDescriptorList(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getActionMenuDescriptorList(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Every getFormToolbarDescriptorList overload throws, whatever records or context it is given.
     */
    public List<PluginDescriptor> getFormToolbarDescriptorList(DataRecord dataRecord, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getFormToolbarDescriptorList(DataRecord baseDataRecord, DataRecord dataRecord, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getFormToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getFormToolbarDescriptorList(ServerPluginContextBuilder contextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Every getTableToolbarDescriptorList overload throws, with or without a base record.
     */
    public List<PluginDescriptor> getTableToolbarDescriptorList(String dataTypeName, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTableToolbarDescriptorList(DataRecord baseDataRecord, String dataTypeName, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTableToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTableToolbarDescriptorList(ServerPluginContextBuilder contextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Temporary data form and table toolbars are unavailable for both context forms.
     */
    public List<PluginDescriptor> getTempDataFormToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTempDataFormToolbarDescriptorList(ServerPluginContextBuilder serverPluginContextBuilder)
            throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTempDataTableToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<PluginDescriptor> getTempDataTableToolbarDescriptorList(ServerPluginContextBuilder serverPluginContextBuilder)
            throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Hierarchy node and main toolbars cannot be listed; all four overloads throw.
     */
    public List<ServerPluginDescriptor> getHierarchyNodeToolbarDescriptorMap(ServerPluginContextBuilder contextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getHierarchyNodeToolbarDescriptorMap(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getHierarchyMainToolbarDescriptorList(ServerPluginContextBuilder contextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getHierarchyMainToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Report builder main toolbars are unavailable for both the builder and the remote-context
     * form.
     */
    public List<ServerPluginDescriptor> getRbMainToolbarDescriptorList(ServerPluginContextBuilder contextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getRbMainToolbarDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Experiment entry, experiment main toolbar and grabber descriptors are not listed; each of
     * these throws.
     */
    public List<ServerPluginDescriptor> getExperimentEntryToolbarDescriptorList(ExperimentEntry experimentEntry, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getNotebookExperimentMainToolbarDescriptorList(NotebookExperiment notebookExperiment, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getNotebookExperimentGrabberDescriptorList(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Temporary data component plugins for home pages and records can be neither listed,
     * configured, read nor saved; each method in this group throws for both context forms.
     */
    public List<ServerPluginDescriptor> getHomepageTempDataComponentPlugins(ServerPluginContextBuilder serverPluginContextBuilder)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getHomepageTempDataComponentPlugins(RemoteServerPluginContext remoteServerPluginContext)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getRecordTempDataComponentPlugins(ServerPluginContextBuilder serverPluginContextBuilder)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getRecordTempDataComponentPlugins(RemoteServerPluginContext remoteServerPluginContext)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public HomepageTemporaryData configureHomepageTempDataComponentPlugin(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public HomepageTemporaryData configureHomepageTempDataComponentPlugin(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public TemporaryDataComponent configureRecordTempDataComponentPlugin(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public TemporaryDataComponent configureRecordTempDataComponentPlugin(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public HomepageTempDataComponentData getHomepageTempDataComponentData(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public HomepageTempDataComponentData getHomepageTempDataComponentData(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public RecordTempDataComponentData getRecordTempDataComponentData(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public RecordTempDataComponentData getRecordTempDataComponentData(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public PluginResult saveHomepageTempDataComponentData(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public PluginResult saveHomepageTempDataComponentData(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public PluginResult saveRecordTempDataComponentData(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public PluginResult saveRecordTempDataComponentData(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Descriptors of scheduled plugins cannot be listed, but getCurrentScheduledPlugins still
     * returns the in-memory details.
     */
    public List<ServerPluginDescriptor> getScheduledPluginDescriptorList(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * A plugin not yet in the list gets the next id and is added; either way it is marked running.
     * Nothing is run on a schedule.
     */
    @Override
    public ScheduledPluginDetail startScheduledPlugin(ScheduledPluginDetail scheduledPluginDetail, User user) throws RemoteException, ServerException {
        // Membership is tested with List.contains, that is with the equals method of
        // ScheduledPluginDetail.
        if (!scheduledPlugins.contains(scheduledPluginDetail)) {
            // The new id is one more than the largest listed id. With listed ids 3 and 7 the new
            // id is 8; with an empty list max() is empty, orElse gives 0 and the id is 1. Only
            // entries currently listed count, so after purgeScheduledPlugins ids start again at 1.
            scheduledPluginDetail.setScheduledPluginId(scheduledPlugins.stream().mapToLong(ScheduledPluginDetail::getScheduledPluginId).max().orElse(0L) + 1);
            scheduledPlugins.add(scheduledPluginDetail);
        }
        // The status is set in both cases, and a detail already listed is not re-added and keeps
        // its id.
        scheduledPluginDetail.setPluginStatus(ScheduledPluginDetail.PluginStatus.RUNNING);
        return scheduledPluginDetail;
    }

    /**
     * Replaces the listed plugin of the same id.
     */
    @Override
    public void updateScheduledPlugin(ScheduledPluginDetail scheduledPluginDetail, User user) throws RemoteException, ServerException {
        // Every listed entry whose id matches is replaced by the given object. When no id matches,
        // the list is left as it was and the detail is not added.
        scheduledPlugins.replaceAll(listed -> listed.getScheduledPluginId() == scheduledPluginDetail.getScheduledPluginId() ? scheduledPluginDetail : listed);
    }

    @Override
    public void pauseScheduledPlugin(final long scheduledPluginId, final User user) throws RemoteException, ServerException {
        // Only the status changes: paused details stay listed and are still returned by
        // getCurrentScheduledPlugins. An id that matches nothing is ignored without an error.
        scheduledPlugins.stream().filter(listed -> listed.getScheduledPluginId() == scheduledPluginId)
                .forEach(listed -> listed.setPluginStatus(ScheduledPluginDetail.PluginStatus.PAUSED));
    }

    /**
     * Removal by id is unsupported; purgeScheduledPlugins clears the whole list instead.
     */
    public void removeScheduledPlugin(long scheduledPluginId, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    @Override
    public List<ScheduledPluginDetail> getCurrentScheduledPlugins(User user) throws RemoteException, ServerException {
        // Returns the live list, not a copy. Changes made by the caller, and later
        // addScheduledPlugin calls, are visible through it. The user is ignored.
        return scheduledPlugins;
    }

    /**
     * The grabber list keyed by experiment throws like the user-only overload.
     */
    public List<ServerPluginDescriptor> getNotebookExperimentGrabberDescriptorList(NotebookExperiment notebookExperiment, User user)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Runs the plugin registered for this descriptor. DefaultServerPlugin instances are looked up
     * first, then VeloxServerPlugin ones, and a descriptor found in neither raises
     * ServerException. Descriptors from getDescriptorList or getPluginDescriptor are the same
     * objects used as keys here.
     */
    @Override
    public synchronized PluginResult runPlugin(RemoteServerPluginContext serverPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        // Every run shares its user's context, so the plugin values of the run (or caller) that
        // started this one are put back when it returns, under the same lock as the run.
        ExemplarContextMock userContext = ((UserMock) serverPluginContext.getUser()).getExemplarContext();
        // The cast on the line above sits outside the try, so a user that is not a UserMock fails
        // with an unwrapped ClassCastException, not a ServerException, and no restoring is needed
        // since nothing has changed yet.
        Object userObject = userContext.get(PluginProperties.userObject());
        String className = userContext.get(PluginProperties.className());
        ClassLoader classLoader = userContext.get(PluginProperties.classLoader());
        try {
            // Each plugin instance is shared and receives its context just before it runs. Runs
            // are serialized on this manager so one run's context cannot be replaced by another's
            // partway through.
            synchronized (this) {
                // Every run shares its user's context (see ServerPluginContextMock), so the active
                // protocol and step and the CSP frame cached by an earlier run are dropped and found
                // again from this run's context.
                Map<Object, Object> contextProperties = userContext.getContextProperties();
                contextProperties.remove(Protocol.ACTIVE_PROTOCOL.getKey());
                contextProperties.remove(Step.ACTIVE_STEP.getKey());
                contextProperties.remove(CspProtocolImpl.CSP_PROTOCOL.getKey());
                contextProperties.remove(CspStepImpl.CSP_STEP.getKey());
                DefaultServerPlugin plugin = this.descriptorToPluginMap.get(serverPluginDescriptor);
                // Also reached for web service endpoint descriptors, since this method never
                // searches the web service map.
                if (plugin == null) {
                    VeloxServerPlugin veloxServerPlugin = this.descriptorToVeloxPluginMap.get(serverPluginDescriptor);
                    if (veloxServerPlugin == null) {
                        throw new ServerException("Server plugin " + serverPluginDescriptor.getName() + " is not loaded.");
                    }

                    // The context must be a ServerPluginContext, as built by
                    // buildServerPluginContext. Any other RemoteServerPluginContext throws
                    // ClassCastException, which the Throwable handler below wraps in a
                    // ServerException.
                    ServerPluginContext castedServerPluginContext = (ServerPluginContext) serverPluginContext;
                    // The converted context is both stored on the shared instance and passed to
                    // runPlugin, so the plugin sees the same object either way.
                    VeloxServerPluginContext veloxServerPluginContext = ServerPluginContext.toVeloxServerPluginContext(castedServerPluginContext);
                    veloxServerPlugin.setVeloxServerPluginContext(veloxServerPluginContext);
                    PluginResult pluginResult = veloxServerPlugin.runPlugin(veloxServerPluginContext);

                    // Velox runs get the same post-processing as DefaultServerPlugin runs; the
                    // plugin instance is passed so its class name can go into the commit comment.
                    return runPlugin(serverPluginContext, veloxServerPlugin, pluginResult);
                }

                // Succeeds for ServerPluginContextMock, which implements ServerPluginContext. Any
                // other RemoteServerPluginContext throws ClassCastException here, which the
                // Throwable handler below wraps in a ServerException.
                plugin.setServerPluginContext((ServerPluginContext) serverPluginContext);
                // Context data takes precedence over the descriptor's user object. When both are
                // null, setUserObject is not called, so the reused instance keeps the user object
                // from an earlier run.
                if (serverPluginContext.getContextData() != null) {
                    plugin.setUserObject(serverPluginContext.getContextData());
                } else if (serverPluginDescriptor.getUserObject() != null) {
                    plugin.setUserObject(serverPluginDescriptor.getUserObject());
                }
                // A DefaultServerPlugin reads its context and user object from the instance fields
                // set above, not from arguments.
                PluginResult pluginResult = plugin.runPlugin();
                // The post-processing runs inside the lock, so a commit made after this run
                // finishes before any other run on this manager starts.
                return runPlugin(serverPluginContext, plugin, pluginResult);
            }
        } catch (UserRequestedCancelServerException e) {
            // A user cancel ends the run as a failed result instead of an exception, and
            // post-processing and auto-commit are skipped. This handler must stay ahead of the
            // Throwable handler.
            return new PluginResult(false);
        } catch (Throwable t) {
            // ServerException, including the "is not loaded" case above, propagates unchanged.
            // Every other throwable, runtime and reflective errors included, is wrapped with the
            // plugin name.
            if (t instanceof ServerException) {
                throw (ServerException) t;
            }
            throw new ServerException("Cannot run server plugin " + serverPluginDescriptor.getName(), t);
        } finally {
            // The snapshot values are written back even when they were null, so a property that
            // was null before the run is set to null again rather than left at what the plugin
            // stored.
            userContext.set(PluginProperties.userObject(), userObject);
            userContext.set(PluginProperties.className(), className);
            userContext.set(PluginProperties.classLoader(), classLoader);
        }
    }

    /**
     * Post-processing shared by both plugin kinds. A failed result only renews the user's record
     * models, and the result object is always returned as given.
     */
    private PluginResult runPlugin(RemoteServerPluginContext serverPluginContext, Object plugin, PluginResult pluginResult) throws RemoteException, ServerException {

        // A failed run rolls its records back to the committed values but its models only to their
        // last stored values, so the user's next run starts with fresh record models.
        if(!pluginResult.isPassed()) {
            ExemplarContextMock contextMock = ((UserMock) serverPluginContext.getUser()).getExemplarContext();
            // The new RecordModelManagerMock is built for the user's context, not for the
            // manager's own context, and it takes the RecordModelManager slot in that context's
            // singleton manager.
            contextMock.getSingletonManager().setInstance(RecordModelManager.class, new RecordModelManagerMock(contextMock), true);
        } else {
            // Read only for a passed result; the context string is passed on as it is, null
            // included.
            String elevatedPrivilegePluginContext = pluginResult.getElevatedPrivilegePluginContext();
            String elevatedPrivilegePluginPath = pluginResult.getElevatedPrivilegePluginPath();
            // An elevated-privilege invocation is recorded only for a passed result with a
            // non-blank path. A null or blank path skips it even when a context string is present.
            if (!StringUtils.isBlank(elevatedPrivilegePluginPath)) {
                user.addElevatedPrivilegeInvocation(elevatedPrivilegePluginPath, elevatedPrivilegePluginContext);
            }
        }

        // With auto store/commit enabled, a passed run persists its changes. The user, notebook
        // manager and record manager must be the mock types, otherwise a ClassCastException is
        // raised.
        if(pluginResult.isPassed() && ExemplarTestDriverProperties.SERVER_PLUGIN_AUTO_STORE_COMMIT) {
            // All three casts below run whichever store path is taken, so a notebook manager that
            // is not the mock type fails even a run that has no notebook experiment.
            NotebookExperiment notebookExperiment = serverPluginContext.getNotebookExperiment();
            UserMock user = (UserMock)serverPluginContext.getUser();
            // The notebook manager is fetched from the context's data management server for the
            // context user.
            NotebookExperimentManagerMock notebookMan = (NotebookExperimentManagerMock)serverPluginContext.getDataMgmtServer().getNotebookExperimentManager(user);
            DataRecordManagerMock dataRecordManager = (DataRecordManagerMock)serverPluginContext.getDataRecordManager();

            // When the context carries a notebook experiment, the experiment and its records are
            // stored through the notebook manager; otherwise the record manager commits. The
            // comment is "Plugin Commit " plus the plugin's class name, e.g. "Plugin Commit
            // pkg.MyPlugin".
            if(notebookExperiment != null) {
                notebookMan.storeNotebookExperimentAndRecords(notebookExperiment, "Plugin Commit " + plugin.getClass().getName(), null, user);
            } else {
                dataRecordManager.storeAndCommit("Plugin Commit " + plugin.getClass().getName(), null, user);
            }
        }

        return pluginResult;
    }

    /**
     * The manager's context must be an ExemplarContextMock; otherwise a ClassCastException is
     * raised.
     */
    public RemoteServerPluginContext buildServerPluginContext(ServerPluginContextBuilder builder) throws RemoteException, ServerException {
        // Each call makes a new ServerPluginContextMock around the same builder object. The
        // manager's context is passed in, but the mock's data comes from the context of the
        // builder's user.
        return new ServerPluginContextMock(builder, (ExemplarContextMock)exemplarContext);
    }

    public List<ServerPluginDescriptor> getConfigurationDetailsDescriptorList(ServerPluginContextBuilder builder) throws ServerException, RemoteException {
        // Builds the context first, so the builder must carry a non-null UserMock user, as in the
        // run overloads.
        return getConfigurationDetailsDescriptorList(buildServerPluginContext(builder));
    }

    /**
     * The configuration manager's list: the plugins that have a configuration page and offer it
     * to the context's user.
     */
    public synchronized List<ServerPluginDescriptor> getConfigurationDetailsDescriptorList(RemoteServerPluginContext context) throws ServerException, RemoteException {
        // For registered descriptors A (a configurable DefaultServerPlugin that offers itself to
        // the user), B (no configuration page) and C (a Velox plugin), the result is [A]:
        // configurationPlugin returns null for B and C.
        List<ServerPluginDescriptor> ret = new ArrayList<>();
        for (ServerPluginDescriptor desc : serverPluginDescriptors) {
            // Each check hands this context to every DefaultServerPlugin that has a configuration
            // page, so after the loop those shared instances hold this context even when they were
            // not offered.
            if (configurationPlugin(context, desc) != null) {
                ret.add(desc);
            }
        }
        return ret;
    }

    public synchronized ConfigurationDetails getConfigurationDetails(RemoteServerPluginContext remoteServerPluginContext, ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        // Throws ServerException before touching the plugin when the descriptor is not a
        // configurable DefaultServerPlugin or the plugin does not offer itself to the context's
        // user.
        DefaultServerPlugin plugin = offeredConfigurationPlugin(remoteServerPluginContext, serverPluginDescriptor);
        try {
            // ServerException from the plugin passes through unchanged; any other throwable is
            // wrapped with the plugin name, the same split runPlugin makes.
            return plugin.getConfigurationDetails();
        } catch (ServerException e) {
            throw e;
        } catch (Throwable t) {
            throw new ServerException("Cannot get the configuration of server plugin " + serverPluginDescriptor.getName(), t);
        }
    }

    /**
     * Hands the details carried by the context (the edited configuration page) to the plugin.
     */
    public synchronized PluginResult storeConfigurationValues(RemoteServerPluginContext remoteServerPluginContext, ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        // The same availability check as getConfigurationDetails, so it also hands this context to
        // the plugin before storing.
        DefaultServerPlugin plugin = offeredConfigurationPlugin(remoteServerPluginContext, serverPluginDescriptor);
        try {
            // The cast requires a ServerPluginContextMock; another context type throws
            // ClassCastException, which the Throwable handler wraps. The details come from the
            // builder's configuration details, and null there is passed straight to the plugin.
            return plugin.storeConfigurationValues(((ServerPluginContextMock) remoteServerPluginContext).getConfigurationDetails());
        } catch (ServerException e) {
            throw e;
        } catch (Throwable t) {
            throw new ServerException("Cannot store the configuration of server plugin " + serverPluginDescriptor.getName(), t);
        }
    }

    /**
     * Gives the plugin the context and returns it when it has a configuration page that it offers
     * to the context's user (onConfigurationManager); null otherwise.
     */
    private DefaultServerPlugin configurationPlugin(RemoteServerPluginContext context, ServerPluginDescriptor desc) throws ServerException {
        // Only DefaultServerPlugin instances can qualify; Velox and web service descriptors are
        // absent from this map and give null.
        DefaultServerPlugin plugin = descriptorToPluginMap.get(desc);
        // isConfigurationDetails is checked before the context is set, so a plugin without a
        // configuration page never receives this context.
        if (plugin == null || !plugin.isConfigurationDetails()) {
            return null;
        }
        try {
            plugin.setServerPluginContext((ServerPluginContext) context);
            // Failures of both setting the context and calling onConfigurationManager are wrapped,
            // including a ClassCastException from a context that is not a ServerPluginContext.
            return plugin.onConfigurationManager() ? plugin : null;
        } catch (Throwable t) {
            throw new ServerException("Cannot set up server plugin " + desc.getName(), t);
        }
    }

    private DefaultServerPlugin offeredConfigurationPlugin(RemoteServerPluginContext context, ServerPluginDescriptor desc) throws ServerException, RemoteException {
        DefaultServerPlugin plugin = configurationPlugin(context, desc);
        if (plugin == null) {
            // Reached when configurationPlugin returned null, whether the plugin is unknown, has
            // no configuration page or does not offer itself; the message does not tell these
            // apart.
            throw new ServerException("Server plugin " + desc.getName() + " offers no configuration to user " + context.getUser().getUsername() + ".");
        }
        return plugin;
    }

    /**
     * Notebook experiment file loaders are not listed for either context form.
     */
    public List<ServerPluginDescriptor> getNotebookExperimentFileLoaderDescriptorList(RemoteServerPluginContext remoteServerPluginContext) throws RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getNotebookExperimentFileLoaderDescriptorList(ServerPluginContextBuilder serverPluginContextBuilder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Plugin context used in tests. Most getters read straight from the builder, which is held by
     * reference, so later changes to the builder show through.
     */
    public static class ServerPluginContextMock implements ServerPluginContext {

        /**
         * The context of the builder's user, not the manager's. Client callbacks, the data
         * management server and the record manager are all read from it.
         */
        ExemplarContextMock contextMock;
        /**
         * Read on almost every getter call rather than copied at construction.
         */
        ServerPluginContextBuilder builder;
        PluginLogger pluginLogger;

        /**
         * The user is checked and cast before any field is assigned, so a context missing a user
         * or holding a non-mock user is never half-built.
         */
        public ServerPluginContextMock(ServerPluginContextBuilder builder, ExemplarContextMock contextMock) {
            // A user is mandatory. A builder without one fails here with NullPointerException
            // before any plugin runs.
            if (builder.getUser() == null) {
                throw new NullPointerException("User is required for building server plugin contexts.");
            }
            // Only UserMock users are accepted; any other User implementation throws
            // ClassCastException.
            UserMock userMock = (UserMock) builder.getUser();
            // The plugin runs in the session of the builder's user (the context that user logged in
            // with), so it sees and rolls back the same session records as the caller of that user.
            this.contextMock = userMock.getExemplarContext();
            this.builder = builder;
            // Here contextMock is the constructor parameter, not the field assigned above, because
            // the parameter shadows the field. The logger therefore forwards to the caller's
            // context logger.
            this.pluginLogger = new PluginLoggerForwarder(contextMock.getLogger());
        }

        public ActiveTask getActiveTask() {
            return builder.getActiveTask();
        }

        public ActiveWorkflow getActiveWorkflow() {
            return builder.getActiveWorkflow();
        }

        @Override
        public ClientCallbackOperations getClientCallback() {
            // Taken from the user's context; the ClientCallbackRMI passed to the run overloads and
            // stored in the builder is not what this getter returns.
            return contextMock.getClientCallback();
        }

        /**
         * Checked exceptions from the callback lookup are rethrown unchecked as RuntimeException.
         */
        @SuppressWarnings("deprecation")
        public ClientCallbackRMI getClientCallbackRMI() {
            try {
                // Same source as getClientCallback, so the builder's clientCallbackRMI is bypassed
                // here too.
                return contextMock.getClientCallback().getClientCallbackRMI();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public DataMgmtServer getDataMgmtServer() {
            return contextMock.getDataMgmtServer();
        }

        /**
         * Returns the first record, or null when the list is null or empty.
         */
        public DataRecord getDataRecord() {
            // Checks for null before streaming; an empty list reaches orElse(null). For a list
            // [r1, r2] the result is r1.
            if (builder.getDataRecordList() == null) {
                return null;
            }
            return builder.getDataRecordList().stream().findFirst().orElse(null);
        }

        @Override
        public List<DataRecord> getDataRecordList() {
            return builder.getDataRecordList();
        }

        /**
         * Returns the first field map, or null when the list is null or empty.
         */
        public Map<String, Object> getFieldMap() {
            // Unlike getDataRecord, emptiness is checked before picking; both return null for a
            // null or empty list.
            if (builder.getFieldMapList() == null || builder.getFieldMapList().isEmpty()) {
                return null;
            }

            return builder.getFieldMapList().iterator().next();
        }

        public List<Map<String, Object>> getFieldMapList() {
            return builder.getFieldMapList();
        }

        public List<Integer> getSelectedFieldMapIdxList() {
            return builder.getSelectedFieldMapIdxList();
        }

        public DataRecord getBaseDataRecord() {
            return builder.getBaseDataRecord();
        }

        @Override
        public User getUser() {
            // Read from the builder on each call. The constructor checked the user only once, so a
            // later change to the builder's user shows here while contextMock stays bound to the
            // original user's context.
            return builder.getUser();
        }

        public String getDataTypeName() {
            return builder.getDataTypeName();
        }

        @Override
        public DataRecordManager getDataRecordManager() {
            // The user's record manager; auto-commit in runPlugin casts it to
            // DataRecordManagerMock.
            return contextMock.getDataRecordManager();
        }

        public CustomReport getCustomReport() {
            return builder.getCustomReport();
        }

        /**
         * Both logger getters return the same forwarder instance.
         */
        public RemotePluginLogger getRemotePluginLogger() {
            return pluginLogger;
        }

        @Override
        public PluginLogger getPluginLogger() {
            return pluginLogger;
        }

        public String getDataFieldName() {
            return builder.getDataFieldName();
        }

        public EnbFieldSet getEnbFieldSet() {
            return builder.getEnbFieldSet();
        }

        public List<EnbFieldSetInfo> getEnbFieldSetInfoList() {
            return builder.getEnbFieldSetInfoList();
        }

        @Override
        public NotebookExperiment getNotebookExperiment() {
            // A non-null value here makes auto-commit store through the notebook manager.
            return builder.getNotebookExperiment();
        }

        public TemplateExperiment getTemplateExperiment() {
            return builder.getTemplateExperiment();
        }

        public ExperimentEntry getExperimentEntry() {
            return builder.getExperimentEntry();
        }

        public ExperimentEntryPosition getExperimentEntryPosition() {
            return builder.getExperimentEntryPosition();
        }

        public VeloxElnRuleContext getVeloxElnRuleContext() {
            return builder.getVeloxElnRuleContext();
        }

        public PluginPoint getPluginPoint() {
            return builder.getPluginPoint();
        }

        @Override
        public Object getContextData() {
            // runPlugin passes this to setUserObject when non-null, ahead of the descriptor's user
            // object.
            return builder.getContextData();
        }

        public ConfigurationDetails getConfigurationDetails() {
            // storeConfigurationValues reads this to hand the edited configuration page to the
            // plugin.
            return builder.getConfigurationDetails();
        }

        public DataTypeLayout getDataTypeLayout() {
            return builder.getDataTypeLayout();
        }

        public DataTypeLayoutComponent getDataTypeLayoutComponent() {
            return builder.getDataTypeLayoutComponent();
        }

        public HomepageLayout getHomepageLayout() {
            return builder.getHomepageLayout();
        }

        public HomepageComponent getHomepageLayoutComponent() {
            return builder.getHomepageLayoutComponent();
        }

        public RbInterfaceContext getRbInterfaceContext() {
            return builder.getRbInterfaceContext();
        }

        public RbPluginEntry getRbPluginEntry() {
            return builder.getRbPluginEntry();
        }

        /**
         * Raw byte input is not available; callers get UnsupportedOperationException.
         */
        public byte[] getByteArray() {
            throw new UnsupportedOperationException("This is not supported during unit tests.");
        }

        /**
         * The mock serves as its own remote form and no copy is made. This lets runPlugin cast it
         * back to ServerPluginContext.
         */
        public RemoteServerPluginContext toRemote() {
            return this;
        }

        public String getSelectedText() {
            return builder.getSelectedText();
        }

        public Map<String, List<String>> getPathParameterMap() {
            return builder.getPathParameterMap();
        }

        public Map<String, List<String>> getQueryParameterMap() {
            return builder.getQueryParameterMap();
        }

        public WebServiceRequestDetails getRequestDetails() {
            return builder.getRequestDetails();
        }

        public RbTemplatePopulatorData getRbTemplatePopulatorData() {
            return builder.getRbTemplatePopulatorData();
        }

        public String getPlaceholder() {
            return builder.getPlaceholder();
        }

        public ActionSentenceFragment getActionSentenceFragment() {
            return builder.getActionSentenceFragment();
        }

        public Map<String, Object> getChangedFieldMap() {
            // Unlike getFieldMap, which checks the list inline, this leaves picking the first
            // element to IterableUtil.getFirstOrNull.
            return IterableUtil.getFirstOrNull(builder.getChangedFieldMapList());
        }

        public List<Map<String, Object>> getChangedFieldMapList() {
            return builder.getChangedFieldMapList();
        }

        public TempDataLocation getTempDataLocation() {
            return builder.getTempDataLocation();
        }

        /**
         * Wraps the rule context in a new VeloxOnSaveRuleContext on every call. Returns null when
         * the builder has no rule context.
         */
        public VeloxOnSaveRuleContext getVeloxOnSaveRuleContext() {
            VeloxRuleContext veloxRuleContext = builder.getVeloxRuleContext();
            if (veloxRuleContext == null) {
                return null;
            }
            return new VeloxOnSaveRuleContext(veloxRuleContext);
        }

        public VeloxRuleContext getVeloxRuleContext() {
            return builder.getVeloxRuleContext();
        }
    }

    /**
     * Event-based scheduling is unsupported; only the scheduled plugin list kept by this manager
     * is available.
     */
    public ScheduledEventPluginDetail scheduleEventPlugin(ScheduledEventPluginDetail scheduledEventPluginDetail, User user)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public boolean cancelScheduledEvent(String eventId, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Plugin spaces, deploy access and deploy streams are unavailable, matching deploy, which also
     * throws.
     */
    public List<ServerPluginSpace> getPluginSpaces(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public boolean hasDeployAccess(ServerPluginSpace pluginSpace, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public RemoteOutputStream openDeployStream(ServerPluginSpace pluginSpace, ServerDeploymentFileType fileType, String fileName,
            ClientCallbackRMI clientCallbackRMI, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Throws like the getDebugPort overload that takes a scope.
     */
    public Integer getDebugPort(ServerPluginSpace pluginSpace, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Quick search custom query plugins are not listed for either context form.
     */
    public List<ServerPluginDescriptor> getQuickSearchCustomQueryPluginDescriptors(ServerPluginContextBuilder serverPluginContextBuilder)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    public List<ServerPluginDescriptor> getQuickSearchCustomQueryPluginDescriptors(RemoteServerPluginContext remoteServerPluginContext)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This method is not available during unit tests.");
    }

    /**
     * Hands the request to the endpoint registered for this descriptor, in a context built like a
     * plugin run's; nothing is committed for it.
     */
    public synchronized WebServiceResult<String> processWebServiceRequest(RemoteServerPluginContext serverPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        // Only the web service map is searched, so the descriptor of an ordinary plugin gives "is
        // not loaded" here.
        WebServiceEndpointPlugin plugin = descriptorToWebServicePluginMap.get(serverPluginDescriptor);
        if (plugin == null) {
            throw new ServerException("Web service endpoint " + serverPluginDescriptor.getName() + " is not loaded.");
        }
        // This method has no catch, so a ClassCastException from either cast escapes unwrapped.
        // Unlike runPlugin, it neither saves nor restores the user's plugin properties, nor does
        // it renew record models after the call.
        return plugin.processWebServiceRequest((WebServiceEndpointPluginContext) ServerPluginContext.toVeloxServerPluginContext((ServerPluginContext) serverPluginContext));
    }

    public WebServiceResult<String> processWebServiceRequest(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        // The builder must carry a non-null UserMock user, as in the runPlugin overloads.
        return processWebServiceRequest(buildServerPluginContext(serverPluginContextBuilder), serverPluginDescriptor);
    }

    /**
     * Lookup by path and request type is unsupported; an endpoint descriptor can still be found by
     * class name through getPluginDescriptor.
     */
    public ServerPluginDescriptor getWebServiceEndpointPlugin(String path, RequestType requestType) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
    }

    /**
     * On-login plugins are never run here, for either the builder or the remote-context form.
     */
    public PluginResult runOnLoginPlugins(ServerPluginContextBuilder builder) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
    }

    public PluginResult runOnLoginPlugins(RemoteServerPluginContext context) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is unsupported in unit test at this time.");
    }

    public RbTemplateDataPopulatorPluginResult runRbTemplatePopulator(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor, User user) throws ServerException, RemoteException {
        // These methods throw IllegalStateException rather than UnsupportedOperationException, so
        // a handler for the latter will not catch them.
        throw new IllegalStateException("Not supported during unit test.");
    }

    /**
     * Throws IllegalStateException before using the context or descriptor, like the builder
     * overload.
     */
    public RbTemplateDataPopulatorPluginResult runRbTemplatePopulator(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor, User user) throws ServerException, RemoteException {
        throw new IllegalStateException("Not supported during unit test.");
    }

    /**
     * The populator list, scheduled event lookups and the login plugin check throw
     * IllegalStateException, like the populator runs above.
     */
    public List<ServerPluginDescriptor> getRbTemplateDataPopulators(User user) throws RemoteException, ServerException {
        throw new IllegalStateException("Not supported during unit test.");
    }

    public ScheduledEventPluginDetail getScheduledEvent(String eventId, User user) throws RemoteException, ServerException {
        throw new IllegalStateException("Not supported during unit test.");
    }

    public boolean isLoginPluginRegistered(User user) throws ServerException, RemoteException {
        throw new IllegalStateException("Not supported during unit test.");
    }

    public List<ScheduledEventPluginDetail> getScheduledEventList(User user) throws RemoteException, ServerException {
        throw new IllegalStateException("Not supported during unit test.");
    }

    /**
     * ELN temporary data entries cannot be read, saved or listed; each method in this group throws
     * UnsupportedOperationException for both context forms.
     */
    public ElnTempDataEntryData getElnTempDataEntryData(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }

    public ElnTempDataEntryData getElnTempDataEntryData(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }

    public PluginResult saveElnTempDataEntryData(ServerPluginContextBuilder serverPluginContextBuilder,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }

    public PluginResult saveElnTempDataEntryData(RemoteServerPluginContext remoteServerPluginContext,
            ServerPluginDescriptor serverPluginDescriptor) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }

    /**
     * Listing ELN temporary data entry plugins throws, even when such plugin classes are on the
     * class path.
     */
    public List<ServerPluginDescriptor> getElnTempDataEntryPlugins(ServerPluginContextBuilder context) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }

    public List<ServerPluginDescriptor> getElnTempDataEntryPlugins(RemoteServerPluginContext remoteServerPluginContext)
            throws RemoteException, ServerException {
        throw new UnsupportedOperationException("Not available in unit testing at this time.");
    }
}
