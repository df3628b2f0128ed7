/*
 * Data type names for ELN-related records, with the display names, plural names and descriptions
 * used when those types are defined, plus two sets built from the names. One set holds the types
 * that are candidates for roles, and the other lists ELN detail, PDF and thumbnail types.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype;

import com.renlavex.util.CiHashSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface ElnConstants {

    public static final String PROJECT_TYPE = "Project";
    public static final String STUDY_TYPE = "Study";

    public static final String LOCATION_TYPE = "VeloxLocation";
    public static final String LOCATION_DISPLAY_NAME =  "Location";
    public static final String LOCATION_PLURAL_DISPLAY_NAME =  "Locations";
    public static final String LOCATION_DESCRIPTION =  "";

    public static final String DEPARTMENT_TYPE = "VeloxDepartment";
    public static final String DEPARTMENT_DISPLAY_NAME =  "Department";
    public static final String DEPARTMENT_PLURAL_DISPLAY_NAME =  "Departments";
    public static final String DEPARTMENT_DESCRIPTION =  "";

    public static final String NOTEBOOKDIRECTORY_TYPE = "NotebookDirectory";
    public static final String NOTEBOOKDIRECTORY_DISPLAY_NAME = "Notebook Directory";
    public static final String NOTEBOOKDIRECTORY_PLURAL_DISPLAY_NAME = "Notebook Directories";
    public static final String NOTEBOOKDIRECTORY_DESCRIPTION =  "";

    public static final String INHERITROLESFROMPARENT = "InheritRolesFromParent";

    public static final String EXEMPLAR_LAB_NOTEBOOK_PDF_TYPE = "ExemplarLabNotebookPDF";
    public static final String ENB_ATTACHMENT_THUMBNAIL_TYPE = "EnbAttachmentThumbnail";

    public static final String ELN_TEXT_ENTRY_DETAIL_TYPE = "ELNTextEntryDetail";
    public static final String ELN_TEXT_ENTRY_DETAIL_DISPLAY_NAME = "ELN Text Entry Detail";
    public static final String ELN_TEXT_ENTRY_DETAIL_PLURAL_DISPLAY_NAME = "ELN Text Entry Details";
    public static final String ELN_TEXT_ENTRY_DETAIL_FIELD = "TextField";

    /**
     * Holds the five type names upper-cased in a HashSet that matches case exactly, so a caller
     * must upper-case a name before looking it up: "VeloxLocation" is stored as "VELOXLOCATION"
     * and a lookup of "VeloxLocation" misses. The set is mutable and shared by every user of the
     * interface.
     */
    public static final Set<String> ROLECANDIDATE_DATATYPENAMES =
            new HashSet<>(Arrays.asList(PROJECT_TYPE.toUpperCase(), STUDY_TYPE.toUpperCase(), LOCATION_TYPE.toUpperCase(),
                                        DEPARTMENT_TYPE.toUpperCase(), NOTEBOOKDIRECTORY_TYPE.toUpperCase()));

    /**
     * Stores the names in their original case, unlike the set above; the last two entries are
     * literals with no matching constant in this interface.
     */
    public static final CiHashSet ELN_DATA_TYPES =
            new CiHashSet(Arrays.asList(ELN_TEXT_ENTRY_DETAIL_TYPE,
                                        EXEMPLAR_LAB_NOTEBOOK_PDF_TYPE,
                                        ENB_ATTACHMENT_THUMBNAIL_TYPE,
                                        "ELNExperimentDetail",
                                        "ELNSampleDetail"));
}
