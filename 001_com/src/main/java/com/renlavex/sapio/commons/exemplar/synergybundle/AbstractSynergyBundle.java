/*
 * Base for a bundle of synergy resources whose subclasses fill in the name, bundle type, config
 * type, path and the sets of required items. Resource paths are derived from those sets as
 * bundlePath/resources/configType/category/name plus an extension. buildSha1Caches walks every
 * derived path, reading the packaged .sha1 resource and the stored hash from system preferences
 * into two maps. The four SHA1 getters build both maps on their first call, so packaged and
 * installed hashes can be compared per synergy or as one joined string per bundle. The preference
 * map is fetched once and held in a static field shared by all bundles.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.io.ResourceLoader;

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
	
	/**
	 * Public static but not final, so any code can reassign these type and config labels.
	 */
	public static String BUNDLE_TYPE_WORKFLOW = "Workflow";
	public static String BUNDLE_TYPE_CONFIG = "Config";
	public static String BUNDLE_TYPE_EXEMPLARCONFIG = "Exemplar Config";
	public static String BUNDLE_TYPE_PROCESS = "Process";
	
	public static String CONFIG_NGS = "ngs";
	public static String CONFIG_DEFAULT = "systemdefault";
	public static String CONFIG_CLINICAL = "clinical";

	protected String bundleType = null;
	protected String configType = null;
	protected String bundleName = null;
	protected String description = null;
	protected String bundlePath = null;

	/**
	 * Set only through initContext; it stays null until that is called.
	 */
	protected ExemplarContext context;

	public void initContext(ExemplarContext exemplarContext) {
		this.context = exemplarContext;
	}

	public void runAfterContextInit() {
		
	}

	public abstract void runAfterSynergyImport() throws Throwable;

	public abstract void runBeforeSynergyImport() throws Throwable;

	
	public static final String FILE_EXT = ".ssg";
	public static final String TEMPLATE_EXT = ".xml";
	
	/**
	 * Reads the resource named bundlePath + ".sha1" relative to this class and decodes it with the
	 * platform default charset; bundlePath must be set first.
	 */
	public String getSha1FromBundle() {
		byte[] sha1InBytes = ResourceLoader.getResourceBytes(this.getClass(), getBundlePath() + ".sha1");
		return new String(sha1InBytes);
    }

	
	public String getDataTypePath(){
		return "datatypesynergies";
	}
	
	public String getWorkflowPath(){
		return "workflowsynergies";
	}
	public String getWorkflowTemplatePath(){
		return "workflowtemplateconfigs";
	}
	
	public String getUserGroupPath(){
		return "usergroupsynergies";
	}
	
	public String getListPath(){
		return "listsynergies";
	}
	
	public String getReportPath(){
		return "reportsynergies";
	}
	
	public String getPluginPath(){
		return "pluginsynergies";
	}
	
	/**
	 * Each set holds item names as given, and the path getters strip the spaces from them. Because
	 * these are sets, adding the same name twice leaves a single entry.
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
	 * Both maps are null until buildSha1Caches runs, and each SHA1 getter uses that null to decide
	 * whether to build them.
	 */
	public Map<String, String> sha1HashesInBundles = null;
	public Map<String, String> sha1HashesInPreferences = null;

	/**
	 * Static cache of the preference map, filled by the first getSystemPreferencesForBundles call
	 * and reused by every bundle afterwards.
	 */
	private static Map<String, String> prefs = null;

	public static final String BUNDLE_PREF_MAPNAME = "ExemplarConfigurations";
	public static final String BUNDLE_FEATURE_SHA1PREFIX = "SHA1_";


	/**
	 * Each call replaces both maps with fresh ones, but the preferences are not reread once the
	 * static cache holds them.
	 */
	public void buildSha1Caches(ServerPluginContext serverContext) throws RemoteException, ServerException {
		sha1HashesInBundles = new HashMap<String, String>();
		sha1HashesInPreferences = new HashMap<String, String>();
		
		getSystemPreferencesForBundles(serverContext);
		
		List<String> paths = new ArrayList<String>();
		paths.addAll(getFullDataTypeSynergyPaths());
		paths.addAll(getFullListSynergyPaths());
		paths.addAll(getFullPluginSynergyPaths());
		paths.addAll(getFullReportPaths());
		paths.addAll(getFullWorkflowSynergyPaths());
		// Only ignore paths present at this point can be removed, and process zips and templates
		// are added after this step, so they are never filtered out.
		paths.removeAll(getFullWorkflowSynergyIgnorePaths());
		for (ProcessSynergy procSyn : requiredProcessses) {
			paths.add(procSyn.zipFilePathUnderJar);
		}
		for (String templatePath : getFullWorkflowTemplateSynergyPaths()) {
			paths.add(templatePath);
		}

		// A path produced by more than one source is hashed and looked up only once.
		paths = paths.stream().distinct().collect(Collectors.toList());

		for (String fullPath : paths) {
			// The constant already ends in an underscore, so the key gets a double underscore,
			// e.g. a path p gives SHA1__p; putSha1InPrefMap builds keys the same way.
			String prefKey = BUNDLE_FEATURE_SHA1PREFIX + "_" + fullPath;

			try{
				byte[] sha1InBytes = ResourceLoader.getResourceBytes(this.getClass(), fullPath + ".sha1");
				String sha1FromBundle = new String(sha1InBytes);
				sha1HashesInBundles.put(fullPath, sha1FromBundle);
			}  catch (Throwable t){
				serverContext.getPluginLogger().logError("Unable to retrieve sha1 from path: " + fullPath + ".sha1. Skip.");
				
			}

			// A path with no stored preference maps to null here, which the joined getters later
			// drop as blank.
			String sha1FromPref = prefs.get(prefKey);
			
			sha1HashesInPreferences.put(fullPath, sha1FromPref);
		}		
	}

	public static Map<String, String> getSystemPreferencesForBundles(ServerPluginContext context) throws RemoteException, ServerException{
		// Returns the cached map without consulting the context again, even when a different
		// context is passed.
		if(prefs!=null)return prefs;
		User user = context.getUser();
		SystemManager sysMan = context.getDataMgmtServer().getSystemManager(user);
		prefs = sysMan.getPreferences(2, BUNDLE_PREF_MAPNAME);
		return prefs;
	}

	public void putSha1InPrefMap(String fullPath, Map<String,String> prefs, ServerPluginContext serverContext) throws RemoteException, ServerException{
		// May build the caches, and stores null for the key when the bundle has no hash for that
		// path.
		String sha1 = getSha1ForSynergyInBundle(fullPath, serverContext);
		String prefKey = AbstractSynergyBundle.BUNDLE_FEATURE_SHA1PREFIX + "_" + fullPath;
		prefs.put(prefKey, sha1);	
	}

	public String getSha1ForBundleInBundle(ServerPluginContext serverContext) throws RemoteException, ServerException {
		if(sha1HashesInBundles==null){
			buildSha1Caches(serverContext);
		}
		// Keys are sorted so that the joined string has a stable order for comparison. Missing and
		// blank hashes are dropped, so with paths a→"x" and b→"" the result is just "x".
		List<String> keyList = sha1HashesInBundles.keySet().stream().sorted().collect(Collectors.toList());
		List<String> valueList = keyList.stream().map(k -> sha1HashesInBundles.get(k)).filter(s -> !StringUtils.isBlank(s)).collect(Collectors.toList());
		return StringUtils.join(valueList, ",");
	}

	public String getSha1ForBundleInSystem(ServerPluginContext serverContext) throws RemoteException, ServerException {
		if(sha1HashesInPreferences==null){
			buildSha1Caches(serverContext);
		}
		List<String> keyList = sha1HashesInPreferences.keySet().stream().sorted().collect(Collectors.toList());
		List<String> valueList = keyList.stream().map(k -> sha1HashesInPreferences.get(k)).filter(s -> !StringUtils.isBlank(s)).collect(Collectors.toList());
		return StringUtils.join(valueList, ",");
	}

	/**
	 * Looks up by the exact full path produced by the path getters, not by a bare synergy name.
	 */
	public String getSha1ForSynergyInBundle(String fullPathOfSynergy, ServerPluginContext serverContext) throws RemoteException, ServerException {
		if(sha1HashesInBundles==null){
			buildSha1Caches(serverContext);
		}
		return sha1HashesInBundles.get(fullPathOfSynergy);
	}
	
	public String getSha1ForSynergyInSystem(String fullPathOfSynergy, ServerPluginContext serverContext) throws RemoteException, ServerException {
		if(sha1HashesInPreferences==null){
			buildSha1Caches(serverContext);
		}
		return sha1HashesInPreferences.get(fullPathOfSynergy);
	}


	@Override
	public Set<String> getRequiredWorkflowsToSkip() {
		return requiredWorkflowsToSkip;
	}

	@Override
	public Set<String> getFullWorkflowSynergyIgnorePaths() {
		// Uses the same naming as getFullWorkflowSynergyPaths, so a skipped workflow "My Flow"
		// with bundlePath b and configType ngs gives b/resources/ngs/workflowsynergies/MyFlow.ssg,
		// exactly the path removed from the hashed list.
		return requiredWorkflowsToSkip.stream().map(wfName -> this.bundlePath+"/resources/"+configType+"/"+getWorkflowPath()+"/"+wfName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullWorkflowTemplateSynergyPaths() {
		// Unlike the other path getters, template names keep their spaces and take the .xml
		// extension.
		return getRequiredWorkflowTemplates().stream().map(wfName -> this.bundlePath+"/resources/"+configType+"/"+getWorkflowTemplatePath()+"/"+wfName+TEMPLATE_EXT).collect(Collectors.toSet());
	}

	@Override
	public Set<String> getFullWorkflowSynergyPaths() {
		return requiredWorkflows.stream().map(wfName -> this.bundlePath+"/resources/"+configType+"/"+getWorkflowPath()+"/"+wfName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullDataTypeSynergyPaths() {
		return requiredDataTypes.stream().map(dtName -> this.bundlePath+"/resources/"+configType+"/"+getDataTypePath()+"/"+dtName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullListSynergyPaths() {
		return requiredListNames.stream().map(listName -> this.bundlePath+"/resources/"+configType+"/"+getListPath()+"/"+listName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullGroupSynergyPaths() {
		return requiredGroupNames.stream().map(groupName -> this.bundlePath+"/resources/"+configType+"/"+getUserGroupPath()+"/"+groupName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullPluginSynergyPaths() {
		return requiredPluginJars.stream().map(pluginName -> this.bundlePath+"/resources/"+configType+"/"+getPluginPath()+"/"+pluginName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> getFullReportPaths() {
		return requiredReports.stream().map(reportName -> this.bundlePath+"/resources/"+configType+"/"+getReportPath()+"/"+reportName.replace(" ", "")+FILE_EXT).collect(Collectors.toSet());
	}

	/**
	 * Defaults to 0 until setPriority is called; it may be set to null.
	 */
	protected Integer priority = 0;
	
	public void setDescription(String description){
		this.description = description;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getName() {
		// A null or blank bundleName throws, and getBundleType and getConfigType reach this check
		// through their error messages.
		if (StringUtils.isBlank(bundleName)) {
			throw new NullPointerException("bundleName is null for " + this.getClass().getSimpleName());
		} else{
			return bundleName;
		}
	}
	
	public Set<String> getRequiredWorkflowTemplates(){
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

	public Set<ProcessSynergy> getRequiredProcesses(){
		return requiredProcessses;
	}

	@Override
	public String getBundleType() throws Exception {
		// A blank type throws a checked Exception. If bundleName is also blank, building the
		// message throws a NullPointerException from getName instead.
		if (StringUtils.isBlank(bundleType)) {
			throw new Exception("bundleType is null for " + getName());
		} else return bundleType;
	}
	@Override
	public String getConfigType() throws Exception {
		if (StringUtils.isBlank(configType)) {
			throw new Exception("configType is null for " + getName());
		} else return configType;
	}

	public Set<String> getRequiredPluginJars() {
		return requiredPluginJars;
	}
	
	public void setBundlePath(String path) {
		this.bundlePath = path;
	}
	public String getBundlePath() {
		return bundlePath;
	}
	public void addPlugin(String pluginName){
		requiredPluginJars.add(pluginName);
	}

	public void addDataType(String dataTypeName){
		requiredDataTypes.add(dataTypeName);
	}
	

	public void addList(String listName){
		requiredListNames.add(listName);
	}
	
	public void addWorkflow(String workflowName){
		requiredWorkflows.add(workflowName);
	}

	public void addUserGroup(String userGroupName){
		requiredGroupNames.add(userGroupName);
	}

	@Override
	public Set<String> getRequiredBundles() {
		return requiredBundles;
	}
	public void addSynergyBundle(String synergyBundlePath){
		requiredBundles.add(synergyBundlePath);
	}
	
	// to be overriden as needed if pre/post installation require additional custom check-as part of the install wizarr
	// returning true if no error, otherwise return false and report the error step via the contex logger.

	@Override
	public boolean additionalInstallationRequirements(ExemplarContext exemplarContext){
		return true;
	}

	@Override
	public Set<String> getCustomReports() {
		return requiredReports;
	}
	
	public void addCustomReport(String customReportName) {
		requiredReports.add(customReportName);
	}

	public void setPriority(Integer priority){
		this.priority = priority;
	}
	
	@Override
	public Integer getPriority(){
		return priority;
	}
}
