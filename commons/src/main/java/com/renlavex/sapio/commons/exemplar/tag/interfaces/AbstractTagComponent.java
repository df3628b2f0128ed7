package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents the abstract components related to a
 * {@link PathExtension} path.
 * <ul>
 * <li>{@link FieldTag}
 * <li>{@link NotebookExperimentEntryKey}
 * <li>{@link NotebookExperimentKey}
 * <li>{@link TaskKey}
 * <li>{@link TagValue}
 * <li>{@link WorkflowKey}
 * </ul>
 * Each {@link AbstractTagComponent} is used for representing a part of an branch in the Rules Engine. 
 * Part of specifying a {@link PathExtension} is used for elegantly handling edge cases.
 *
 * <p>
 * Helps define <...> type patterns for tag regex support.
 * <p>
 * Each {@link AbstractTagComponent} has a regular expression pattern.
 * as well as a collection of string values.  The string values (some more than
 * one) can be used to deviate the pattern for certain (edge) cases to 
 * tailor the match for it being a complete version or
 * a permutation of a case.  
 * <p>
 * See {@link TagValue}'s for the case where these single string form
 * used for items such as workflow types or suggested values.  This provides users with some
 * predefined values for auto-complete (in some cases).
 * An abstract component cannot itself be a subset or collection
 * of families or true {@link TagValue}s unless being a regular expression or 
 * a permutation by the nature of the class.
 * <p>
 * Example use-cases:
 * <p>
 * anything within within the brackets: .* ((?<=<)(.*?)(?=])):
 * <p>
 * subsection: (?<=<).*?Aliquot:([^>]*) 
 */
public interface AbstractTagComponent {


	/*
	 * Accessors or overrides
	 */

	/**
	 * Returns the regular expression of the {{@link AbstractTagComponent}.
	 * <p>
	 * See {@link #getRegex(Integer)} for retrieving a reg-ex from 
	 * either a list or the default reg-ex string.
	 * @return the regular expression of the {{@link AbstractTagComponent}.
	 */
	public Pattern getRegex();

	/**
	 * Returns the regular expression of the {{@link AbstractTagComponent}.
	 * <p>
	 * Some Tag Component have the ability to represent 
	 * multiple strings (a master reg-ex with other overrides)
	 * <p>
	 * @param index the desired index to retrieve the reg-ex string 
	 * @return the regular expression of the {{@link AbstractTagComponent}.
	 */
	public Pattern getRegex(Integer index);

	/**
	 * The {@link Pattern} match (regular Expression) 
	 * of the {@link AbstractTagComponent}.
	 * <p>
	 * @param string the text value to test against
	 * @return true if the current string value is found in the
	 * matching key or is a subset of a valid key 
	 * ... for a certain edge case.
	 */
	public boolean matches( String string );


	/**
	 * The permutation at index or the {@link Pattern} match of the key
	 * (See {@link #getRegex() for details}).
	 * <p>
	 * @param string the text value to test against
	 * @param index a permutation to judge against
	 * @return the reg-ex or a permutation matches
	 */
	public boolean matches( String string, Integer index );


	public List<String> getPermutations();
	
	/**
	 * Looks for a &lt;dataTypeName&gt; token and, if present, returns all data type names under that key.
	 */
	public default Multimap<String, String> getValues( String tokenizedString, ExemplarContext exemplarContext ) throws Exception {
    	// The lazy group stops at the first closing bracket, so "<a><b>" yields "a" and then "b".
    	// The pattern is compiled on every call.
    	Pattern token = Pattern.compile("\\<(.*?)>");
		
		// Null, empty or whitespace-only input gives null, not an empty map. Callers must check
		// for null.
		if ( StringUtils.isBlank(tokenizedString ) ) return null;
		
		Matcher matcher = token.matcher( tokenizedString );
		
		while( matcher.find()) {
			String foundToken = matcher.group(1);
			// Only the exact, case-sensitive token "dataTypeName" is acted on. Other tokens are
			// skipped.
			if ( "dataTypeName".equals(foundToken) ) {
				Multimap<String, String> map = HashMultimap.create();
				// Loads every data type name visible to the context user. Server failures
				// propagate as the declared Exception.
				List<String> dataTypeNames = exemplarContext.getDataMgmtServer().getDataTypeManager(exemplarContext.getUser()).getDataTypeNameList();
				// HashMultimap keeps one copy of each name and does not keep the server's order.
				map.putAll("dataTypeName", dataTypeNames);
				// Returns at the first matching token, so any later tokens in the string are not
				// examined.
				return map;
			}
		}
    	
    	// A string with no recognised token also yields null.
    	return null;
    }
}
