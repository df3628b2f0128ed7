// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.homepage.layout.HomepageComponent;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataLocation;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceRequestDetails;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;

import java.util.List;
import java.util.Map;

/**
 * Everything the host gives a DefaultServerPlugin run. A getter for a value the run point does not
 * have returns null. Getters that not every implementation offers are default methods that throw.
 */
@SuppressWarnings("deprecation")
public interface ServerPluginContext extends RemoteServerPluginContext {

    /** A new, empty builder for a plug-in run. */
    static ServerPluginContextBuilder builder() {
        return new ServerPluginContextBuilder();
    }

    /**
     * A typed-context view of the given context (see VeloxServerPluginContextView): it implements
     * VeloxServerPluginContext, the typed plug-in contexts and the Has* mix-ins, and answers each
     * getter by calling the getter of the same name on the given context. Null gives null.
     */
    static VeloxServerPluginContext toVeloxServerPluginContext(ServerPluginContext serverPluginContext) {
        if (serverPluginContext == null) {
            return null;
        }
        return VeloxServerPluginContextView.of(serverPluginContext);
    }

    ClientCallbackOperations getClientCallback();

    List<DataRecord> getDataRecordList();

    PluginLogger getPluginLogger();

    default PluginPoint getPluginPoint() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default ActiveWorkflow getActiveWorkflow() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default ActiveTask getActiveTask() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default DataRecord getDataRecord() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default DataRecord getBaseDataRecord() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default String getDataTypeName() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default String getDataFieldName() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default CustomReport getCustomReport() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default List<Map<String, Object>> getFieldMapList() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default List<Integer> getSelectedFieldMapIdxList() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default TemplateExperiment getTemplateExperiment() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default ExperimentEntry getExperimentEntry() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default ExperimentEntryPosition getExperimentEntryPosition() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default EnbFieldSet getEnbFieldSet() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default List<EnbFieldSetInfo> getEnbFieldSetInfoList() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default DataTypeLayout getDataTypeLayout() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default DataTypeLayoutComponent getDataTypeLayoutComponent() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default HomepageLayout getHomepageLayout() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default HomepageComponent getHomepageLayoutComponent() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default RbInterfaceContext getRbInterfaceContext() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default TempDataLocation getTempDataLocation() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default WebServiceRequestDetails getRequestDetails() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }

    default Map<String, List<String>> getQueryParameterMap() {
        throw new UnsupportedOperationException("not supported by the host stand-in");
    }
}
