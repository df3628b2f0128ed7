/*
 * Builds checked exceptions with readable messages for when a field with a given tag cannot be
 * found: the data type is absent, the type has no such field, or an experiment entry lacks it. The
 * constructor is private, so the static factories are the only way to create one, and each message
 * shows the tag through getFieldTagValue.
 */
package com.renlavex.sapio.commons.exemplar.tag.exception;

import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.FieldTag;

public class FieldForTagNotFoundException extends Exception {

	/*
	 * Factories and constructor
	 */
	public static FieldForTagNotFoundException missingDataType( FieldTag fieldTag, String dataType ) {
		return new FieldForTagNotFoundException("Failed to retrieve a field for tag "+getFieldTagValue(fieldTag)+". Data type "+dataType+" does not exist.");
	}

	public static FieldForTagNotFoundException fieldMissingOnDataType( FieldTag fieldTag, String dataType ) {
		return new FieldForTagNotFoundException("Data type "+dataType+" is missing a field with tag "+getFieldTagValue(fieldTag)+".");
	}
	
	public static FieldForTagNotFoundException fieldMissingInEntry(FieldTag fieldTag, ExperimentEntry entry) {
		return new FieldForTagNotFoundException("Experiment entry "+entry.getExperimentEntryName()+" does not have a field with tag "+getFieldTagValue(fieldTag));
	}

	private FieldForTagNotFoundException(String message) {
		super(message);
	}
	
	private static String getFieldTagValue(FieldTag fieldTag) {
		// Only the first permutation is shown; if the list is empty, next() throws
		// NoSuchElementException while the message is being built.
		String value = fieldTag.getPermutations().iterator().next();
		// Escape the opening angle bracket so the tag displays as text
		return value.replaceAll("<", " &#60");
	}
}
