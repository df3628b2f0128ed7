/*
 * Describes one installable synergy bundle. Subclasses fill the required-name sets (data types,
 * lists, groups, plugins, workflows, reports, templates, processes) and set bundlePath and
 * configType, and this class turns those names into resource paths inside the jar. buildSha1Caches
 * reads a ".sha1" resource for each path and looks up the stored hash for the same path in the
 * system preference map, which gives two maps keyed by path. The getSha1For... methods fill both
 * maps on first use and read from them afterwards, so the bundle's hashes can be compared with
 * those recorded in the system. The preference map is fetched once and held in a static field that
 * every bundle instance shares.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.io.ResourceLoader;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSynergyBundle implements SynergyBundle {

	public static String BUNDLE_TYPE_WORKFLOW = "Workflow";
	public static String BUNDLE_TYPE_CONFIG = "Config";
	public static String BUNDLE_TYPE_EXEMPLARCONFIG = "Exemplar Config";
	public static String BUNDLE_TYPE_PROCESS = "Process";
	public static String CONFIG_NGS ="ngs";
	public static String CONFIG_DEFAULT = "systemdefault";
	public static String CONFIG_CLINICAL = "clinical";
	

	/**
	 * Blank bundleType and configType are only rejected when read through getBundleType and
	 * getConfigType. The path builders below use configType directly as a folder segment.
	 */
	protected String bundleType=null;
	protected String configType=null;
	
	// the name of the folder inside the synergies/bundles section where this synergy bundle's definitions reside
	protected String bundleName=null;
	protected String description=null;
	// where in the jar are the bundle's resources
	protected String bundlePath=null;

	/**
	 * Set by initContext. The SHA1 methods here do not use it; they take a separate
	 * ServerPluginContext argument.
	 */
	protected ExemplarContext context;

	public void initContext(ExemplarContext context) {
		this.context = context;
	}

	public void runAfterContextInit() {
		//  do nothing unless overridden
	}

	public abstract void runAfterSynergyImport() throws Throwable;

	public abstract void runBeforeSynergyImport() throws Throwable;

	public final static String FILE_EXT = ".ssg";
	public final static String TEMPLATE_EXT = ".xml";

	/**
	 * Reads bundlePath plus ".sha1" relative to the concrete subclass and decodes it with the
	 * platform default charset. The text is returned untrimmed, so a trailing newline in the
	 * resource stays in the result.
	 */
	public String getSha1FromBundle() throws IOException {
		byte sha1InBytes[] = ResourceLoader.getResourceBytes(this.getClass(),
				getBundlePath() + ".sha1");
		return new String(sha1InBytes);
	}

	public String getDataTypePath() {
		return "datatypesynergies";
	}

	public String getWorkflowPath() {
		return "workflowsynergies";
	}
	
	public String getWorkflowTemplatePath(){
		return "workflowtemplateconfigs";
	}
	public String getUserGroupPath() {
		return "usergroupsynergies";
	}

	public String getListPath() {
		return "listsynergies";
	}
	
	public String getReportPath() {
		return "reportsynergies";
	}
	
	public String getPluginPath() {
		return "pluginsynergies";
	}

	/**
	 * Each set holds bare names, which the getFull... methods turn into jar paths. The getters
	 * return these same sets, so a caller's changes alter the bundle.
	 */
	protected Set<String> requiredDataTypes = new HashSet<String>();
	protected Set<String> requiredListNames = new HashSet<String>();
	protected Set<String> requiredGroupNames = new HashSet<String>();
	protected Set<String> requiredPluginJars = new HashSet<String>();

	protected Set<String> requiredWorkflows = new HashSet<String>();
	protected Set<String> requiredBundles = new HashSet<String>();
	protected Set<String> requiredReports = new HashSet<String>();
	protected Set<String> requiredWorkflowTemplates = new HashSet<String>();
	protected Set<ProcessSynergy> requiredProcessses = new HashSet<ProcessSynergy>();
	protected Set<String> requiredWorkflowsToSkip = new HashSet<String>();
	/**
	 * Both maps stay null until buildSha1Caches runs. The lazy getters test for that null, and one
	 * build fills both maps.
	 */
	public Map<String, String> sha1HashesInBundles = null;
	public Map<String, String> sha1HashesInPreferences = null;
	/**
	 * Because this is static, the first bundle to load it fixes the map, and every later bundle
	 * reuses it.
	 */
	private static Map<String, String> prefs = null;

	public final static String BUNDLE_PREF_MAPNAME = "ExemplarConfigurations";
	public final static String BUNDLE_FEATURE_SHA1PREFIX = "SHA1_";

	/**
	 * Rebuilds both caches from scratch on every call. Group synergy paths are not added to the
	 * list, so group files never get a hash entry.
	 */
	public void buildSha1Caches(ServerPluginContext context)
			throws RemoteException, ServerException {
		sha1HashesInBundles = new HashMap<String, String>();
		sha1HashesInPreferences = new HashMap<String, String>();

		getSystemPreferencesForBundles(context);
		List<String> paths = new ArrayList<String>();
		paths.addAll(getFullDataTypeSynergyPaths());
		paths.addAll(getFullListSynergyPaths());
		paths.addAll(getFullPluginSynergyPaths());
		paths.addAll(getFullReportPaths());
		paths.addAll(getFullWorkflowSynergyPaths());
		// Ignore paths use the same formula as workflow paths, so exact string matches drop
		// skipped workflows. Process and template paths are added after this step and are never
		// removed by it.
		paths.removeAll(getFullWorkflowSynergyIgnorePaths());
		
		for (ProcessSynergy procSyn : requiredProcessses) {
			paths.add(procSyn.zipFilePathUnderJar);
		}
		for(String templatePath : getFullWorkflowTemplateSynergyPaths()){
			paths.add(templatePath);
		}
		// distinct keeps the first occurrence and drops repeats, so a path that comes from two
		// sets is read only once.
		paths = paths.stream().distinct().collect(Collectors.toList());
		for(String fullPath : paths) {
			// The key is "SHA1_" plus "_" plus the path, giving two underscores, for example
			// "SHA1__b/resources/ngs/listsynergies/X.ssg". putSha1InPrefMap builds the same form.
			String prefKey = "SHA1_" + "_" + fullPath;
			try {
				byte sha1InBytes[] = ResourceLoader.getResourceBytes(this.getClass(),
						fullPath + ".sha1");
				String sha1FromBundle = new String(sha1InBytes);
				sha1HashesInBundles.put(fullPath, sha1FromBundle);
			} catch (Throwable e) {
				context.getPluginLogger().logError("Unable to retrieve sha1 from path: "+fullPath+".sha1. Skip.");
			}
			// The value is null when nothing is stored under the key. It is still put, so the path
			// appears as a key in the preference map.
			String sha1FromPref = prefs.get(prefKey);
			sha1HashesInPreferences.put(fullPath, sha1FromPref);
		}
	}

	/**
	 * Once loaded, the cached map is returned and the context is ignored, so a later call made
	 * with another user gets the first result.
	 */
	public static Map<String, String> getSystemPreferencesForBundles(
			ServerPluginContext context) throws RemoteException, ServerException {
		if (prefs != null)
			return prefs;
		User user = context.getUser();
		SystemManager sysMan = context.getDataMgmtServer().getSystemManager(
				user);
		// Fetches the preference map named by BUNDLE_PREF_MAPNAME through the current user's
		// SystemManager and keeps it for all later calls.
		prefs = sysMan.getPreferences(2,
				BUNDLE_PREF_MAPNAME);
		return prefs;
	}

	/**
	 * Stores the bundle's SHA1 of the given synergy in the preference map.
	 * 
	 * @param fullPath
	 * @param prefs
	 * @param context
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void putSha1InPrefMap(String fullPath,
			Map<String, String> prefs, ServerPluginContext context)
			throws RemoteException, ServerException {
		// The hash comes from the bundle cache, which is built first if needed. If the path was
		// never read or its .sha1 failed to load, null is stored. Only the given map changes here.
		String sha1 = getSha1ForSynergyInBundle(fullPath, context);
		String prefKey = "SHA1_" + "_" + fullPath;

		prefs.put(prefKey, sha1);

	}

	public String getSha1ForBundleInBundle(ServerPluginContext context) throws RemoteException, ServerException {
		if (sha1HashesInBundles == null) {
			buildSha1Caches(context);
		}
		
		// Sorting the path keys makes the order independent of HashMap iteration. Blank or missing
		// hashes are then dropped and the rest joined with commas. Example: {b→"h2", a→"h1",
		// c→null} gives "h1,h2".
		List<String> keyList = sha1HashesInBundles.keySet().stream().sorted().collect(Collectors.toList());
		List<String> valueList = keyList.stream()
								 		.map(k->sha1HashesInBundles.get(k))
								 		.filter(s -> StringUtils.isBlank(s) == false )
								 		.collect(Collectors.toList());
		return StringUtils.join(valueList, ",");
	}

	/**
	 * Applies the same sort, filter and join as getSha1ForBundleInBundle to the stored preference
	 * hashes, so the two strings are built the same way and can be compared.
	 */
	public String getSha1ForBundleInSystem(ServerPluginContext context) throws RemoteException, ServerException {
		if (sha1HashesInPreferences == null) {
			buildSha1Caches(context);
		}
		List<String> keyList = sha1HashesInPreferences.keySet().stream().sorted().collect(Collectors.toList());
		List<String> valueList = keyList.stream()
								 		.map(k->sha1HashesInPreferences.get(k))
								 		.filter(s -> StringUtils.isBlank(s) == false )
								 		.collect(Collectors.toList());
		return StringUtils.join(valueList, ",");
	}
	
	/**
	 * Returns null when the path is not among the collected paths or its .sha1 could not be read.
	 */
	public String getSha1ForSynergyInBundle(String fullPathOfSynergy, ServerPluginContext context) throws RemoteException, ServerException {
		if (sha1HashesInBundles == null) {
			buildSha1Caches(context);
		}
		return sha1HashesInBundles.get(fullPathOfSynergy);
	}
	
	/**
	 * Returns null for a path outside the collected set or for one with no stored preference.
	 */
	public String getSha1ForSynergyInSystem(String fullPathOfSynergy, ServerPluginContext context) throws RemoteException, ServerException {
		if (sha1HashesInPreferences == null) {
			buildSha1Caches(context);
		}
		return sha1HashesInPreferences.get(fullPathOfSynergy);
	}


	@Override
	public Set<String> getRequiredWorkflowsToSkip(){
		return requiredWorkflowsToSkip;
	}
	@Override
	public Set<String> getFullWorkflowSynergyIgnorePaths() {
		// Example: bundlePath "b", configType "ngs" and name "My Flow" give
		// "b/resources/ngs/workflowsynergies/MyFlow.ssg". This matches the formula in
		// getFullWorkflowSynergyPaths, so removeAll finds the entries.
		return requiredWorkflowsToSkip.stream()
				.map(wfName -> bundlePath + "/resources/" + configType + "/"
						+ getWorkflowPath() + "/"
						+ wfName.replace(" ", "") + FILE_EXT)
				.collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullWorkflowTemplateSynergyPaths() {
		// Unlike the other builders, template names keep their spaces and end in ".xml", so "My
		// Tmpl" becomes ".../workflowtemplateconfigs/My Tmpl.xml".
		return getRequiredWorkflowTemplates().stream()
				.map(wfName -> bundlePath + "/resources/" + configType + "/"
						+ getWorkflowTemplatePath() + "/"
						+ wfName + TEMPLATE_EXT)
				.collect(Collectors.toSet());
	}

	@Override
	public Set<String> getFullWorkflowSynergyPaths() {
		return requiredWorkflows.stream()
				.map(wfName -> bundlePath + "/resources/" + configType + "/"
						+ getWorkflowPath() + "/"
						+ wfName.replace(" ", "") + FILE_EXT)
				.collect(Collectors.toSet());
	}

	@Override
	public Set<String> getFullDataTypeSynergyPaths() {
		// Spaces are removed from each name, so "Sample Plate" and "SamplePlate" map to one path
		// and collapse into a single set entry.
		return requiredDataTypes.stream()
				.map(dtName -> bundlePath + "/resources/" + configType + "/"
						+ getDataTypePath() + "/" + dtName.replace(" ", "")
						+ FILE_EXT).collect(Collectors.toSet());
	}

	@Override
	public Set<String> getFullListSynergyPaths() {
		return requiredListNames.stream()
				.map(listName -> bundlePath + "/resources/" + configType + "/"
						+ getListPath() + "/" + listName.replace(" ", "")
						+ FILE_EXT).collect(Collectors.toSet());
	}

	@Override
	public Set<String> getFullGroupSynergyPaths() {
		return requiredGroupNames.stream()
				.map(groupName -> bundlePath + "/resources/" + configType + "/"
						+ getUserGroupPath() + "/" + groupName.replace(" ", "")
						+ FILE_EXT).collect(Collectors.toSet());
	}

	@Override
	public Set<String> getFullPluginSynergyPaths() {
		return requiredPluginJars.stream()
				.map(pluginName -> bundlePath + "/resources/" + configType + "/"
						+ getPluginPath() + "/" + pluginName.replace(" ", "")
						+ FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullReportPaths() {
		return requiredReports.stream()
				.map(reportName -> bundlePath + "/resources/" + configType + "/"
						+ getReportPath() + "/" + reportName.replace(" ", "")
						+ FILE_EXT).collect(Collectors.toSet());
	}

	/**
	 * Stays 0 until setPriority is called. setPriority accepts null, which getPriority then
	 * returns.
	 */
	protected  Integer priority = 0; 
	public void setDescription(String description) {
		this.description = description;
	}

	/** Returns the description of this bundle. */
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getName() {
		// Blank covers null, empty and whitespace-only names. getBundleType and getConfigType
		// build their messages through this method, so a blank name raises this exception first.
		if (StringUtils.isBlank(bundleName)) {
			throw new NullPointerException("bundleName is null for "
					+ getClass().getSimpleName());
		}
		return bundleName;
	}

	public Set<String> getRequiredWorkflowTemplates() {
		return requiredWorkflowTemplates;
	}

	@Override
	public Set<String> getRequiredDataTypes() {
		return requiredDataTypes;
	}

	@Override
	public Set<String> getRequiredListNames() {
		return requiredListNames;
	}

	@Override
	public Set<String> getRequiredGroupNames() {
		return requiredGroupNames;
	}

	@Override
	public Set<String> getRequiredWorkflows() {
		return requiredWorkflows;
	}

	public Set<ProcessSynergy> getRequiredProcesses() {
		return requiredProcessses;
	}

	@Override
	public String getBundleType() throws Exception {
		if (StringUtils.isBlank(bundleType)) {
			throw new Exception("bundleType is null for "+getName());
		}
		return bundleType;
	}

	@Override
	public String getConfigType() throws Exception {
		if (StringUtils.isBlank(configType)) {
			throw new Exception("configType is null for "+getName());
		}
		return configType;
	}

	@Override
	public Set<String> getRequiredPluginJars() {
		return requiredPluginJars;
	}

	public void setBundlePath(String path) {
		this.bundlePath = path;
	}

	@Override
	public String getBundlePath() {
		return bundlePath;
	}

	public void addPlugin(String pluginName) {
		requiredPluginJars.add(pluginName);
	}

	public void addDataType(String dataTypeName) {
		requiredDataTypes.add(dataTypeName);
	}

	public void addList(String listName) {
		requiredListNames.add(listName);
	}

	public void addWorkflow(String workflowName) {
		requiredWorkflows.add(workflowName);
	}

	public void addUserGroup(String userGroupName) {
		requiredGroupNames.add(userGroupName);
	}

	@Override
	public Set<String> getRequiredBundles() {
		return requiredBundles;
	}

	public void addSynergyBundle(String synergyBundlePath) {
		requiredBundles.add(synergyBundlePath);
	}

	/**
	 * Returns true for every context unless a subclass overrides it.
	 */
	@Override
	public boolean additionalInstallationRequirements(ExemplarContext exemplarContext) {
		return true;
	}

	@Override 
	public Set<String> getCustomReports() {
		return requiredReports;
	}
	
	public void addCustomReport(String customReportName) {
		requiredReports.add(customReportName);
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	@Override
	public Integer getPriority() {
		return priority;
	}

}
