package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;

import java.util.List;

/**
 * Defines a Step tag component for a 
 * {@link PathExtension} into the Rules Engine.
 * <p>
 * See {@link AbstractTagComponent} for details
 * about utilizing the class.
 */
public interface StepKey
extends AbstractTagKeyComponent {


	/*
	 * Accessors or overrides
	 */

	/**
	 * Retrieves all of the valid step types for the field
	 * type of the {@link TagDocumentation}. 
	 * @return the list of valid step types
	 */
	public List<StepType> getStepTypeList();

}
