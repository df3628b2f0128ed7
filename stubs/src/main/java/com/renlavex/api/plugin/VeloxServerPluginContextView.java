// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.plugin.context.HasActiveTask;
import com.renlavex.api.plugin.context.HasActiveWorkflow;
import com.renlavex.api.plugin.context.HasBaseDataRecord;
import com.renlavex.api.plugin.context.HasClientCallback;
import com.renlavex.api.plugin.context.HasCustomReport;
import com.renlavex.api.plugin.context.HasDataFieldName;
import com.renlavex.api.plugin.context.HasDataRecord;
import com.renlavex.api.plugin.context.HasDataRecordList;
import com.renlavex.api.plugin.context.HasDataTypeLayout;
import com.renlavex.api.plugin.context.HasDataTypeLayoutComponent;
import com.renlavex.api.plugin.context.HasDataTypeName;
import com.renlavex.api.plugin.context.HasEnbFieldSet;
import com.renlavex.api.plugin.context.HasEnbFieldSetInfoList;
import com.renlavex.api.plugin.context.HasExperimentEntry;
import com.renlavex.api.plugin.context.HasExperimentEntryPosition;
import com.renlavex.api.plugin.context.HasFieldMapList;
import com.renlavex.api.plugin.context.HasHomepageLayout;
import com.renlavex.api.plugin.context.HasHomepageLayoutComponent;
import com.renlavex.api.plugin.context.HasNotebookExperiment;
import com.renlavex.api.plugin.context.HasSelectedFieldMapIdxList;
import com.renlavex.api.plugin.context.HasTemplateExperiment;
import com.renlavex.api.plugin.invocation.context.ActionDataFieldContext;
import com.renlavex.api.plugin.invocation.context.ActionMenuContext;
import com.renlavex.api.plugin.invocation.context.ConfigurationContext;
import com.renlavex.api.plugin.invocation.context.FormToolbarContext;
import com.renlavex.api.plugin.invocation.context.HasRbInterfaceContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentClosedContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentEntryInitializationContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentEntryToolbarContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentEntryValidationContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentFileLoaderContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentGrabberContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentMainToolbarContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentOpenedContext;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentStatusChangeContext;
import com.renlavex.api.plugin.invocation.context.OnCommitNotifyContext;
import com.renlavex.api.plugin.invocation.context.OnFormToolbarContext;
import com.renlavex.api.plugin.invocation.context.OnNotebookExperimentEntryToolbarContext;
import com.renlavex.api.plugin.invocation.context.OnReportToolbarContext;
import com.renlavex.api.plugin.invocation.context.OnSaveContext;
import com.renlavex.api.plugin.invocation.context.OnTableToolbarContext;
import com.renlavex.api.plugin.invocation.context.QuickSearchCustomQueryContext;
import com.renlavex.api.plugin.invocation.context.ReportToolbarContext;
import com.renlavex.api.plugin.invocation.context.SelectionListContext;
import com.renlavex.api.plugin.invocation.context.TableToolbarContext;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;
import com.renlavex.api.plugin.invocation.tempdata.context.OnTempDataTableToolbarContext;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataTableToolbarContext;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceEndpointPluginContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Backs ServerPluginContext.toVeloxServerPluginContext: a dynamic proxy that implements the typed
 * plug-in contexts and the Has* mix-ins and forwards every getter to the ServerPluginContext
 * method of the same name and parameters. A getter the ServerPluginContext interface does not have
 * throws UnsupportedOperationException.
 */
@SuppressWarnings("deprecation")
final class VeloxServerPluginContextView implements InvocationHandler {

    private static final Class<?>[] VIEW_INTERFACES = {
            VeloxServerPluginContext.class,
            // typed contexts
            ActionDataFieldContext.class, ActionMenuContext.class, ConfigurationContext.class, FormToolbarContext.class,
            NotebookExperimentClosedContext.class, NotebookExperimentEntryInitializationContext.class,
            NotebookExperimentEntryToolbarContext.class, NotebookExperimentEntryValidationContext.class,
            NotebookExperimentFileLoaderContext.class, NotebookExperimentGrabberContext.class,
            NotebookExperimentMainToolbarContext.class, NotebookExperimentOpenedContext.class,
            NotebookExperimentStatusChangeContext.class, OnCommitNotifyContext.class, OnFormToolbarContext.class,
            OnNotebookExperimentEntryToolbarContext.class, OnReportToolbarContext.class, OnSaveContext.class,
            OnTableToolbarContext.class, QuickSearchCustomQueryContext.class, ReportToolbarContext.class,
            SelectionListContext.class, TableToolbarContext.class, OnTempDataTableToolbarContext.class,
            TempDataTableToolbarContext.class, WebServiceEndpointPluginContext.class,
            // mix-ins whose getter ServerPluginContext has
            HasActiveTask.class, HasActiveWorkflow.class, HasBaseDataRecord.class, HasClientCallback.class,
            HasCustomReport.class, HasDataFieldName.class, HasDataRecord.class, HasDataRecordList.class,
            HasDataTypeLayout.class, HasDataTypeLayoutComponent.class, HasDataTypeName.class, HasEnbFieldSet.class,
            HasEnbFieldSetInfoList.class, HasExperimentEntry.class, HasExperimentEntryPosition.class,
            HasFieldMapList.class, HasHomepageLayout.class, HasHomepageLayoutComponent.class,
            HasNotebookExperiment.class, HasSelectedFieldMapIdxList.class, HasTemplateExperiment.class,
            HasRbInterfaceContext.class
    };

    private final ServerPluginContext serverPluginContext;

    private VeloxServerPluginContextView(ServerPluginContext serverPluginContext) {
        this.serverPluginContext = serverPluginContext;
    }

    static VeloxServerPluginContext of(ServerPluginContext serverPluginContext) {
        return (VeloxServerPluginContext) Proxy.newProxyInstance(ServerPluginContext.class.getClassLoader(),
                VIEW_INTERFACES, new VeloxServerPluginContextView(serverPluginContext));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "VeloxServerPluginContext view of " + serverPluginContext;
            }
        }
        Method target;
        try {
            target = ServerPluginContext.class.getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw new UnsupportedOperationException("not supported by the host stand-in: " + method.getName());
        }
        try {
            return target.invoke(serverPluginContext, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
