/*
 * Acts as a server-side plugin that both describes a configuration option and edits its values on
 * a single ExemplarConfig record, with onConfigurationManager admitting only users holding the
 * SYSADMIN privilege. getConfigurationDetails picks a layout, creates the record if none exists,
 * and builds ConfigurationFields from the type's field definitions, the chosen forms and the
 * record's current values. storeConfigurationValues later writes the edited field map back to the
 * first such record and commits. Subclasses fill the option settings through protected setters,
 * and the getters apply the same defaults as AbstractExemplarConfigurationOption.
 */
package com.renlavex.sapio.commons.exemplar.exemplarconfiguration;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.exception.recoverability.serverexception.UnrecoverableServerException;
import com.renlavex.api.plugin.ConfigurationDetails;
import com.renlavex.api.plugin.ConfigurationFields;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.system.SystemPrivilege;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractServerSideExemplarConfigOption extends ExemplarGenericPlugin implements ExemplarConfigurationOption {
	
	private String optionName;
	private String taskName;
	private Boolean checkDataTypes;
	private String experimentDataTypeName;
	private String layoutToUse;
	private Collection<String> taskDataTypeNames;
	private List<String> formsToDisplay;

	public AbstractServerSideExemplarConfigOption() {
		setConfigurationDetails(true);
	}

	@Override
	public PluginResult run() {
		return new PluginResult(true);
	}
	
	@Override
	public boolean onConfigurationManager() throws Throwable {
		return user.hasSystemPrivilege(SystemPrivilege.SYSADMIN);
	}

	protected void setConfigurationOptionName(String optionName) {
		this.optionName = optionName;
		// The section name follows the option name, so both change together.
		setConfigurationSectionName(optionName);
	}
	
	@Override
	public String getConfigurationOptionName() {
		if (StringUtils.isBlank(optionName)) {
			throw new IllegalStateException("Unable to use an Abstract Configuration Option with no option name!");
		}
		return optionName;
	}

	protected void setConfigurationTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Override
	public String getConfigurationTaskName() {
		if (StringUtils.isBlank(taskName)) {
			// Falls back to the option name, which throws if that is blank too.
			return getConfigurationOptionName();
		}
		return taskName;
	}
	
	protected void setCheckDataTypes(Boolean checkDataTypes) {
		this.checkDataTypes = checkDataTypes;
	}
	
	@Override
	public Boolean shouldCheckDataTypes() {
		if (checkDataTypes == null) {
			return true;
		}
		return checkDataTypes;
	}

	protected void setConfigurationExperimentDataTypeName(String experimentDataTypeName) {
		this.experimentDataTypeName = experimentDataTypeName;
	}
	
	
	@Override
	public String getConfigurationExperimentDataTypeName() {
		if (StringUtils.isBlank(experimentDataTypeName)) {
			return "ExemplarConfig";
		}
		return experimentDataTypeName;
	}

	protected void setConfigurationTaskDataTypeNames(Collection<String> taskDataTypeNames) {
		this.taskDataTypeNames = taskDataTypeNames;
	}

	@Override
	public List<String> getConfigurationTaskDataTypeNames() {
		// Copies so callers cannot alter the stored collection; the empty fallback list is
		// immutable.
		if (IterableUtil.isBlank(taskDataTypeNames)) {
			return Collections.emptyList();
		}
		
		return new ArrayList<String>(taskDataTypeNames);
	}

	protected void setConfigurationFormsToDisplay(List<String> formsToDisplay) {
		this.formsToDisplay = formsToDisplay;
	}

	@Override
	public List<String> getConfigurationFormsToDisplay() {
		if (IterableUtil.isBlank(formsToDisplay)) {
			return Collections.emptyList();
		}
		return new ArrayList<String>(formsToDisplay);
	}

	protected void setConfigurationLayoutToUse(String layoutToUse) {
		this.layoutToUse = layoutToUse;
	}

	@Override
	public String getConfigurationLayoutToUse() {
		return layoutToUse;
	}
	

	@Override
    public ConfigurationDetails getConfigurationDetails() throws Throwable {
        // Store and retrieve value on ExemplarConfig Record
        
        final DataTypeDefinition configDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ExemplarConfig");

        // Layout choice: the named layout if one is set, otherwise the user's layout for
        // ExemplarConfig; a null from either falls back to the type's default layout.
        DataTypeLayout configLayout;
        if (StringUtils.isNotBlank(layoutToUse)) {
            configLayout = configDT.getDataTypeLayout(layoutToUse, user);
        } else {
        	configLayout = user.getDataTypeLayout("ExemplarConfig");
        }
        if (configLayout == null) {
        	configLayout = configDT.getDefaultDataTypeLayout(user);
        }
        final Collection<VeloxFieldDefinition<?>> configFieldsDefs = configDT.getVeloxFieldDefinitionMap(user).values();
        final List<DataRecord> allExemplarConfig = dataMgmtServer.getDataRecordManager(user).queryDataRecords("ExemplarConfig", null, user);
        DataRecord exemplarConfig;

        // The record is created and stored when none exists, so that storeConfigurationValues
        // finds it. Otherwise the first result is used and any others are ignored.
        if (allExemplarConfig.isEmpty()) {
            exemplarConfig = dataRecordManager.addDataRecord("ExemplarConfig", user);
            dataRecordManager.storeAndCommit("", null, user);
        } else {
            exemplarConfig = allExemplarConfig.get(0);
        }

        final ConfigurationFields configFields = new ConfigurationFields();
        // Every field definition of the type is registered, whichever forms are shown afterwards.
        configFieldsDefs.forEach(def -> configFields.setVeloxFieldDefinition(def));

        // With named forms, each is looked up in the chosen layout, and missing ones produce a
        // warning and are skipped. For example, with forms A and B where only B exists, A is
        // warned about and B alone is shown. If none exist, an error is displayed and
        // UnrecoverableServerException aborts the request.
        if (!IterableUtil.isBlank(formsToDisplay)) {
        	boolean hasForm = false;
        	for (String dataFormName : formsToDisplay) {
        		DataFormComponent form = configLayout.getDataFormComponent(dataFormName);
        		if (form == null) {
        			displayWarning("Form " + dataFormName + " does not exist in "  + configDT.getDisplayName(user) + ". Check data designer.");
        			continue;
        		}
        		
        		configFields.setDataFormComponent(form);
        		hasForm = true;
        	}
        	
        	if (!hasForm) {
        		displayError("All forms to be displayed do not exist in "  + configDT.getDisplayName(user) + ". Check data designer.");
        		throw new UnrecoverableServerException();
        	}
        } else {
        	// Without named forms, every form component of the layout is added, in layout order.
        	for (final DataTypeLayoutComponent component : configLayout.getDataTypeLayoutComponentList()) {
                if (component instanceof DataFormComponent) {
                    configFields.setDataFormComponent((DataFormComponent)component);
                }
            }
        }

        // The record's current values fill the fields, so the returned details carry the stored
        // settings.
        configFields.setFieldMap(exemplarConfig.getFields(user));
        return configFields;
    }

    @Override
    public PluginResult storeConfigurationValues(final ConfigurationDetails configurationDetails) throws Throwable {
        // Queries again rather than reusing a handle, so it depends on getConfigurationDetails
        // having created a record; an empty result makes get(0) throw IndexOutOfBoundsException.
        final List<DataRecord> allExemplarConfig = dataMgmtServer.getDataRecordManager(user).queryDataRecords("ExemplarConfig", null, user);
        final DataRecord exemplarConfig = allExemplarConfig.get(0);
        // The cast expects the details built by getConfigurationDetails; any other
        // ConfigurationDetails subtype causes a ClassCastException.
        exemplarConfig.setFields(((ConfigurationFields)configurationDetails).getFieldMap(), user);
        
		// Commits the field changes before success is reported.
		dataRecordManager.storeAndCommit("", null, user);
        
        return new PluginResult(true);
    }

}
