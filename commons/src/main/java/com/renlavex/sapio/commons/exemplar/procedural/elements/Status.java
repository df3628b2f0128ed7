package com.renlavex.sapio.commons.exemplar.procedural.elements;

/**
 * Status of Protocol and Step objects.
 */
public interface Status {

	public int getStatus();

}
