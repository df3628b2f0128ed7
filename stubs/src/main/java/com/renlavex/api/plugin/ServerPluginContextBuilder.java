// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.homepage.layout.HomepageComponent;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataLocation;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceRequestDetails;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.context.RbTemplatePopulatorData;
import com.renlavex.api.reportbuilder.entries.RbPluginEntry;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.rulesengine.ActionSentenceFragment;
import com.renlavex.api.rulesengine.VeloxElnRuleContext;
import com.renlavex.api.rulesengine.VeloxRuleContext;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;

import java.util.List;
import java.util.Map;

/**
 * Collects what a server plug-in run is given (user, records, notebook, layout, ...). Each setter
 * stores its value and returns this builder; the getters return what was stored, or null.
 * Made by ServerPluginContext.builder().
 */
@SuppressWarnings("deprecation")
public class ServerPluginContextBuilder {

    private User user;
    private ClientCallbackRMI clientCallbackRMI;
    private Object contextData;
    private PluginPoint pluginPoint;
    private ActiveWorkflow activeWorkflow;
    private ActiveTask activeTask;
    private List<DataRecord> dataRecordList;
    private DataRecord baseDataRecord;
    private String dataTypeName;
    private String dataFieldName;
    private CustomReport customReport;
    private List<Map<String, Object>> fieldMapList;
    private List<Integer> selectedFieldMapIdxList;
    private List<Map<String, Object>> changedFieldMapList;
    private NotebookExperiment notebookExperiment;
    private TemplateExperiment templateExperiment;
    private ExperimentEntry experimentEntry;
    private ExperimentEntryPosition experimentEntryPosition;
    private EnbFieldSet enbFieldSet;
    private List<EnbFieldSetInfo> enbFieldSetInfoList;
    private DataTypeLayout dataTypeLayout;
    private DataTypeLayoutComponent dataTypeLayoutComponent;
    private HomepageLayout homepageLayout;
    private HomepageComponent homepageLayoutComponent;
    private RbInterfaceContext rbInterfaceContext;
    private RbPluginEntry rbPluginEntry;
    private RbTemplatePopulatorData rbTemplatePopulatorData;
    private String placeholder;
    private ConfigurationDetails configurationDetails;
    private String selectedText;
    private Map<String, List<String>> pathParameterMap;
    private Map<String, List<String>> queryParameterMap;
    private WebServiceRequestDetails requestDetails;
    private TempDataLocation tempDataLocation;
    private VeloxRuleContext veloxRuleContext;
    private VeloxElnRuleContext veloxElnRuleContext;
    private ActionSentenceFragment actionSentenceFragment;

    public ServerPluginContextBuilder() {
    }

    public ServerPluginContextBuilder user(User user) {
        this.user = user;
        return this;
    }

    public User getUser() {
        return user;
    }

    public ServerPluginContextBuilder clientCallbackRMI(ClientCallbackRMI clientCallbackRMI) {
        this.clientCallbackRMI = clientCallbackRMI;
        return this;
    }

    public ClientCallbackRMI getClientCallbackRMI() {
        return clientCallbackRMI;
    }

    public ServerPluginContextBuilder contextData(Object contextData) {
        this.contextData = contextData;
        return this;
    }

    public Object getContextData() {
        return contextData;
    }

    public ServerPluginContextBuilder pluginPoint(PluginPoint pluginPoint) {
        this.pluginPoint = pluginPoint;
        return this;
    }

    public PluginPoint getPluginPoint() {
        return pluginPoint;
    }

    public ServerPluginContextBuilder activeWorkflow(ActiveWorkflow activeWorkflow) {
        this.activeWorkflow = activeWorkflow;
        return this;
    }

    public ActiveWorkflow getActiveWorkflow() {
        return activeWorkflow;
    }

    public ServerPluginContextBuilder activeTask(ActiveTask activeTask) {
        this.activeTask = activeTask;
        return this;
    }

    public ActiveTask getActiveTask() {
        return activeTask;
    }

    public ServerPluginContextBuilder dataRecordList(List<DataRecord> dataRecordList) {
        this.dataRecordList = dataRecordList;
        return this;
    }

    public List<DataRecord> getDataRecordList() {
        return dataRecordList;
    }

    public ServerPluginContextBuilder baseDataRecord(DataRecord baseDataRecord) {
        this.baseDataRecord = baseDataRecord;
        return this;
    }

    public DataRecord getBaseDataRecord() {
        return baseDataRecord;
    }

    public ServerPluginContextBuilder dataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
        return this;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public ServerPluginContextBuilder dataFieldName(String dataFieldName) {
        this.dataFieldName = dataFieldName;
        return this;
    }

    public String getDataFieldName() {
        return dataFieldName;
    }

    public ServerPluginContextBuilder customReport(CustomReport customReport) {
        this.customReport = customReport;
        return this;
    }

    public CustomReport getCustomReport() {
        return customReport;
    }

    public ServerPluginContextBuilder fieldMapList(List<Map<String, Object>> fieldMapList) {
        this.fieldMapList = fieldMapList;
        return this;
    }

    public List<Map<String, Object>> getFieldMapList() {
        return fieldMapList;
    }

    public ServerPluginContextBuilder selectedFieldMapIdxList(List<Integer> selectedFieldMapIdxList) {
        this.selectedFieldMapIdxList = selectedFieldMapIdxList;
        return this;
    }

    public List<Integer> getSelectedFieldMapIdxList() {
        return selectedFieldMapIdxList;
    }

    public ServerPluginContextBuilder changedFieldMapList(List<Map<String, Object>> changedFieldMapList) {
        this.changedFieldMapList = changedFieldMapList;
        return this;
    }

    public List<Map<String, Object>> getChangedFieldMapList() {
        return changedFieldMapList;
    }

    public ServerPluginContextBuilder notebookExperiment(NotebookExperiment notebookExperiment) {
        this.notebookExperiment = notebookExperiment;
        return this;
    }

    public NotebookExperiment getNotebookExperiment() {
        return notebookExperiment;
    }

    public ServerPluginContextBuilder templateExperiment(TemplateExperiment templateExperiment) {
        this.templateExperiment = templateExperiment;
        return this;
    }

    public TemplateExperiment getTemplateExperiment() {
        return templateExperiment;
    }

    public ServerPluginContextBuilder experimentEntry(ExperimentEntry experimentEntry) {
        this.experimentEntry = experimentEntry;
        return this;
    }

    public ExperimentEntry getExperimentEntry() {
        return experimentEntry;
    }

    public ServerPluginContextBuilder experimentEntryPosition(ExperimentEntryPosition experimentEntryPosition) {
        this.experimentEntryPosition = experimentEntryPosition;
        return this;
    }

    public ExperimentEntryPosition getExperimentEntryPosition() {
        return experimentEntryPosition;
    }

    public ServerPluginContextBuilder enbFieldSet(EnbFieldSet enbFieldSet) {
        this.enbFieldSet = enbFieldSet;
        return this;
    }

    public EnbFieldSet getEnbFieldSet() {
        return enbFieldSet;
    }

    public ServerPluginContextBuilder enbFieldSetInfoList(List<EnbFieldSetInfo> enbFieldSetInfoList) {
        this.enbFieldSetInfoList = enbFieldSetInfoList;
        return this;
    }

    public List<EnbFieldSetInfo> getEnbFieldSetInfoList() {
        return enbFieldSetInfoList;
    }

    public ServerPluginContextBuilder dataTypeLayout(DataTypeLayout dataTypeLayout) {
        this.dataTypeLayout = dataTypeLayout;
        return this;
    }

    public DataTypeLayout getDataTypeLayout() {
        return dataTypeLayout;
    }

    public ServerPluginContextBuilder dataTypeLayoutComponent(DataTypeLayoutComponent dataTypeLayoutComponent) {
        this.dataTypeLayoutComponent = dataTypeLayoutComponent;
        return this;
    }

    public DataTypeLayoutComponent getDataTypeLayoutComponent() {
        return dataTypeLayoutComponent;
    }

    public ServerPluginContextBuilder homepageLayout(HomepageLayout homepageLayout) {
        this.homepageLayout = homepageLayout;
        return this;
    }

    public HomepageLayout getHomepageLayout() {
        return homepageLayout;
    }

    public ServerPluginContextBuilder homepageLayoutComponent(HomepageComponent homepageLayoutComponent) {
        this.homepageLayoutComponent = homepageLayoutComponent;
        return this;
    }

    public HomepageComponent getHomepageLayoutComponent() {
        return homepageLayoutComponent;
    }

    public ServerPluginContextBuilder rbInterfaceContext(RbInterfaceContext rbInterfaceContext) {
        this.rbInterfaceContext = rbInterfaceContext;
        return this;
    }

    public RbInterfaceContext getRbInterfaceContext() {
        return rbInterfaceContext;
    }

    public ServerPluginContextBuilder rbPluginEntry(RbPluginEntry rbPluginEntry) {
        this.rbPluginEntry = rbPluginEntry;
        return this;
    }

    public RbPluginEntry getRbPluginEntry() {
        return rbPluginEntry;
    }

    public ServerPluginContextBuilder rbTemplatePopulatorData(RbTemplatePopulatorData rbTemplatePopulatorData) {
        this.rbTemplatePopulatorData = rbTemplatePopulatorData;
        return this;
    }

    public RbTemplatePopulatorData getRbTemplatePopulatorData() {
        return rbTemplatePopulatorData;
    }

    public ServerPluginContextBuilder placeholder(String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public ServerPluginContextBuilder configurationDetails(ConfigurationDetails configurationDetails) {
        this.configurationDetails = configurationDetails;
        return this;
    }

    public ConfigurationDetails getConfigurationDetails() {
        return configurationDetails;
    }

    public ServerPluginContextBuilder selectedText(String selectedText) {
        this.selectedText = selectedText;
        return this;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public ServerPluginContextBuilder pathParameterMap(Map<String, List<String>> pathParameterMap) {
        this.pathParameterMap = pathParameterMap;
        return this;
    }

    public Map<String, List<String>> getPathParameterMap() {
        return pathParameterMap;
    }

    public ServerPluginContextBuilder queryParameterMap(Map<String, List<String>> queryParameterMap) {
        this.queryParameterMap = queryParameterMap;
        return this;
    }

    public Map<String, List<String>> getQueryParameterMap() {
        return queryParameterMap;
    }

    public ServerPluginContextBuilder requestDetails(WebServiceRequestDetails requestDetails) {
        this.requestDetails = requestDetails;
        return this;
    }

    public WebServiceRequestDetails getRequestDetails() {
        return requestDetails;
    }

    public ServerPluginContextBuilder tempDataLocation(TempDataLocation tempDataLocation) {
        this.tempDataLocation = tempDataLocation;
        return this;
    }

    public TempDataLocation getTempDataLocation() {
        return tempDataLocation;
    }

    public ServerPluginContextBuilder veloxRuleContext(VeloxRuleContext veloxRuleContext) {
        this.veloxRuleContext = veloxRuleContext;
        return this;
    }

    public VeloxRuleContext getVeloxRuleContext() {
        return veloxRuleContext;
    }

    public ServerPluginContextBuilder veloxElnRuleContext(VeloxElnRuleContext veloxElnRuleContext) {
        this.veloxElnRuleContext = veloxElnRuleContext;
        return this;
    }

    public VeloxElnRuleContext getVeloxElnRuleContext() {
        return veloxElnRuleContext;
    }

    public ServerPluginContextBuilder actionSentenceFragment(ActionSentenceFragment actionSentenceFragment) {
        this.actionSentenceFragment = actionSentenceFragment;
        return this;
    }

    public ActionSentenceFragment getActionSentenceFragment() {
        return actionSentenceFragment;
    }
}
