package com.renlavex.sapio.commons.exemplar.tag.interfaces;

/**
 * Base class to represent a tag value of an 
 * {@link AbstractTagComponent} or represent 
 * An {{@link AbstractTagComponent}.
 * <p>
 * While these pieces of the class have a myriad of
 * tasks, the main purpose of utilizing the type is to:
 * <ul>
 * <li>defined the main regular expression representation
 * <li>states about a single property within an edge case 
 * (ex: one value of a INCLUDE of EXCLUDE list ).
 * A particular permutation list is not actually used here.
 * If this string being defined is something other than regular expression,
 * this placeholder can be utilized to help list values.
 * </ul>
 * The string value of {@link TagValue} cannot be a permutation
 * because a {@link TagValue} cannot have its own list of
 * {@link TagValue}s from within the class.
 * 
 * All of this behavior is inherited from {@link AbstractTagComponentImpl}.
 * See it for further details
 */
public interface TagValue
extends AbstractTagComponent {
}
