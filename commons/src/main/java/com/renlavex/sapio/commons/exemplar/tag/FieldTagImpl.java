/*
 * Tag that matches fields by text written as HTML comments, and carries a list of allowed field
 * type codes. Permutations are put into "<!-- ... -->" form before the superclass sees them, so
 * when no pattern is supplied, the first wrapped permutation becomes the pattern.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FieldTagImpl extends AbstractTagComponentImpl implements FieldTag {
	public FieldTagImpl(Pattern regex, String... permutation) {
		this(regex, new ArrayList<Short>(), permutation);
	}

	public FieldTagImpl(Pattern regex, List<Short> validFieldTypes, String... permutation) {
		super(regex, postProcessPermutations(permutation));
		setValidFieldTypes(validFieldTypes);
	}

	public FieldTagImpl(Pattern regex) {
		super(regex);
		setValidFieldTypes(new ArrayList<Short>());
	}

	public FieldTagImpl(String... permutation) {
		super(postProcessPermutations(permutation));
		setValidFieldTypes(new ArrayList<Short>());
	}

	/** Wraps each permutation in an HTML comment marker if it isn't already. */
	private static String[] postProcessPermutations(String... permutation) {
		if (permutation == null || permutation.length == 0) {
			return new String[0];
		}

		String[] processedPermutations = new String[permutation.length];
		int index = 0;
		for (String permutationValue : permutation) {
			// Each element must be non-null; trimming before the checks turns "  Notes " into
			// "<!-- Notes -->", while "<!--Notes" only gains the closing " -->".
			String val = permutationValue.trim();
			if (!val.startsWith("<!--")) {
				val = "<!-- " + val;
			}
			if (!val.endsWith("-->")) {
				val += " -->";
			}
			processedPermutations[index++] = val;
		}
		return processedPermutations;
	}

	/** Returns the value of validFieldTypes */
	@Override
	public List<Short> getValidFieldTypes() {
		return validFieldTypes;
	}

	/** Sets the value of validFieldTypes */
	@Override
	public void setValidFieldTypes(List<Short> newVal) {
		// Replaces the list reference itself; after passing null, the add methods throw
		// NullPointerException.
		validFieldTypes = newVal;
	}

	private List<Short> validFieldTypes;

	@Override
	public void addValidFieldType(Short fieldType) {
		validFieldTypes.add(fieldType);
	}

	@Override
	public void addValidFieldTypes(Short... fieldType) {
		// Each given code is appended in order, and duplicates are kept.
		validFieldTypes.addAll(Arrays.asList(fieldType));
	}
}
