package com.renlavex.sapio.commons.exemplar.procedural.elements;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.AbstractTagKeyComponent;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;
import com.renlavex.sapio.commons.exemplar.tag.support.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

/**
 * Every default method here works through getOptions and setOptions. The setters read the whole
 * map, change it and write it all back, so getOptions must return a map that can be changed.
 */
public interface TagFunctions {

	/**
	 * Should return the options configuration for whatever entity implementing
	 * the method. Should not return null, but rather an instance of an empty map
	 * if the options configuration is empty or non-existent.
	 * 
	 * @return The options configuration, as a map of options, set as 'name_of_option': 'value_of_option'
	 * 
	 * @throws Exception
	 */
	Map<String, String> getOptions() throws Exception;

	/**
	 * Should replace the options configuration for this entity with the specified replacement. Can take null as the value to set.
	 * 
	 * @param optionsToSet
	 *            The replacement options configuration
	 * 
	 * @throws Exception
	 */
	void setOptions(Map<String, String> optionsToSet) throws Exception;

	/**
	 * Adds the provided key:value pair to the options configuration map for this entity. If a key with the same (case-sensitive) name already exists
	 * then the old value is overwritten. Should use the setOptions(Map) method to make the change come into effect.
	 * 
	 * @param key The key to add
	 * @param value The value to add
	 * 
	 * @throws Exception
	 */
	default void setOption(String key, String value) throws Exception {
		// A null or blank key does nothing. The value itself is not checked.
		if (StringUtils.isBlank(key)) { return; }
		Map<String, String> options = getOptions();
		// This put changes the returned map directly. An unmodifiable map from getOptions would
		// make this call fail before setOptions is reached.
		options.put(key, value);
		setOptions(options);
	}

	/**
	 * Removes the provided key from the options configuration map for this entity, if present.
	 * Should use the setOptions(Map) method to make the change come into effect.
	 * 
	 * @param key
	 *            The key to remove
	 * 
	 * @throws Exception
	 */
	default void removeOption(final String key) throws Exception {
		final Map<String, String> options = getOptions();
		options.remove(key);
		// The full map is written back even when the key was not present.
		setOptions(options);
	}

	/**
	 * Gets the specified option value. Doesn't do any interpretation, so will
	 * get returned as a String. Using the standard form of the key 'option_name' without any prefix / suffix.
	 * 
	 * @param key			The key of the option to get
	 * 
	 * @return 				The value associated with that key, or null if no such value exists
	 * 
	 * @throws Exception
	 */
	default String getOption(final String key) throws Exception {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		final Map<String, String> options = getOptions();
		// A null map is tolerated here, even though the getOptions contract asks for an empty map
		// instead.
		if (options != null) {
			return options.get(key);
		}
		return null;
	}

	/**
	 * Checks for the presence of a key on the options configuration map for this
	 * entity.
	 * 
	 * @param tag The tag to check for presence of
	 * @return true if present in the options configuration, false otherwise
	 * 
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	default Boolean hasTag(Class<? extends Tag> tag) throws Exception {
		// Both protocol keys and step keys count. If checking one key throws, that key counts as
		// no match and the remaining keys are still checked.
		Tag tagInstance = TagManager.getTagInstance(tag);
		List<AbstractTagKeyComponent> keyList = new ArrayList<>();
		keyList.addAll(tagInstance.getProtocolKeys());
		keyList.addAll(tagInstance.getStepKeys());
		
		return keyList.stream().anyMatch(key -> {
			try {
				return hasOptionKey(key);
			} catch (Exception e) {
				return false;
			}
		});
	}
	
	
	/**
	 * Checks if any entries on the options configuration map for this entity match the specified key
	 * (taking into account possible bases, dividers and head / tail, and if the key is case sensitive).
	 * 
	 * @param key		The key to match
	 * 
	 * @return			true or false depending on the presence of a match for the key
	 */
	default <T extends AbstractTagKeyComponent> Boolean hasOptionKey(T key) {
		try {
			final Map<String, String> options = getOptions();
			if (key == null || options == null || options.isEmpty()) {
				return false;
			} else {
				// Blank option names are skipped. Because matches() is used, the regex must cover
				// the whole option name, not just part of it.
				return options.keySet().stream().
						filter(option -> !StringUtils.isBlank(option)).
						anyMatch(option -> key.getRegex().matcher(option).matches());
			}
		} catch (Exception e) {
			// Checked exceptions from getOptions come out unchecked here. hasTag catches them and
			// treats them as false.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the actual option key matching the key
	 * (taking into account possible bases, dividers and head / tail, and if the key is case sensitive) or null if no such key exists.
	 * 
	 * @param key		The key to match
	 * 
	 * @return			The actual option key for the matched options key, or null if not present
	 * @throws Exception 
	 */
	default <T extends AbstractTagKeyComponent> String getOptionKey(T key) throws Exception {
		Map<String, String> options = getOptions();
		if (key == null || options == null || options.isEmpty()) {
			return null;
		} else {
			String optionKey = null;
			// If the pattern text equals the first permutation (ignoring case), the key is treated
			// as a literal and looked up exactly with containsKey. For example, pattern "Size"
			// with permutation "size" looks up "size" only. An empty permutation set throws here.
			if (StringUtils.equalsIgnoreCase(key.getRegex().pattern(),
					optionKey = key.getPermutations().iterator().next())) {
				return options.containsKey(optionKey) ? optionKey : null;
			} else {
				// The first matching key wins, in the map's iteration order. When several keys
				// match, which one is returned depends on the map implementation.
				for (String optionName : options.keySet()) {
					Matcher matcher = key.getRegex().matcher(optionName);
					if (matcher.matches()) {
						return optionName;
					}
				}
				return null;
			}
		}
	}
	
	default <T extends AbstractTagKeyComponent> Matcher getOptionKeyMatcher(T key) throws Exception {
		if (hasOptionKey(key)){
			String keyString = getOptionKey(key);
			if (!StringUtils.isBlank(keyString)) {
				Matcher matcher = key.getRegex().matcher(keyString);
				// matches() is called so that group() can be used on the returned matcher right
				// away. Null is returned when no key is found.
				matcher.matches();
				return matcher;
			}
		}

		return null;
	}
	
	/**
	 * Returns the option value matching the key
	 * (taking into account possible bases, dividers and head / tail, and if the key is case sensitive) or null if no such key exists.
	 * 
	 * @param key		The key to match
	 * 
	 * @return			The option value for the matched options key, or null if not present
	 * @throws Exception 
	 */
	default <T extends AbstractTagKeyComponent> String getOptionValue(T key) throws Exception {
		Map<String, String> options = getOptions();
		if (key == null || options == null || options.isEmpty()) {
			return null;
		} else {
			String optionKey = getOptionKey(key);
			// A blank matched key gives null rather than looking up a blank entry.
			return StringUtils.isBlank(optionKey) ? null : options.get(optionKey);
		}
	}
	
	/**
	 * Returns the option value matching the key
	 * (taking into account possible bases, dividers and head / tail, and if the key is case sensitive) or null if no such key exists.
	 * 
	 * @param key		The key to match
	 * 
	 * @return			The matcher that contains the various parts of the value, in case of a group structure in the value key
	 * @throws Exception 
	 */
	default <T extends AbstractTagKeyComponent> Matcher getOptionValueMatcher(T key, TagValue tagValue) throws Exception {
		String valueString = getOptionValue(key);
		if (!StringUtils.isBlank(valueString)) {
			// This matcher has not been run yet, unlike the one from getOptionKeyMatcher. Callers
			// must call matches() or find() before reading groups.
			return tagValue.getRegex().matcher(valueString);
		}
		return null;
	}
}
