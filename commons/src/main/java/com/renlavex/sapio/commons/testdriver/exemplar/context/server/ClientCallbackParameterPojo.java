package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.clientcallback.ElnHierarchyCriteria;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientPluginTransferObject;
import com.renlavex.api.util.SearchCriteria;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * The arguments of one call on ClientCallbackMock, kept so a test can assert on them afterwards.
 * Each call fills only the fields of its own parameters; every other field stays null, or false
 * and 0 for the primitives. Values are stored as passed, not copied, so arrays, lists and maps are
 * the caller's own objects.
 */
@Getter
@ToString
@Builder
public class ClientCallbackParameterPojo
{
	private String title;
	private String message;
	/**
	 * Set only by the label overload of showInputDialog.
	 */
	private String label;
	private double percentComplete;
	/**
	 * Also holds the context string of openClientPluginOutputStream and the default file name of
	 * the openFileOutputStream overloads.
	 */
	private String filePath;
	private byte[] rawData;
	private String defaultFileName;
	private boolean requestFileName;
	private String extension;
	private List<?> itemList;
	private boolean multiselect;
	private User user;
	private String[] buttonList;
	private int defaultSelection;
	private DataFieldDefinitions dataFieldDefinitions;
	private TemporaryDataType temporaryDataType;
	private Map<String, Object> defaultValues;
	private List<Map<String, Object>> defaultValuesList;
	private DataTypeLayout dataTypeLayout;
	private DataRecord dataRecord;
	/**
	 * Lombok names the getter isEditable(), the same as the builder method.
	 */
	private boolean isEditable;
	private List<String> pluginPathList;
	private boolean isShowComment;
	private String clientPluginName;
	private ClientPluginTransferObject userObject;
	/**
	 * The data type name passed to showInputSelectionDialog.
	 */
	private String dataType;
	private SearchCriteria searchCriteria;
	private List<Map<String, Object>> records;
	private ElnHierarchyCriteria elnHierarchyCriteria;
	/**
	 * Taken from the InputDialogCriteria given to showInputDialog.
	 */
	private VeloxFieldDefinition<?> fieldDefinition;
}
