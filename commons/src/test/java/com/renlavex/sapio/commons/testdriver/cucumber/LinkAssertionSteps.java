package com.renlavex.sapio.commons.testdriver.cucumber;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;

import cucumber.api.java.en.Then;

import java.util.Arrays;

/**
 * A test step beside the common steps: checks, in the host, a link that the common steps made.
 */
public class LinkAssertionSteps {

	private final CucumberExemplarWorld eWorld;

	public LinkAssertionSteps(CucumberExemplarWorld eWorld) {
		this.eWorld = eWorld;
	}

	@Then("^data record (.+) is a child of (.+)$")
	public void thenChildOf(String childTestId, String parentTestId) throws Exception {
		DataRecord child = eWorld.getDataRecordByTestId(childTestId);
		DataRecord parent = eWorld.getDataRecordByTestId(parentTestId);
		assertTrue(Arrays.asList(parent.getChildrenOfType(child.getDataTypeName(), eWorld.user)).contains(child));
	}
}
