package com.renlavex.sapio.commons.exemplar.tag.interfaces;

import java.util.List;

/**
 * An overarching type of {@link AbstractTagComponent}
 * which is a component described in the documentation.
 * <p>
 * This type of keycontains a list of {@link TagValue}, 
 * which define more fine-grained details on workflow
 * types or under what circumstance the key can be applied.
 * <p>
 * Some of these keys itself an be defined as edge cases.
 * These can be edge cases of different workflow types or
 * more detailed scenarios.
 * <p>
 * To boot... a key can be marked as hidden, which means it
 * is not shown on the front-facing UI (documentation).
 * <p>
 * See {@link TagValue} for types of component that allow
 * for _only one regular-expression string_.  
 * {@link TagValue} cannot contain a list of {@link TagValue}),
 * {@link FieldTag} is generally not utilized as a root-level component
 * in tag documentation (yet) for some the above overrides are not 
 * always required
 * <p>
 * See {@link AbstractTagComponent} for a general application
 * of tag components.
 */
public interface AbstractTagKeyComponent
extends AbstractTagComponent {


	/*
	 * Accessors or overrides
	 */


	/**
	 * Retrieves all tag values within the
	 * {@link TagDocumentation}
	 * <p>
	 * See <code>addTagValue</code>
	 * <p>
	 * @return the list of TagValue
	 */
	public List<? extends TagValue> getTagValues();


	/**
	 * Adds tag values to the {@link TagDocumentation}
	 * <p>
	 * See <code>addTagValue</code>
	 * <p>
	 * @param tagValues the list to assign
	 */
	public void addTagValues(List<? extends TagValue> tagValues);


	/**
	 * If a key is marked as hidden, it should
	 * only be used within the documentation modules.
	 * <p>
	 * @return true if the key has been marked as hidden
	 */
	public Boolean isHidden();
}
