/*
 * Lists the twelve ELN entry kinds as StepTypes, each with an integer code from 0 to 11 and
 * display text. Plain and template kinds alternate: even codes are plain entries and the following
 * odd code is the template form. toString returns the display text, so name() is needed to get the
 * constant's identifier.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.eln;

import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;

/**
 * Implementation StepType class for the ENB base Notebook Entry types.
 *
 */
public enum EntryTypeImpl implements StepType {

	TABLE(0, "ELN Table Entry"),
	TEMPLATE_TABLE(1, "ELN Template Table Entry"),
	FORM(2, "ELN Form Entry"),
	TEMPLATE_FORM(3, "ELN Template Form Entry"),
	ATTACHMENT(4, "ELN Attachment Entry"),
	TEMPLATE_ATTACHMENT(5, "ELN Template Attachmemnt Entry"),
	PLUGIN(6, "ELN Plugin Entry"),
	TEMPLATE_PLUGIN(7, "ELN Template Plugin Entry"),
	DASHBOARD(8, "ELN Dashboard Entry"),
	TEMPLATE_DASHBOARD(9, "ELN Template Dashboard Entry"),
	TEXT(10, "ELN Text Entry"),
	TEMPLATE_TEXT(11, "ELN Template Text Entry");

	private int type;
	private String typeText;

	EntryTypeImpl(int status, String typeText) {
		this.type = status;
		this.typeText = typeText;
	}

	@Override
	public int getType() {
		return this.type;
	}

	public String toString() {
		return this.typeText;
	}

	/**
	 * Scans the constants in order and returns the one with the given code. For example, 5 gives
	 * TEMPLATE_ATTACHMENT, and any code outside 0 to 11 gives null.
	 */
	public static EntryTypeImpl valueOf(int type) {
		for(EntryTypeImpl entryType : EntryTypeImpl.values()) {
			if(entryType.getType() == type) {
				return entryType;
			}
		}
		return null;
	}
}
