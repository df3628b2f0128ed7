/*
 * Names, display names and descriptions for fields that several data types share, and static
 * factories that build those field definitions. Every factory follows the same steps: it
 * configures a builder as required, not editable and for plugin use only, sets the column name
 * equal to the data field name, marks the result as a system field and returns it. Each call
 * builds a new definition rather than returning a shared one.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype;

import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;

/**
 * Holds constants for use with standard fields across different data types.
 */
public interface StandardVeloxFieldDefinition {

    /**
     * Serves as both the data field name and the column name in getTemplateVersion, so renaming it
     * changes both.
     */
    public static final String TEMPLATE_VERSION = "TemplateVersion";
    public static final String TEMPLATE_VERSION_DESCRIPTION =
            "The version of the TemplateExperiment that this E-Notebook Experiment record was created from.";
    public static final String TEMPLATE_VERSION_DISPLAY_NAME = "Template Version";

    /**
     * Like TEMPLATE_VERSION and VELOX_DATE_COMPLETED, used as both the field name and the column
     * name by its factory.
     */
    public static final String VELOX_COMPLETED_BY = "VeloxCompletedBy";
    public static final String COMPLETED_BY_DESCRIPTION =
            "The user that completed the Notebook Experiment.";
    public static final String COMPLETED_BY_DISPLAY_NAME = "Completed By";

    public static final String VELOX_DATE_COMPLETED = "VeloxDateCompleted";
    public static final String DATE_COMPLETED_DESCRIPTION =
            "The timestamp when the Notebook Experiment was marked completed.";
    public static final String DATE_COMPLETED_DISPLAY_NAME = "Date Completed";

    /**
     * Only a description and a display name are given here, with no field-name constant or
     * factory.
     */
    public static final String DATA_TYPE_ID_DESCRIPTION = "The Data Type ID of this E-Notebook data type data record.";
    public static final String DATA_TYPE_ID_DISPLAY_NAME = "Data Type ID";

    /**
     * These sample and template-name constants have no factory in this interface, so callers build
     * those definitions themselves.
     */
    public static final String OTHER_SAMPLE_ID = "OtherSampleId";
    public static final String OTHER_SAMPLE_ID_DESCRIPTION = "The Sample Name of this E-Notebook Sample Details data type.";
    public static final String OTHER_SAMPLE_ID_DISPLAY_NAME = "Sample Name";

    public static final String SAMPLE_ID = "SampleId";
    public static final String SAMPLE_ID_DESCRIPTION = "The Sample ID of this E-Notebook Sample Details data type.";
    public static final String SAMPLE_ID_DISPLAY_NAME = "Sample ID";

    public static final String TEMPLATE_EXPERIMENT_NAME = "TemplateExperimentName";
    public static final String TEMPLATE_EXPERIMENT_NAME_DESCRIPTION =
            "The name of the TemplateExperiment that this E-Notebook Experiment record was created from.";
    public static final String TEMPLATE_EXPERIMENT_NAME_DISPLAY_NAME = "Template Experiment Name";

    public static final String RELATED_ELNEXPERIMENT_PARENT_DISPLAY_NAME = "Related Notebook Experiment Parent";
    public static final String RELATED_ELNEXPERIMENT_PARENT_DESCRIPTION =
            "The name of the parent of this Notebook Experiment.";

    public static final String RELATED_NOTEBOOK_DESCRIPTION =
            "The Notebook Experiment that this record is related to.";
    public static final String RELATED_NOTEBOOK_DISPLAY_NAME = "Related Notebook Experiment";

    /**
     * Uses string literals instead of constants for the field name and the column name, so both
     * literals must be changed together. The 127-character limit matches getCompletedBy.
     */
    public static VeloxStringFieldDefinition getLastModifiedByField() {
        VeloxStringFieldDefinition field = VeloxStringFieldDefinition.builder()
                .dataFieldName("VeloxLastModifiedBy")
                .displayName("Last Modified By")
                .description("The name of the user who last modified this record")
                .required(true)
                .editable(false)
                .maxLength(127)
                .isForPluginUseOnly(true)
                .build();
        // The column name and the system flag are set on the built object, not through the
        // builder. Every factory does these two steps in this order.
        field.setColumnName("VeloxLastModifiedBy");
        field.setSystemField(true);
        return field;
    }

    public static VeloxDateFieldDefinition getLastModifiedDateField() {
        VeloxDateFieldDefinition field = VeloxDateFieldDefinition.builder()
                .dataFieldName("VeloxLastModifiedDate")
                .displayName("Last Modified Date")
                .description("The date that this Data Record was last modified in the system.")
                .required(true)
                .editable(false)
                .defaultValue("@today")
                .isForPluginUseOnly(true)
                .build();
        field.setColumnName("VeloxLastModifiedDate");
        field.setSystemField(true);
        return field;
    }

    /**
     * Returns a long-valued definition, the only numeric field built here, with no default value
     * even though it is required.
     */
    public static VeloxLongFieldDefinition getTemplateVersion() {
        VeloxLongFieldDefinition field = VeloxLongFieldDefinition.builder()
                .dataFieldName(TEMPLATE_VERSION)
                .displayName(TEMPLATE_VERSION_DISPLAY_NAME)
                .description(TEMPLATE_VERSION_DESCRIPTION)
                .required(true)
                .editable(false)
                .defaultValue(null)
                .isForPluginUseOnly(true)
                .build();
        field.setColumnName(TEMPLATE_VERSION);
        field.setSystemField(true);
        return field;
    }

    public static VeloxStringFieldDefinition getCompletedBy() {
        VeloxStringFieldDefinition field = VeloxStringFieldDefinition.builder()
                .dataFieldName(VELOX_COMPLETED_BY)
                .displayName(COMPLETED_BY_DISPLAY_NAME)
                .description(COMPLETED_BY_DESCRIPTION)
                .required(true)
                .editable(false)
                .maxLength(127)
                .isForPluginUseOnly(true)
                .build();
        field.setColumnName(VELOX_COMPLETED_BY);
        field.setSystemField(true);
        return field;
    }

    /**
     * The only factory that sets a date-time format. The pattern uses an abbreviated month name
     * and a 24-hour clock (HH), while getLastModifiedDateField leaves the format unset.
     */
    public static VeloxDateFieldDefinition getDateCompleted() {
        VeloxDateFieldDefinition field = VeloxDateFieldDefinition.builder()
                .dataFieldName(VELOX_DATE_COMPLETED)
                .displayName(DATE_COMPLETED_DISPLAY_NAME)
                .description(DATE_COMPLETED_DESCRIPTION)
                .required(true)
                .editable(false)
                .defaultValue(null)
                .dateTimeFormat("MMM dd, yyyy HH:mm:ss")
                .isForPluginUseOnly(true)
                .build();
        field.setColumnName(VELOX_DATE_COMPLETED);
        field.setSystemField(true);
        return field;
    }
}
