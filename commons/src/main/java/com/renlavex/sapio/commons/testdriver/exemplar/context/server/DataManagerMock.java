package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datamanager.DataManager;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mock of the host's XML record import. The export it reads is a zip whose first entry is the
 * XML:
 * <pre>
 * &lt;DataRecords&gt;
 *   &lt;DataRecord&gt;
 *     &lt;DataTypeName&gt;Process&lt;/DataTypeName&gt;
 *     &lt;DataField&gt;&lt;DataFieldName&gt;ProcessName&lt;/DataFieldName&gt;&lt;Value&gt;DNA&lt;/Value&gt;&lt;/DataField&gt;
 *     &lt;DataRecord&gt;...a child record...&lt;/DataRecord&gt;
 *   &lt;/DataRecord&gt;
 * &lt;/DataRecords&gt;
 * </pre>
 * The root element's name is not checked. Each top-level record becomes a child of the given
 * parent record (or a record without parent when none is given), each nested record a child of
 * the record it sits in. Values are converted to the type of the stored field definition; system
 * fields and empty values are skipped. The records are added in the user's session and need a
 * commit like any other.
 */
public class DataManagerMock implements DataManager {

	private final ExemplarContextMock exemplarContext;

	public DataManagerMock(ExemplarContextMock exemplarContext) {
		this.exemplarContext = exemplarContext;
	}

	@Override
	public void importFromXml(User user, DataRecord parentRecord, byte[] xmlBytes, String fileName, boolean flag,
			ClientCallbackRMI clientCallbackRMI) throws ServerException, RemoteException {
		Element root;
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(xmlBytes))) {
			ZipEntry entry = zis.getNextEntry();
			if (entry == null) {
				throw new ServerException("Cannot import " + fileName + ": it is not a zipped XML export.");
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(zis.readAllBytes()));
			root = document.getDocumentElement();
		} catch (ServerException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerException("Cannot import " + fileName + ": " + e.getMessage(), e);
		}
		for (Element recordElement : childElements(root, "DataRecord")) {
			importRecord(recordElement, parentRecord, user);
		}
	}

	private void importRecord(Element recordElement, DataRecord parentRecord, User user) throws ServerException, RemoteException {
		String dataTypeName = childText(recordElement, "DataTypeName");
		DataRecord record = parentRecord == null
				? exemplarContext.getDataRecordManager().addDataRecord(dataTypeName, user)
				: parentRecord.addChild(dataTypeName, user);
		DataTypeDefinition dataTypeDef = exemplarContext.getDataTypeManager().getDataTypeDefinition(dataTypeName);
		for (Element fieldElement : childElements(recordElement, "DataField")) {
			String fieldName = childText(fieldElement, "DataFieldName");
			String value = childText(fieldElement, "Value");
			VeloxFieldDefinition<?> fieldDef = dataTypeDef == null ? null : dataTypeDef.getVeloxFieldDefinition(fieldName, user);
			if (value == null || value.isEmpty() || (fieldDef != null && fieldDef.isSystemField())) {
				continue;
			}
			try {
				record.setDataField(fieldName, toFieldValue(fieldDef, value), user);
			} catch (IoError e) {
				throw new ServerException("Cannot set " + dataTypeName + "." + fieldName + ": " + e.getMessage(), e);
			}
		}
		for (Element childElement : childElements(recordElement, "DataRecord")) {
			importRecord(childElement, record, user);
		}
	}

	/**
	 * Text is kept for fields of no known definition and for text-like types.
	 */
	private static Object toFieldValue(VeloxFieldDefinition<?> fieldDef, String value) {
		if (fieldDef == null) {
			return value;
		}
		switch (fieldDef.getDataFieldType()) {
		case LONG:
		case DATE:
			return Long.parseLong(value.trim());
		case INTEGER:
			return Integer.parseInt(value.trim());
		case SHORT:
			return Short.parseShort(value.trim());
		case DOUBLE:
			return Double.parseDouble(value.trim());
		case BOOLEAN:
			return Boolean.parseBoolean(value.trim());
		default:
			return value;
		}
	}

	private static List<Element> childElements(Element parent, String tagName) {
		List<Element> elements = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && tagName.equals(((Element) node).getTagName())) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	private static String childText(Element parent, String tagName) {
		List<Element> elements = childElements(parent, tagName);
		return elements.isEmpty() ? null : elements.get(0).getTextContent();
	}
}
