package com.renlavex.sapio.commons.testdriver.exemplar.managers;

import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxPickListFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxSelectionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxShortFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataFieldDefinitionManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerBarcodeSequenceManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SynergyDataMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p> Manager class for reading synergy files, in their plain (decrypted) XML form, into the mocked
 * server, and for loading the foundation baseline data types shipped with the test driver.
 *
 * <p> The synergy file is one XML document:
 * <pre>
 * &lt;SynergyData&gt;
 *   &lt;DataType name="Sample" displayName="Sample" pluralDisplayName="Samples"
 *             description="..." extensionType="false"&gt;
 *     &lt;Field name="Volume" type="DOUBLE" displayName="Volume" description="..."
 *            required="false" editable="true" visible="true" identifier="false" tag="..."
 *            defaultValue="..." pickList="..." maxLength="4000" minValue="..." maxValue="..."/&gt;
 *     &lt;Child name="Sample" underMany="false" singleChild="false"/&gt;
 *   &lt;/DataType&gt;
 *   &lt;PickList name="Exemplar Sample Types" description="..."&gt;
 *     &lt;Entry&gt;Blood&lt;/Entry&gt;
 *   &lt;/PickList&gt;
 * &lt;/SynergyData&gt;
 * </pre>
 * Only the name attributes and the field type are required. type is a
 * VeloxFieldDefinition.FieldType name: STRING, LONG, INTEGER, SHORT, DOUBLE, BOOLEAN, DATE,
 * PICKLIST or SELECTION, in any case. pickList names the pick list of a PICKLIST or SELECTION
 * field. maxLength applies to STRING fields, minValue and maxValue to the numeric ones; left out,
 * they default to 4000 and to the full range of the type. The system fields every data type gets
 * (RecordId, DateCreated and so on) are added by the mock and need not be listed. A Child element
 * declares the data type it sits in as the parent of the named type. Elements of any other name
 * are skipped with a warning, so a file may carry sections this reader does not know.
 *
 * <p> SynergyDataMock.read hands the .ssg entry of a backup zip to readSynergyDataFromFile, so a
 * backup this manager can read is a zip holding one entry named *.ssg with this XML in it.
 * SynergyDataMock.export writes such a backup, with the XML from writeSynergyDataToFile.
 *
 * <p><b>Note:</b> This manager will only run in unit test flows.
 */
public class DecryptedSynergyParserManager extends ManagerBase {

	/**
	 * The baselines live beside this class, under src/main/resources.
	 */
	public static final String NGS_BASELINE_RESOURCE = "foundation-ngs-datatypes.ssg";
	public static final String CLINICAL_BASELINE_RESOURCE = "foundation-clinical-datatypes.ssg";

	private static final String ROOT_ELEMENT = "SynergyData";
	private static final String DATA_TYPE_ELEMENT = "DataType";
	private static final String FIELD_ELEMENT = "Field";
	private static final String CHILD_ELEMENT = "Child";
	private static final String PICK_LIST_ELEMENT = "PickList";
	private static final String ENTRY_ELEMENT = "Entry";

	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String DISPLAY_NAME = "displayName";
	private static final String PLURAL_DISPLAY_NAME = "pluralDisplayName";
	private static final String DESCRIPTION = "description";
	private static final String EXTENSION_TYPE = "extensionType";
	private static final String REQUIRED = "required";
	private static final String EDITABLE = "editable";
	private static final String VISIBLE = "visible";
	private static final String IDENTIFIER = "identifier";
	private static final String TAG = "tag";
	private static final String DEFAULT_VALUE = "defaultValue";
	private static final String PICK_LIST = "pickList";
	private static final String MAX_LENGTH = "maxLength";
	private static final String MIN_VALUE = "minValue";
	private static final String MAX_VALUE = "maxValue";
	private static final String UNDER_MANY = "underMany";
	private static final String SINGLE_CHILD = "singleChild";

	private static final int DEFAULT_MAX_LENGTH = 4000;

	private final ExemplarContextMock exemplarContextMock;

	public DecryptedSynergyParserManager(ExemplarContext context) {
		// The context must be set first, because the unit-test check reads it from the superclass
		// field.
		super.setExemplarContext(context);

		// This check runs before the cast, so a context that is not in unit-test mode gets an
		// IllegalStateException instead of a ClassCastException.
		if(!super.exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
			throw new IllegalStateException("The decrypted synergy parser manager can only be created by unit tests.");
		}

		this.exemplarContextMock = (ExemplarContextMock) super.exemplarContext;
	}

	/**
	 * Parses a synergy file into synergyData. The data type definitions and the pick lists of the
	 * file replace the lists synergyData held, through its setters, and its parent-child links
	 * replace synergyData's hierarchy list, and the legacy definitions of the fields the file
	 * lists replace its field definition list; the other lists are left as they are. Nothing is
	 * stored in the server until SynergyDataMock.importSynergyData.
	 *
	 * @param synergyFile the XML bytes; null, as SynergyDataMock.read passes when a backup has no
	 *            .ssg entry, throws IOException.
	 */
	public void readSynergyDataFromFile(byte[] synergyFile, SynergyDataMock synergyData)
			throws ServerException, ParserConfigurationException, SAXException, IOException {
		if (synergyFile == null) {
			throw new IOException("No synergy file to read: the backup holds no .ssg entry.");
		}
		ParsedSynergy parsed = parse(synergyFile);

		synergyData.setDataTypeDefinitionList(user, new ArrayList<DataTypeDefinition>(parsed.dataTypeDefs));
		synergyData.setPickListConfigList(new ArrayList<>(parsed.pickLists));
		synergyData.dataTypeHierarchies = new ArrayList<>(parsed.hierarchies);
		List<DataFieldDefinition> fieldDefs = new ArrayList<>();
		for (DataTypeDefinitionMock dtDef : parsed.dataTypeDefs) {
			for (DataFieldDefinition fieldDef : DataFieldDefinitionManagerMock.toDataFieldDefinitions(dtDef, user).getDataFieldDefinitionList()) {
				if (!dtDef.getVeloxFieldDefinition(fieldDef.dataFieldName, user).isSystemField()) {
					fieldDefs.add(fieldDef);
				}
			}
		}
		synergyData.dataFieldDefs = fieldDefs;
	}

	/**
	 * Writes the data types and pick lists of synergyData in the format readSynergyDataFromFile
	 * reads. System fields and fields of a type the format has no name for are left out. A type's
	 * Child elements are its links in the server together with those synergyData holds.
	 */
	public byte[] writeSynergyDataToFile(SynergyDataMock synergyData)
			throws ServerException, RemoteException, ParserConfigurationException, TransformerException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement(ROOT_ELEMENT);
		document.appendChild(root);

		for (DataTypeDefinition dtDef : synergyData.getDataTypeDefinitionList()) {
			String dataTypeName = dtDef.getDataTypeName();
			Element dataType = document.createElement(DATA_TYPE_ELEMENT);
			dataType.setAttribute(NAME, dataTypeName);
			setAttribute(dataType, DISPLAY_NAME, dtDef.getDisplayName());
			setAttribute(dataType, PLURAL_DISPLAY_NAME, dtDef.getPluralDisplayName());
			setAttribute(dataType, DESCRIPTION, dtDef.getDescription(user));
			dataType.setAttribute(EXTENSION_TYPE, String.valueOf(dtDef.isExtensionType(user)));
			for (VeloxFieldDefinition<?> fieldDef : dtDef.getVeloxFieldDefinitionMap(user).values()) {
				if (!fieldDef.isSystemField() && WRITABLE_FIELD_TYPES.contains(fieldDef.getDataFieldType())) {
					dataType.appendChild(writeField(document, fieldDef));
				}
			}
			Set<String> childNames = new HashSet<>();
			List<DataTypeHierarchy> links = new ArrayList<>(dtDef.getChildDataTypeHierarchyList(user));
			links.addAll(synergyData.dataTypeHierarchies);
			for (DataTypeHierarchy link : links) {
				if (link.getParentDataTypeName().equals(dataTypeName) && childNames.add(link.getChildDataTypeName())) {
					Element child = document.createElement(CHILD_ELEMENT);
					child.setAttribute(NAME, link.getChildDataTypeName());
					child.setAttribute(UNDER_MANY, String.valueOf(link.isUnderMany()));
					child.setAttribute(SINGLE_CHILD, String.valueOf(link.isSingleChild()));
					dataType.appendChild(child);
				}
			}
			root.appendChild(dataType);
		}

		for (PickListConfig pickListConfig : synergyData.getPickListConfigList()) {
			Element pickList = document.createElement(PICK_LIST_ELEMENT);
			pickList.setAttribute(NAME, pickListConfig.getPickListName());
			setAttribute(pickList, DESCRIPTION, pickListConfig.getDescription());
			if (pickListConfig.getEntryList() != null) {
				for (String entryValue : pickListConfig.getEntryList()) {
					Element entry = document.createElement(ENTRY_ELEMENT);
					entry.setTextContent(entryValue);
					pickList.appendChild(entry);
				}
			}
			root.appendChild(pickList);
		}

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return out.toByteArray();
	}

	private static final Set<VeloxFieldDefinition.FieldType> WRITABLE_FIELD_TYPES = EnumSet.of(
			VeloxFieldDefinition.FieldType.STRING, VeloxFieldDefinition.FieldType.LONG, VeloxFieldDefinition.FieldType.INTEGER,
			VeloxFieldDefinition.FieldType.SHORT, VeloxFieldDefinition.FieldType.DOUBLE, VeloxFieldDefinition.FieldType.BOOLEAN,
			VeloxFieldDefinition.FieldType.DATE, VeloxFieldDefinition.FieldType.PICKLIST, VeloxFieldDefinition.FieldType.SELECTION);

	private static Element writeField(Document document, VeloxFieldDefinition<?> fieldDef) {
		Element field = document.createElement(FIELD_ELEMENT);
		field.setAttribute(NAME, fieldDef.getDataFieldName());
		field.setAttribute(TYPE, fieldDef.getDataFieldType().name());
		setAttribute(field, DISPLAY_NAME, fieldDef.getDisplayName());
		setAttribute(field, DESCRIPTION, fieldDef.getDescription());
		field.setAttribute(REQUIRED, String.valueOf(fieldDef.isRequired()));
		field.setAttribute(EDITABLE, String.valueOf(fieldDef.isEditable()));
		field.setAttribute(VISIBLE, String.valueOf(fieldDef.isVisible()));
		field.setAttribute(IDENTIFIER, String.valueOf(fieldDef.isIdentifier()));
		setAttribute(field, TAG, fieldDef.getTag());
		setAttribute(field, DEFAULT_VALUE, fieldDef.getDefaultValue());
		if (fieldDef instanceof VeloxStringFieldDefinition) {
			setAttribute(field, MAX_LENGTH, ((VeloxStringFieldDefinition) fieldDef).getMaxLength());
		} else if (fieldDef instanceof VeloxPickListFieldDefinition) {
			setAttribute(field, PICK_LIST, ((VeloxPickListFieldDefinition) fieldDef).getPickListName());
		} else if (fieldDef instanceof VeloxSelectionFieldDefinition) {
			setAttribute(field, PICK_LIST, ((VeloxSelectionFieldDefinition) fieldDef).getPickList());
		} else if (fieldDef instanceof VeloxDoubleFieldDefinition) {
			setAttribute(field, MIN_VALUE, ((VeloxDoubleFieldDefinition) fieldDef).getMinValue());
			setAttribute(field, MAX_VALUE, ((VeloxDoubleFieldDefinition) fieldDef).getMaxValue());
		} else if (fieldDef instanceof VeloxIntegerFieldDefinition) {
			setAttribute(field, MIN_VALUE, ((VeloxIntegerFieldDefinition) fieldDef).getMinValue());
			setAttribute(field, MAX_VALUE, ((VeloxIntegerFieldDefinition) fieldDef).getMaxValue());
		} else if (fieldDef instanceof VeloxLongFieldDefinition) {
			setAttribute(field, MIN_VALUE, ((VeloxLongFieldDefinition) fieldDef).getMinValue());
			setAttribute(field, MAX_VALUE, ((VeloxLongFieldDefinition) fieldDef).getMaxValue());
		} else if (fieldDef instanceof VeloxShortFieldDefinition) {
			setAttribute(field, MIN_VALUE, ((VeloxShortFieldDefinition) fieldDef).getMinValue());
			setAttribute(field, MAX_VALUE, ((VeloxShortFieldDefinition) fieldDef).getMaxValue());
		}
		return field;
	}

	/**
	 * A null value leaves the attribute out, so the reader falls back to its default.
	 */
	private static void setAttribute(Element element, String attributeName, Object value) {
		if (value != null) {
			element.setAttribute(attributeName, String.valueOf(value));
		}
	}

	/**
	 * Stores the NGS baseline: the data types and fields that the record model wrappers in
	 * recordmodels.ngs use, with the parent-child links the commons code relies on.
	 *
	 * @param overwriteExisting true replaces data types, pick lists and links that already exist;
	 *            false keeps them and adds only what is missing.
	 */
	public void importSapioFoundationNGSDataTypes(boolean overwriteExisting)
			throws ServerException, ParserConfigurationException, SAXException, IOException {
		importBaseline(NGS_BASELINE_RESOURCE, overwriteExisting);
	}

	/**
	 * Stores the clinical baseline: a small set of study, subject and sample data types.
	 *
	 * @param overwriteExisting as for importSapioFoundationNGSDataTypes.
	 */
	public void importSapioFoundationClinicalDataTypes(boolean overwriteExisting)
			throws ServerException, ParserConfigurationException, SAXException, IOException {
		importBaseline(CLINICAL_BASELINE_RESOURCE, overwriteExisting);
	}

	/**
	 * Data types are stored straight into the server, not left in the session, so they are
	 * visible to every context at once. Writes go through this manager's user, who must be logged
	 * in.
	 */
	private void importBaseline(String resourceName, boolean overwriteExisting)
			throws ServerException, ParserConfigurationException, SAXException, IOException {
		ParsedSynergy parsed = parse(readResource(resourceName));

		DataTypeManagerMock dtMan = exemplarContextMock.getDataTypeManager();
		// Names are read once up front, so the check is not affected by the types stored below.
		Set<String> existingDataTypes = new HashSet<>(dtMan.getDataTypeNameList());
		int dataTypeCount = 0;
		for (DataTypeDefinitionMock dtDef : parsed.dataTypeDefs) {
			if (!overwriteExisting && existingDataTypes.contains(dtDef.getDataTypeName())) {
				continue;
			}
			// A new definition replaces a stored one of the same name as a whole.
			dtMan.storeDataTypeDefinition(user, dtDef);
			dataTypeCount++;
		}

		PickListManager pickListMan = exemplarContextMock.getDataMgmtServer().getPickListManager(user);
		for (PickListConfig pickList : parsed.pickLists) {
			if (!overwriteExisting && pickListMan.getPickListConfig(pickList.getPickListName()) != null) {
				continue;
			}
			pickListMan.storePickListConfig(user, pickList);
		}

		for (DataTypeHierarchy hierarchy : parsed.hierarchies) {
			if (!overwriteExisting && dtMan.hasChildDataType(hierarchy.getParentDataTypeName(), hierarchy.getChildDataTypeName())) {
				continue;
			}
			dtMan.addOrSetDataTypeHierarchy(hierarchy.getParentDataTypeName(), hierarchy.getChildDataTypeName(),
					hierarchy.isUnderMany(), hierarchy.isSingleChild());
		}
		logInfo("Imported " + dataTypeCount + " of " + parsed.dataTypeDefs.size() + " data types from " + resourceName);
	}

	private static byte[] readResource(String resourceName) throws IOException {
		try (InputStream in = DecryptedSynergyParserManager.class.getResourceAsStream(resourceName)) {
			if (in == null) {
				throw new IOException("Synergy resource not found: " + resourceName);
			}
			return in.readAllBytes();
		}
	}

	/**
	 * What one synergy file holds. The definitions are built but not stored anywhere yet.
	 */
	private static final class ParsedSynergy {
		private final List<DataTypeDefinitionMock> dataTypeDefs = new ArrayList<>();
		private final List<PickListConfig> pickLists = new ArrayList<>();
		private final List<DataTypeHierarchy> hierarchies = new ArrayList<>();
	}

	private ParsedSynergy parse(byte[] synergyFile) throws ServerException, ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs while parsing
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new ByteArrayInputStream(synergyFile));

		Element root = document.getDocumentElement();
		if (!ROOT_ELEMENT.equals(root.getTagName())) {
			throw new IOException("Not a synergy file: the root element is <" + root.getTagName() + ">, not <" + ROOT_ELEMENT + ">.");
		}

		ParsedSynergy parsed = new ParsedSynergy();
		for (Element element : childElements(root)) {
			switch (element.getTagName()) {
			case DATA_TYPE_ELEMENT:
				parsed.dataTypeDefs.add(parseDataType(element, parsed.hierarchies));
				break;
			case PICK_LIST_ELEMENT:
				parsed.pickLists.add(parsePickList(element));
				break;
			default:
				logWarning("Skipping unsupported synergy element <" + element.getTagName() + ">.");
				break;
			}
		}
		return parsed;
	}

	private DataTypeDefinitionMock parseDataType(Element element, List<DataTypeHierarchy> hierarchies) throws ServerException, IOException {
		String dataTypeName = requiredAttribute(element, NAME);
		// Each parsed type takes a new id from the shared sequence, as createDataTypeDefinition
		// does.
		DataTypeDefinitionMock dtDef = new DataTypeDefinitionMock(exemplarContextMock,
				ServerBarcodeSequenceManager.getHandle().getNextDataTypeId(), dataTypeName);
		String displayName = optionalAttribute(element, DISPLAY_NAME, dataTypeName);
		dtDef.setDisplayName(displayName, user);
		dtDef.setPluralDisplayName(optionalAttribute(element, PLURAL_DISPLAY_NAME, displayName), user);
		dtDef.setDescription(optionalAttribute(element, DESCRIPTION, ""), user);
		dtDef.setExtensionType(booleanAttribute(element, EXTENSION_TYPE, false), user);

		int firstChild = hierarchies.size();
		for (Element child : childElements(element)) {
			switch (child.getTagName()) {
			case FIELD_ELEMENT:
				dtDef.setVeloxFieldDefinition(parseField(child, dataTypeName), user);
				break;
			case CHILD_ELEMENT:
				hierarchies.add(new DataTypeHierarchy(requiredAttribute(child, NAME), dataTypeName,
						booleanAttribute(child, UNDER_MANY, false), booleanAttribute(child, SINGLE_CHILD, false)));
				break;
			default:
				logWarning("Skipping unsupported element <" + child.getTagName() + "> in data type " + dataTypeName + ".");
				break;
			}
		}
		dtDef.fileChildList = new ArrayList<>(hierarchies.subList(firstChild, hierarchies.size()));
		return dtDef;
	}

	private PickListConfig parsePickList(Element element) throws IOException {
		PickListConfig pickList = new PickListConfig(requiredAttribute(element, NAME), optionalAttribute(element, DESCRIPTION, null));
		List<String> entries = new ArrayList<>();
		for (Element child : childElements(element)) {
			if (ENTRY_ELEMENT.equals(child.getTagName())) {
				// Entries are trimmed, so indentation inside an Entry element does not count.
				entries.add(child.getTextContent().trim());
			} else {
				logWarning("Skipping unsupported element <" + child.getTagName() + "> in pick list " + pickList.getPickListName() + ".");
			}
		}
		pickList.setEntryList(entries);
		return pickList;
	}

	/**
	 * Numeric types get their full range unless the file narrows it, and string fields a maximum
	 * length, because the mocked records check values against both.
	 */
	private VeloxFieldDefinition<?> parseField(Element element, String dataTypeName) throws IOException {
		String fieldName = requiredAttribute(element, NAME);
		String typeName = requiredAttribute(element, TYPE);
		VeloxFieldDefinition.FieldType fieldType;
		try {
			fieldType = VeloxFieldDefinition.FieldType.valueOf(typeName.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			throw new IOException("Unknown field type \"" + typeName + "\" for field " + dataTypeName + "." + fieldName, e);
		}
		String defaultValue = optionalAttribute(element, DEFAULT_VALUE, null);

		VeloxFieldDefinition<?> fieldDef;
		try {
			switch (fieldType) {
			case STRING:
				fieldDef = VeloxStringFieldDefinition.builder().maxLength(intAttribute(element, MAX_LENGTH, DEFAULT_MAX_LENGTH)).build();
				if (defaultValue != null) ((VeloxStringFieldDefinition) fieldDef).setDefaultValue(defaultValue);
				break;
			case BOOLEAN:
				fieldDef = VeloxFieldDefinition.booleanFieldBuilder().build();
				if (defaultValue != null) ((VeloxBooleanFieldDefinition) fieldDef).setDefaultValue(Boolean.parseBoolean(defaultValue.trim()));
				break;
			case DATE:
				fieldDef = VeloxFieldDefinition.dateFieldBuilder().build();
				// Kept as text, so macros such as "@today" pass through.
				if (defaultValue != null) ((VeloxDateFieldDefinition) fieldDef).setDefaultValue(defaultValue);
				break;
			case DOUBLE:
				fieldDef = VeloxFieldDefinition.doubleFieldBuilder().build();
				((VeloxDoubleFieldDefinition) fieldDef).setMinValue(doubleAttribute(element, MIN_VALUE, -Double.MAX_VALUE));
				((VeloxDoubleFieldDefinition) fieldDef).setMaxValue(doubleAttribute(element, MAX_VALUE, Double.MAX_VALUE));
				if (defaultValue != null) ((VeloxDoubleFieldDefinition) fieldDef).setDefaultValue(Double.parseDouble(defaultValue.trim()));
				break;
			case INTEGER:
				fieldDef = VeloxFieldDefinition.integerFieldBuilder()
						.minValue(intAttribute(element, MIN_VALUE, Integer.MIN_VALUE))
						.maxValue(intAttribute(element, MAX_VALUE, Integer.MAX_VALUE))
						.build();
				if (defaultValue != null) ((VeloxIntegerFieldDefinition) fieldDef).setDefaultValue(Integer.parseInt(defaultValue.trim()));
				break;
			case LONG:
				fieldDef = VeloxFieldDefinition.longFieldBuilder().build();
				((VeloxLongFieldDefinition) fieldDef).setMinValue(longAttribute(element, MIN_VALUE, Long.MIN_VALUE));
				((VeloxLongFieldDefinition) fieldDef).setMaxValue(longAttribute(element, MAX_VALUE, Long.MAX_VALUE));
				if (defaultValue != null) ((VeloxLongFieldDefinition) fieldDef).setDefaultValue(Long.parseLong(defaultValue.trim()));
				break;
			case SHORT:
				fieldDef = VeloxFieldDefinition.shortFieldBuilder().build();
				((VeloxShortFieldDefinition) fieldDef).setMinValue((short) intAttribute(element, MIN_VALUE, Short.MIN_VALUE));
				((VeloxShortFieldDefinition) fieldDef).setMaxValue((short) intAttribute(element, MAX_VALUE, Short.MAX_VALUE));
				if (defaultValue != null) ((VeloxShortFieldDefinition) fieldDef).setDefaultValue(Short.parseShort(defaultValue.trim()));
				break;
			case PICKLIST:
				fieldDef = VeloxFieldDefinition.pickListFieldBuilder().build();
				((VeloxPickListFieldDefinition) fieldDef).setPickListName(optionalAttribute(element, PICK_LIST, null));
				if (defaultValue != null) ((VeloxPickListFieldDefinition) fieldDef).setDefaultValue(defaultValue);
				break;
			case SELECTION:
				fieldDef = VeloxFieldDefinition.selectionFieldBuilder().build();
				((VeloxSelectionFieldDefinition) fieldDef).setPickList(optionalAttribute(element, PICK_LIST, null));
				if (defaultValue != null) ((VeloxSelectionFieldDefinition) fieldDef).setDefaultValue(defaultValue);
				break;
			default:
				throw new IOException("Field type " + fieldType + " is not supported in synergy files (field " + dataTypeName + "." + fieldName + ").");
			}
		} catch (NumberFormatException e) {
			throw new IOException("Bad number for field " + dataTypeName + "." + fieldName + ": " + e.getMessage(), e);
		}

		fieldDef.setDataFieldName(fieldName);
		// The column repeats the field name, as for the system fields the mock creates.
		fieldDef.setColumnName(fieldName);
		fieldDef.setDataTypeName(dataTypeName);
		fieldDef.setDisplayName(optionalAttribute(element, DISPLAY_NAME, fieldName));
		fieldDef.setDescription(optionalAttribute(element, DESCRIPTION, ""));
		fieldDef.setRequired(booleanAttribute(element, REQUIRED, false));
		fieldDef.setEditable(booleanAttribute(element, EDITABLE, true));
		fieldDef.setVisible(booleanAttribute(element, VISIBLE, true));
		fieldDef.setIdentifier(booleanAttribute(element, IDENTIFIER, false));
		fieldDef.setTag(optionalAttribute(element, TAG, null));
		return fieldDef;
	}

	private static List<Element> childElements(Element parent) {
		List<Element> elements = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				elements.add((Element) nodes.item(i));
			}
		}
		return elements;
	}

	private static String requiredAttribute(Element element, String attributeName) throws IOException {
		String value = element.getAttribute(attributeName).trim();
		if (value.isEmpty()) {
			throw new IOException("<" + element.getTagName() + "> is missing its " + attributeName + " attribute.");
		}
		return value;
	}

	/**
	 * An attribute that is absent gives defaultValue; one that is present is returned as written,
	 * even when empty.
	 */
	private static String optionalAttribute(Element element, String attributeName, String defaultValue) {
		return element.hasAttribute(attributeName) ? element.getAttribute(attributeName) : defaultValue;
	}

	/**
	 * Only "true", in any case, reads as true once the attribute is present.
	 */
	private static boolean booleanAttribute(Element element, String attributeName, boolean defaultValue) {
		return element.hasAttribute(attributeName) ? Boolean.parseBoolean(element.getAttribute(attributeName).trim()) : defaultValue;
	}

	private static int intAttribute(Element element, String attributeName, int defaultValue) {
		return element.hasAttribute(attributeName) ? Integer.parseInt(element.getAttribute(attributeName).trim()) : defaultValue;
	}

	private static long longAttribute(Element element, String attributeName, long defaultValue) {
		return element.hasAttribute(attributeName) ? Long.parseLong(element.getAttribute(attributeName).trim()) : defaultValue;
	}

	private static double doubleAttribute(Element element, String attributeName, double defaultValue) {
		return element.hasAttribute(attributeName) ? Double.parseDouble(element.getAttribute(attributeName).trim()) : defaultValue;
	}
}
