/*
 * Holds the settings of one configuration option in plain fields that setup code fills through
 * setters, and answers the ExemplarConfigurationOption getters from them. The context is stored at
 * construction through the inherited setExemplarContext. Getters apply fallbacks: a blank task
 * name yields the option name, a null check flag yields true, a blank experiment type yields
 * "ExemplarConfig", and blank collections yield an empty list. The option name has no default, so
 * it must be set before either name getter is called.
 */
package com.renlavex.sapio.commons.exemplar.exemplarconfiguration;

import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractExemplarConfigurationOption extends ManagerBase implements ExemplarConfigurationOption {
	
	private String pluginPath;
	
	private String optionName;
	private String taskName;
	private Integer order;
	private Boolean checkDataTypes;
	private String experimentDataTypeName;
	private String layoutToUse;
	private Collection<String> taskDataTypeNames;
	private Collection<String> formsToDisplay;

	public AbstractExemplarConfigurationOption(ExemplarContext exemplarContext) throws Throwable {
		setExemplarContext(exemplarContext);
	}

	public void setConfigurationOptionName(String optionName) {
		this.optionName = optionName;
	}


	@Override
	public String getConfigurationOptionName() {
		// Throws IllegalStateException when the name is null or whitespace only;
		// getConfigurationTaskName reaches this too when its own name is blank.
		if (StringUtils.isBlank(optionName)) {
			throw new IllegalStateException("Unable to use a Abstract Configuration Option with no option name!");
		}
		return optionName;
	}

	public void setConfigurationTaskName(String taskName) {
		this.taskName = taskName;
	}


	@Override
	public String getConfigurationTaskName() {
		if (StringUtils.isBlank(taskName)) {
			return getConfigurationOptionName();
		}
		return taskName;
	}

	public void setConfigurationOrder(Integer order) {
		this.order = order;
	}


	public void setConfigurationPluginPath(String pluginPath) {
		this.pluginPath = pluginPath;
		
	}

	public void setCheckDataTypes(Boolean checkDataTypes) {
		this.checkDataTypes = checkDataTypes;
	}
	
	@Override
	public Boolean shouldCheckDataTypes() {
		// Null means unset, which counts as enabled; only an explicit false turns the check off.
		if (checkDataTypes == null) {
			return true;
		}
		return checkDataTypes;
	}

	public void setConfigurationExperimentDataTypeName(String experimentDataTypeName) {
		this.experimentDataTypeName = experimentDataTypeName;
	}
	
	@Override
	public String getConfigurationExperimentDataTypeName() {
		if (StringUtils.isBlank(experimentDataTypeName)) {
			return "ExemplarConfig";
		}
		return experimentDataTypeName;
	}

	public void setConfigurationTaskDataTypeNames(Collection<String> taskDataTypeNames) {
		this.taskDataTypeNames = taskDataTypeNames;
	}

	@Override
	public List<String> getConfigurationTaskDataTypeNames() {
		// Returns a fresh copy so callers cannot change the stored collection; the empty fallback
		// list is immutable.
		if (IterableUtil.isBlank(taskDataTypeNames)) {
			return Collections.emptyList();
		}
		
		return new ArrayList<String>(taskDataTypeNames);
	}

	public void setConfigurationFormsToDisplay(List<String> formsToDisplay) {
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
	
}
