package com.renlavex.sapio.commons.exemplar.exemplarconfiguration;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapiocspshared.license.SapioFoundationsLicense;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Describes one configuration option: its names, data types, layout and forms, and the records to
 * attach when tasks are created.
 */
public interface ExemplarConfigurationOption {
	/**
	 * The name of the option to display.
	 */
	public String getConfigurationOptionName();
	
	/**
	 * If tasks are created, this is the common name of the task.
	 * 
	 * This will default to the option name if left blank
	 */
	public String getConfigurationTaskName();
	
	/**
	 * If true, there will be a check to ensure all the configured task data type names are valid.
	 * 
	 * This will default true if unset.
	 */
	public Boolean shouldCheckDataTypes();
	
	/**
	 * This is the data type from which this configuration will operate.
	 * 
	 * This will default to ExemplarConfig if left blank
	 */
	public String getConfigurationExperimentDataTypeName();
	
	/**
	 * This is the layout to use for the given data type.
	 * 
	 * If left blank, the users default layout will be used, or if not, the system default.
	 */
	public String getConfigurationLayoutToUse();
	
	/**
	 * These are the task data type names that this config should operate on.
	 */
	public List<String> getConfigurationTaskDataTypeNames();
	
	/**
	 * The forms on the ExemplarConfig record to display for this section.
	 */
	public List<String> getConfigurationFormsToDisplay();
	
	/**
	 * Returns a new empty list each call, so no forms are hidden unless an implementation
	 * overrides this.
	 */
	public default List<String> getConfigurationFormsToHide() {
		return new ArrayList<String>();
	};
	
	/**
	 * This method will retrieve the records to attach.
	 * 
	 * @param configModel This is the config record model
	 * @param experimentModel This is the experiment model for the experiment 
	 * @return A mapping of data type -> list of maps of column name -> value
	 */
	public Map<String, List<Map<String, Object>>> getRecordsToAttach(RecordModel configModel, RecordModel experimentModel) throws Exception;
	
	/**
	 * This can be null.
	 */
	public @Nullable SapioFoundationsLicense getFeatureLicense();
	
	/**
	 * This should return true if tasks should be generated when the getRecordsToAttach method returns no records.
	 */
	public boolean handleEmptyRecordsToAttach() throws Exception;
	
}
