package com.renlavex.sapio.commons.exemplar.tag.support;

import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.eln.experimententry.EnbEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.tag.AbstractTag;
import com.renlavex.sapio.commons.exemplar.tag.MatchingFieldTag;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.AbstractTagComponent;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentEntryKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TaskKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.WorkflowKey;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that match tag keys against option maps and field definitions. Regex checks here
 * use Matcher.matches(), so a pattern must cover the whole option key, not just a substring.
 */
public class TagUtilities {

	/*
	 * NOTEBOOK EXPERIMENT METHODS
	 * 
	 * These methods find matches for notebook experiment tags in an experiment
	 * 
	 * There are versions for getting the option value or key
	 * 
	 * And separate methods for performing on just the map of options, or for
	 * passing in the objects needed to get that map
	 */

	/**
	 * Returns true if any of the options of the supplied map contain a match
	 * for the given key
	 * 
	 * @param key
	 * @param experimentOptions
	 * @return
	 */
	public static boolean isNotebookExperimentKeyInExperiment(NotebookExperimentKey key, Map<String, String> experimentOptions) {
		// Blank option keys are skipped. A null map throws; an empty map gives false.
		return experimentOptions.keySet().stream()
				.filter(option -> !StringUtils.isBlank(option))
				.anyMatch(option -> key.getRegex().matcher(option).matches());
	}

	/**
	 * Returns true if the experiment contains a notebook experiment option matching the supplied key
	 * 
	 * @param key
	 * @param notebookExperiment
	 * @param user
	 * @return
	 * @throws ServerException
	 * @throws RemoteException
	 */
	public static boolean isNotebookExperimentKeyInExperiment(NotebookExperimentKey key, NotebookExperiment notebookExperiment,
			User user) throws RemoteException, ServerException {
		Map<String, String> experimentOptions = notebookExperiment.getNotebookExperimentOptionMap(user);
		return isNotebookExperimentKeyInExperiment(key, experimentOptions);

	}

	/**
	 * Returns the key of the option in the experiment that matches the key supplied, if it exists
	 * 
	 * @param key
	 * @param notebookExperiment
	 * @param user
	 * @return
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static String getNotebookExperimentOptionKey(NotebookExperimentKey key, NotebookExperiment notebookExperiment, User user)
			throws RemoteException, ServerException {

		return getNotebookExperimentOptionKey(key, notebookExperiment.getNotebookExperimentOptionMap(user));

	}

	/**
	 * Returns the key of the option in the map that matches the key supplied, if it exists
	 * 
	 * @param key
	 * @param notebookOptions
	 * @return
	 */
	public static String getNotebookExperimentOptionKey(NotebookExperimentKey key, Map<String, String> notebookOptions) {
		if (key == null || notebookOptions == null || notebookOptions.isEmpty()) {
			return null;
		}

		String optionKey = null;
		// Literal shortcut. When the first permutation equals the regex pattern text, ignoring
		// case, the key is looked up directly instead of scanned. For example, pattern "Foo" with
		// permutation "Foo" takes the direct lookup, while "Foo.*" scans. The lookup uses the
		// map's own key equality, so case is not folded there. getPermutations() must be
		// non-empty, or next() throws.
		if (StringUtils.equalsIgnoreCase(key.getRegex().pattern(), optionKey = key.getPermutations().iterator().next())) {

			return notebookOptions.containsKey(optionKey) ? optionKey : null;
		} else {

			// The first key accepted by key.matches wins. With several matching keys, the result
			// follows the map's iteration order.
			optionKey = notebookOptions.keySet().stream().filter(keyStr -> key.matches(keyStr)).findFirst().orElse(null);
		}

		return optionKey;
	}

	/**
	 * Returns the value of the option in the experiment that matches the key supplied, or null if no option matches
	 * 
	 * @param notebookExperiment
	 * @param key
	 * @param user
	 * @return
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static String getNotebookExperimentOptionValue(NotebookExperiment notebookExperiment, NotebookExperimentKey key,
			User user) throws RemoteException, ServerException {
		Map<String, String> options = notebookExperiment.getNotebookExperimentOptionMap(user);
		return getNotebookExperimentOptionValue(key, options);
	}

	/**
	 * Returns the value of the option in the map that matches the key supplied, or null if no option matches
	 * 
	 * @param key
	 * @param notebookOptions
	 * @return
	 */
	public static String getNotebookExperimentOptionValue(NotebookExperimentKey key, Map<String, String> notebookOptions) {
		String optionKey = getNotebookExperimentOptionKey(key, notebookOptions);
		// A null or blank matched key gives null. A matched option whose value is null also gives
		// null.
		return StringUtils.isBlank(optionKey) ? null : notebookOptions.get(optionKey);
	}

	/**
	 * Returns true if the options match any of the notebook experiment keys of this tag
	 * 
	 * @param tag
	 * @param notebookOptions
	 * @return
	 */
	public static boolean isNotebookExperimentKeyInExperiment(AbstractTag tag, Map<String, String> notebookOptions) {

		// False when the tag lists no keys. The list itself must be non-null.
		return tag.getNotebookExperimentKey().stream()
				.anyMatch(key -> isNotebookExperimentKeyInExperiment(key, notebookOptions));

	}

	/*
	 * EXPERIMENT ENTRY METHODS
	 * 
	 * These methods find matches for notebook experiment tags in an experiment
	 * entry
	 * 
	 * There are versions for getting the option value or key
	 * 
	 * And separate methods for performing on just the map of options, or for
	 * passing in the objects needed to get that map
	 */

	/**
	 * Returns true if any of the options of the supplied map contain a match for the given key
	 * 
	 * @param key
	 * @param experimentEntryOptions
	 * @return
	 */
	public static boolean isExperimentEntryKeyInEntry(NotebookExperimentEntryKey key, Map<String, String> experimentEntryOptions) {
		// Blank option keys are skipped. A null map throws; an empty map gives false.
		return experimentEntryOptions.keySet().stream()
				.filter(option -> !StringUtils.isBlank(option))
				.anyMatch(option -> key.getRegex().matcher(option).matches());
	}

	/**
	 * Returns true if the entry type is valid for the key and any of the entry options match the supplied key
	 * 
	 * @param key
	 * @param notebookExperiment
	 * @param entry
	 * @param user
	 * @return
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static boolean isExperimentEntryKeyInEntry(NotebookExperimentEntryKey key, NotebookExperiment notebookExperiment,
			ExperimentEntry entry, User user) throws RemoteException, ServerException {
		// Template types are mapped to their plain type before the check. A key listing Form
		// therefore also accepts TemplateForm, while a key listing only TemplateForm never
		// matches.
		EnbEntry.EnbEntryType entryType = entry.getEnbEntryType();

		// Template entries are treated as their non-template type
		if (entryType == EnbEntry.EnbEntryType.TemplateAttachment) {
			entryType = EnbEntry.EnbEntryType.Attachment;
		} else if (entryType == EnbEntry.EnbEntryType.TemplateForm) {
			entryType = EnbEntry.EnbEntryType.Form;
		} else if (entryType == EnbEntry.EnbEntryType.TemplatePlugin) {
			entryType = EnbEntry.EnbEntryType.Plugin;
		} else if (entryType == EnbEntry.EnbEntryType.TemplateTable) {
			entryType = EnbEntry.EnbEntryType.Table;
		}

		// The type filter runs first, so entries of the wrong type skip the getEntryOptions call.
		if (!key.getEntryTypeList().contains(entryType)) {
			return false;
		}

		Map<String, String> entryOptions = notebookExperiment.getEntryOptions(entry, user);

		return isExperimentEntryKeyInEntry(key, entryOptions);

	}

	/**
	 * Returns the value of the experiment entry option that matches the supplied key. If no option matches returns null
	 * 
	 * @param notebookExperiment
	 * @param entry
	 * @param user
	 * @param key
	 * @return
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static String getExperimentEntryOptionValue(NotebookExperiment notebookExperiment, ExperimentEntry entry, User user,
			NotebookExperimentEntryKey key) throws RemoteException, ServerException {
		Map<String, String> options = notebookExperiment.getEntryOptions(entry, user);
		return getExperimentEntryOptionValue(key, options);
	}

	/**
	 * Returns the value of the experiment entry option that matches the supplied key. If no option matches returns null
	 * 
	 * @param key
	 * @param experimentEntryOptions
	 * @return
	 */
	public static String getExperimentEntryOptionValue(NotebookExperimentEntryKey key, Map<String, String> experimentEntryOptions) {
		String optionKey = getExperimentEntryOptionKey(key, experimentEntryOptions);
		return StringUtils.isBlank(optionKey) ? null : experimentEntryOptions.get(optionKey);

	}

	/**
	 * Fetches the entry's options, then returns the first key matching the key's regex, or null.
	 */
	public static String getExperimentEntryOptionKey(NotebookExperimentEntryKey key, NotebookExperiment notebookExperiment,
			ExperimentEntry entry, User user) throws RemoteException, ServerException {
		Map<String, String> options = notebookExperiment.getEntryOptions(entry, user);
		return getExperimentEntryOptionKey(key, options);
	}

	/**
	 * Same result as getExperimentEntryOptionKey; only the parameter order differs.
	 */
	public static String getExperimentEntryOptionValueKey(NotebookExperiment notebookExperiment, ExperimentEntry entry, User user,
			NotebookExperimentEntryKey key) throws RemoteException, ServerException {
		return getExperimentEntryOptionKey(key, notebookExperiment, entry, user);
	}
	/**
	 * Returns the key of the experiment entry option that matches the supplied key.
	 * 
	 * @param key
	 * @param experimentEntryOptions
	 * @return
	 */
	public static String getExperimentEntryOptionKey(NotebookExperimentEntryKey key, Map<String, String> experimentEntryOptions) {
		// There is no literal shortcut here, unlike the experiment-level lookup. Every non-blank
		// key is regex-tested, and the first match in map iteration order is returned. A null map
		// throws.
		Map.Entry<String, String> matchingEntry = experimentEntryOptions.entrySet().stream().filter(entry -> !StringUtils.isBlank(entry.getKey()))
				.filter(entry -> key.getRegex().matcher(entry.getKey()).matches()).findFirst().orElse(null);
		if (matchingEntry != null) {
			return matchingEntry.getKey();
		}
		return null;
	}

	/**
	 * Same result as getExperimentEntryOptionKey with the same arguments.
	 */
	public static String getExperimentEntryOptionValueKey(
			NotebookExperimentEntryKey key,
			Map<String, String> experimentEntryOptions) {
		return getExperimentEntryOptionKey(key, experimentEntryOptions);
	}
	/**
	 * Returns true if any of this tag's experiment entry keys are matched in the supplied option map
	 * 
	 * @param tag
	 * @param experimentEntryOptions
	 * @return
	 */
	public static boolean isExperimentEntryKeyInEntry(AbstractTag tag, Map<String, String> experimentEntryOptions) {

		return tag.getNotebookExperimentEntryKey().stream().anyMatch(key -> isExperimentEntryKeyInEntry(key, experimentEntryOptions));

	}
	
	/*
	 * FIELD TAG AND DATA FIELD DEFINITION LIST METHODS
	 * 
	 * These methods find the matches where the field tag definition is used for
	 * a particular data field definition
	 */
	
	/**
	 * 
	 * @param fieldTag
	 * @param defs
	 * @return List of fields matching the regex
	 */
	public static List<MatchingFieldTag> getMatchingFields(FieldTag fieldTag, DataFieldDefinitions defs){
		// Results keep the order of the definition list.
		List<MatchingFieldTag> matches = new ArrayList<>();
		List<Short> validTypes = fieldTag.getValidFieldTypes();
		Pattern pattern = fieldTag.getRegex();
		for (DataFieldDefinition def: defs.getDataFieldDefinitionList()){
			if(validTypes.contains(def.dataFieldType)){
				String tag = def.tag;
				// The matcher is built only for non-blank tags. The blank check below
				// short-circuits before the null matcher could be used.
				Matcher matcher = StringUtils.isBlank(tag) ? null : pattern.matcher(tag);
				if(!StringUtils.isBlank(tag) && matcher.matches()){
					MatchingFieldTag match = new MatchingFieldTag(fieldTag, def, matcher);
					matches.add(match);
				}
			}
		}
		return matches;
	}
	
	/*
	 * TASK OPTION METHODS
	 * 
	 * These methods provide getters and matchers for task options (usually
	 * associated with one of the many actions available)
	 * 
	 * It handles literal strings and regexes, including all
	 * TaskKey/Tag implementations
	 */

	/**
	 * returns the matcher that matches the key of the task option, i.e. one
	 * whose call to matcher.matches() was true. Returns null if none matches
	 * 
	 * @param taskKey
	 * @param taskOptions
	 * @return
	 */
	public static Matcher getTagMatcher(TaskKey taskKey, Map<String, String> taskOptions) {
		// A null taskKey throws here instead of returning null; only a null regex gives null. The
		// matcher itself is returned so callers can read capture groups. The first match in map
		// iteration order wins.
		if (taskKey.getRegex() == null || taskOptions == null || taskOptions.isEmpty()) {
			return null;
		}

		for(String taskOptionKey: taskOptions.keySet()){
			// Check if the property regex matches the candidate taskoptionkey
			Matcher keyMatcher = taskKey.getRegex().matcher(taskOptionKey);

			if(keyMatcher.matches()) {
				return keyMatcher;
			}
		}

		return null;
	}

	/**
	 * Returns the first Task Option Key observed in the taskOptions field of a
	 * step or task for a particular task key
	 * 
	 * @param taskKey
	 * @param taskOptions
	 * @return
	 */
	public static String getTaskOptionKey(TaskKey taskKey, Map<String, String> taskOptions) {
		if (taskKey == null || taskOptions == null || taskOptions.isEmpty()) {
			return null;
		}

		// Optimization for literal string checking
		String taskOptionKey = null;
		// Literal shortcut, as in the notebook experiment lookup. A literal key is found only by
		// direct map lookup, without a case fold. Empty permutations make next() throw, and a null
		// regex throws.
		if (StringUtils.equalsIgnoreCase(taskKey.getRegex().pattern(), taskOptionKey = taskKey.getPermutations().iterator().next())) {

			return taskOptions.containsKey(taskOptionKey) ? taskOptionKey : null;
		} else {
			for(String candidateKey: taskOptions.keySet()){

				// Check if the property regex matches the whole candidate taskoptionkey
				Matcher matcher = taskKey.getRegex().matcher(candidateKey);

				if(matcher.matches()) {
					return candidateKey;
				}

			}
		}

		return null;
	}
	
	/**
	 * Same rules as getTaskOptionKey: literal shortcut first, otherwise the first full regex match
	 * in map iteration order.
	 */
	public static String getWorkflowOptionKey(WorkflowKey workflowKey, Map<String, String> workflowOptions) {
		if (workflowKey == null || workflowOptions == null || workflowOptions.isEmpty()) {
			return null;
		}
		
		String taskOptionKey = null;
		if (StringUtils.equalsIgnoreCase(workflowKey.getRegex().pattern(), taskOptionKey = workflowKey.getPermutations().iterator().next())) {

			return workflowOptions.containsKey(taskOptionKey) ? taskOptionKey : null;
		} else {
			for(String candidateKey: workflowOptions.keySet()){

				// Check if the property regex matches the candidate workflow option key
				Matcher matcher = workflowKey.getRegex().matcher(candidateKey);

				if(matcher.matches()) {

					return candidateKey;
				}

			}

		}

		return null;

	}

	
	/**
	 * True whenever a key is returned, even a blank one.
	 */
	public static boolean isTaskKeyInTask(TaskKey taskKey, Map<String, String> taskOptions) {
		return getTaskOptionKey(taskKey, taskOptions) != null;
	}
	
	public static boolean isWorkflowKeyInWorkflow(WorkflowKey workflowKey, Map<String, String> workflowOptions) {
		return getWorkflowOptionKey(workflowKey, workflowOptions) != null;
	}

	/**
	 * Returns the first matching task option key found in search of the tag
	 * (via tag.getTaskOptions() which should return a list of TaskKeys)
	 * 
	 * @param tag
	 * @param taskOptions
	 * @return
	 */
	public static String getTaskOptionKey(Tag tag, Map<String, String> taskOptions) {
		// tag.getTaskOptions() must be non-null, or this throws. Keys are tried in list order, and
		// the first non-blank match wins, so earlier keys take priority. If none matches, the last
		// key's result is returned.
		if (tag == null || taskOptions == null || taskOptions.isEmpty() || tag.getTaskOptions().isEmpty()) {
			return null;
		}

		String mentionedKey = null;
		for (TaskKey taskKey : tag.getTaskOptions()) {

			if(StringUtils.isNotBlank(mentionedKey = getTaskOptionKey(taskKey, taskOptions))){

				return mentionedKey;
			}
		}
		
		return mentionedKey;
	}

	public static String getExperimentEntryOptionKey(Tag tag, Map<String, String> entryOptions) {
		// A null entry key list is tolerated here, unlike the task and workflow versions.
		if (tag == null || entryOptions == null || entryOptions.isEmpty() || tag.getNotebookExperimentEntryKey() == null
				|| tag.getNotebookExperimentEntryKey().isEmpty()) {
			return null;
		}

		String mentionedKey = null;
		for (NotebookExperimentEntryKey entryKey : tag.getNotebookExperimentEntryKey()) {

			if(StringUtils.isNotBlank(mentionedKey = getExperimentEntryOptionKey(entryKey, entryOptions))){

				return mentionedKey;
			}
		}
		
		return mentionedKey;
	}
	
	public static String getWorkflowOptionKey(AbstractTag tag, Map<String, String> workflowOptions) {
		// tag.getWorkflowOptions() must be non-null. Earlier workflow keys take priority over
		// later ones.
		if (tag == null || workflowOptions == null || workflowOptions.isEmpty() || tag.getWorkflowOptions().isEmpty()) {
			return null;
		}
		
		String mentionedKey = null;
		for (WorkflowKey workflowKey : tag.getWorkflowOptions()) {

			if(StringUtils.isNotBlank(mentionedKey = getWorkflowOptionKey(workflowKey, workflowOptions))){
				
				return mentionedKey;
			}
		}
		
		return mentionedKey;
	}

	/**
	 * Uses the shared cached instance, so the class needs an accessible no-argument constructor.
	 * Instantiation errors propagate to the caller.
	 */
	public static String getTaskOptionKey(Class<? extends Tag> clazz, Map<String, String> taskOptions) throws InstantiationException, IllegalAccessException {

		return getTaskOptionKey(TagManager.getTagInstance(clazz), taskOptions);
	}

	public static String getWorkflowOptionKey(Class<? extends AbstractTag> clazz, Map<String, String> workflowOptions) throws InstantiationException, IllegalAccessException {
		return getWorkflowOptionKey(TagManager.getTagInstance(clazz), workflowOptions);
	}
	
	public static boolean isTaskKeyInTask(Tag tag, Map<String, String> taskOptions) {
		return getTaskOptionKey(tag, taskOptions) != null;
	}
	
	public static boolean isWorkflowKeyInWorkflow(AbstractTag tag, Map<String, String> workflowOptions) {
		return getWorkflowOptionKey(tag, workflowOptions) != null;
	}

	public static boolean isTaskKeyInTask(Class<? extends Tag> clazz, Map<String, String> taskOptions) throws InstantiationException, IllegalAccessException {

		return isTaskKeyInTask(TagManager.getTagInstance(clazz), taskOptions);
	}
	
	public static boolean isWorkflowKeyInWorkflow(Class<? extends AbstractTag> clazz, Map<String, String> workflowOptions) throws InstantiationException, IllegalAccessException {

		return isWorkflowKeyInWorkflow(TagManager.getTagInstance(clazz), workflowOptions);
	}
	
	
	/*
	 * Returns the value of the option matched by the task key. If no match
	 * return null.
	 */
	public static String getTaskOptionValue(TaskKey taskKey, Map<String, String> taskOptions) {
		String taskOptionKey = getTaskOptionKey(taskKey, taskOptions);
		return StringUtils.isBlank(taskOptionKey) ? null : taskOptions.get(taskOptionKey);
	}
	
	/*
	 * Returns the value of the option matched by the workflow key. If no match
	 * return null.
	 */
	public static String getWorkflowOptionValue(WorkflowKey workflowKey, Map<String, String> workflowOptions) {
		String workflowOptionKey = getWorkflowOptionKey(workflowKey, workflowOptions);
		return StringUtils.isBlank(workflowOptionKey) ? null : workflowOptions.get(workflowOptionKey);
	}

	public static String getTaskOptionValue(Class<? extends Tag> tag, Map<String, String> taskOptions)
			throws InstantiationException, IllegalAccessException {
		// The class is resolved through the shared cached instance before its task keys are tried.
		String taskOptionKey = getTaskOptionKey(tag, taskOptions);

		return StringUtils.isBlank(taskOptionKey) ? null : taskOptions.get(taskOptionKey);

	}

	public static String getWorkflowOptionValue(AbstractTag tag, Map<String, String> workflowOptions) {
		String workflowOptionKey = getWorkflowOptionKey(tag, workflowOptions);

		return StringUtils.isBlank(workflowOptionKey) ? null : workflowOptions.get(workflowOptionKey);

	}
	
	public static String getWorkflowOptionValue(Class<? extends AbstractTag> clazz, Map<String, String> workflowOptions)
			throws InstantiationException, IllegalAccessException {
		return getWorkflowOptionValue(TagManager.getTagInstance(clazz), workflowOptions);

	}

	
	/*
	 * OTHER UTILITY METHODS
	 * 
	 * These methods are utility methods that take in a collection and check
	 * whether a string matches any of the collection's children. The
	 * collection children should extend the AbstractTagComponent class and
	 * implement the matches(string) method
	 */

	public static <T extends AbstractTagComponent> T getMatchingTagComponent(Iterable<T> tagCollection, String tagValue) {

		// A null or blank tagValue returns null without iterating. Otherwise the first component
		// whose matches() is true is returned, in iteration order.
		if (StringUtils.isNotBlank(tagValue)) {
			for (T tag : tagCollection) {

				if (tag.matches(tagValue)) {
					return tag;
				}

			}
		}

		return null;

	}

	public static <T extends AbstractTagComponent> boolean containsMatchingTagComponent(Iterable<T> tagCollection, String tagValue) {

		return getMatchingTagComponent(tagCollection, tagValue) != null;

	}
	
	
	
	/*
	 * Convenience methods to allow one to find the tag in the step: the
	 * boolean contained in the step, the key contained in the task and the
	 * value.
	 * 
	 * It will check for any valid match given the options it finds in the
	 * class/tag
	 */

	public static <T extends Tag> boolean isTagInStep(T tag, Step step) throws Exception {
		// Matches against the step's own option map. A step whose options are null or empty never
		// matches.
		return isTaskKeyInTask(tag, step.getOptions());
	}

	public static boolean isTagInStep(Class<? extends Tag> clazz, Step step) throws Exception {
		return isTaskKeyInTask(clazz, step.getOptions());
	}

	public static String getOptionKeyFromStep(Class<? extends Tag> clazz, Step step) throws Exception {
		return getTaskOptionKey(clazz, step.getOptions());
	}

	public static String getOptionValueFromStep(Class<? extends Tag> clazz, Step step) throws Exception {
		return getTaskOptionValue(clazz, step.getOptions());

	}
	
	/*
	 * Convenience methods to allow one to find the tag defined in the step: the
	 * boolean contained in the step, the key contained in the task and the
	 * value.
	 * 
	 * "Tags" defined here mean any implementation of a TaskKey. As such, they
	 * match the literal/regex string defined by the TaskKey against the step
	 * options
	 */


	public static <T extends TaskKey> boolean isOptionKeyInStep(T key, Step step) throws Exception {
		// Here the key is matched directly, not a tag's list of keys.
		return isTaskKeyInTask(key, step.getOptions());
	}

	public static <T extends TaskKey> String getOptionKeyFromStep(T key, Step step) throws Exception {
		return getTaskOptionKey(key, step.getOptions());
	}

	public static <T extends TaskKey> String getOptionValueFromStep(T key, Step step) throws Exception {		
		return getTaskOptionValue(key, step.getOptions());
		
	}

}
