package com.renlavex.sapio.commons.testdriver.cucumber;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Runs the common steps from a feature file through Cucumber's own runner.
 */
class ExemplarCucumberCommonStepsTest {

	@Test
	void featureRunsOnTheCommonSteps() {
		byte exitStatus = io.cucumber.core.cli.Main.run(new String[] {
				"--strict",
				"--glue", "com.renlavex.sapio.commons.testdriver.cucumber",
				"classpath:com/renlavex/sapio/commons/testdriver/cucumber/exemplar_common_steps.feature" },
				Thread.currentThread().getContextClassLoader());
		assertEquals(0, exitStatus);
	}
}
