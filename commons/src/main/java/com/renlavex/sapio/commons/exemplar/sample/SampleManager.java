package com.renlavex.sapio.commons.exemplar.sample;

import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;
import com.renlavex.sapio.commons.exemplar.config.ExemplarConfig;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Collects sample type names from two sources, the "Exemplar Sample Types" pick list and the
 * display names of data types that extend Sample. Both are read once at construction, so later
 * server changes are not seen by this instance.
 */
public class SampleManager extends ManagerBase {
	public static final String SAMPLE_TYPES_PICK_LIST_NAME = "Exemplar Sample Types";

	private Set<String> pickListTypes = new HashSet<>();
	private Map<String, String> displayNameToDataTypeName = new HashMap<>();
	private String consumableMappingsStr;
	@IgnoreAccessRestriction
	private SampleManager(ExemplarContext exemplarContext) throws RemoteException, ServerException {
		setExemplarContext(exemplarContext);

		DataTypeManager dtMan = getInstance(DataTypeManager.class);
		PickListManager pickListMan = getInstance(PickListManager.class);
		PickListConfig pickListConfig = pickListMan.getPickListConfig(SAMPLE_TYPES_PICK_LIST_NAME);
		if (pickListConfig != null) {
			List<String> entryList = pickListConfig.getEntryList();
			if (!IterableUtil.isBlank(entryList)) {
				for (String entry : entryList) {
					// Entries are stored trimmed, and blank entries are skipped, so " Blood " and
					// "Blood" count as one type.
					if (StringUtils.isNotBlank((entry = StringUtils.trim(entry)))) {
						pickListTypes.add(entry);
					}
				}
			}
		}

		DataTypeHelper dtHelper = this.getInstance(DataTypeHelper.class);
		Set<String> sampleExtensions = dtHelper.getExtensionChildTypes("Sample");
		if (!IterableUtil.isBlank(sampleExtensions)) {
			for (String extension : sampleExtensions) {
				// Keyed by display name. If two extensions share a display name, the one iterated
				// last wins.
				displayNameToDataTypeName.put(dtMan.getDisplayName(extension), extension);
			}
		}
		
		// Read once at construction. If the field is null, the name match returns false, so no
		// type is treated as a material type.
		consumableMappingsStr = (String) getInstance(ExemplarConfig.class).getExemplarConfigFields().get("ConsumableDataTypes");
	}

	/**
	 * Get a list of all sample types defined in the exemplar server: for
	 * administration purposes.
	 * 
	 * @return A sorted list of sample types.
	 */
	public List<String> getAllSampleTypes() {
		// The union goes through a set, so a name that is both a pick-list entry and an extension
		// display name appears once.
		Set<String> sampleTypes = new HashSet<>(this.pickListTypes);
		sampleTypes.addAll(this.displayNameToDataTypeName.keySet());
		return sampleTypes.stream().sorted(AlphaIntegerStringComparator.ALPHA_INTEGER).collect(Collectors.toList());
	}

	/**
	 * Get a list of all sample types the current user has access type 0 to.
	 * 
	 * @return The list of all the sample types the user has that access to.
	 * @see User#hasAccess(String, int)
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public List<String> getSampleTypes() throws RemoteException, ServerException {
		return this.getSampleTypes(0);
	}

	/**
	 * Get a list of all sample types the current user has the specified
	 * accessType to.
	 * 
	 * @param accessType
	 *            The accessType to check for.
	 * @return The list of all the sample types the user has that access to.
	 * @see User#hasAccess(String, int)
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public List<String> getSampleTypes(int accessType) throws RemoteException, ServerException {
		return this.getSampleTypes(accessType, false);
	}

	/**
	 * Get a list of all sample types the current user has the specified
	 * accessType to.
	 * 
	 * @param accessType
	 *            The accessType to check for.
	 * @param removeMaterialTypes if true, than types found in <code>ConsumableDataTypes</code> are excluded
	 * @return The list of all the sample types the user has that access to, if <code>removeMaterialTypes</code>, with the exception of material types.
	 * @see User#hasAccess(String, int)
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public List<String> getSampleTypes(int accessType, boolean removeMaterialTypes) throws RemoteException, ServerException {
		// Pick-list types start out included and are never access-checked, unless an extension has
		// the same display name.
		Set<String> sampleTypes = new HashSet<>(this.pickListTypes);
		for (Map.Entry<String, String> displayNameAndDataTypeName : this.displayNameToDataTypeName.entrySet()) {
			String type = displayNameAndDataTypeName.getKey();
			String extension = displayNameAndDataTypeName.getValue();
			// The match is a case-insensitive whole-name test on the config string. For
			// example, extension "Cell" is not excluded if that string only contains "CellLine".
			if (this.user.hasAccess(extension, accessType) && (!removeMaterialTypes || !containsTypeName(consumableMappingsStr, extension))) {
				sampleTypes.add(type);
			} else {
				// Also removes a pick-list entry that matches this display name, so a failed check
				// on the extension hides it even though it is in the pick list.
				sampleTypes.remove(type);
			}
		}
		return sampleTypes.stream().sorted(AlphaIntegerStringComparator.ALPHA_INTEGER).collect(Collectors.toList());
	}

	private static boolean containsTypeName(String str, String typeName) {
		if (str == null || typeName == null) {
			return false;
		}
		return Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(typeName) + "(?![A-Za-z0-9_])", Pattern.CASE_INSENSITIVE).matcher(str).find();
	}

	/**
	 * Given a sample type, see if it is a datatypeextension, and if it is,
	 * return its datatype name.
	 * @param sampleType this is the display name of a sample type. 
	 * @return the datatype name OR Optional.empty() if this sample type is not an extension.
	 */
	public Optional<String> getExtensionDataType(String sampleType) {
		// Matches the display name exactly and is case-sensitive. Data type names are not keys
		// here.
		if (displayNameToDataTypeName.containsKey(sampleType)) {
			return Optional.of(displayNameToDataTypeName.get(sampleType));
		}
		return Optional.empty();
	}
}
