package com.renlavex.sapio.commons.exemplar.procedural.elements;

/**
 * <code>StepType</code> functional interface for Step objects.
 */
public interface StepType {

	public int getType();

}
