/*
 * Runs the process-tracking feature file through Cucumber's command-line runner, using the step
 * definitions in the common-steps package, and passes only if every scenario passes.
 */
package com.renlavex.sapio.commons.testdriver.cucumber;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.cucumber.core.cli.Main;

import org.junit.jupiter.api.Test;

/**
 * Runs the process-tracking feature file with the project's Cucumber step definitions.
 */
class ProcessTrackingCucumberTest {

  @Test
  void processTrackingFeature() {
    // With --strict, undefined or pending steps count as failures, so exit status 0 needs every
    // step defined and passing.
    byte exitStatus = Main.run(new String[] {
        "--glue", "com.renlavex.sapio.commons.testdriver.cucumber.commonsteps",
        "--plugin", "pretty", "--strict", "--monochrome",
        "classpath:com/renlavex/sapio/commons/testdriver/cucumber/process_tracking.feature"},
        Thread.currentThread().getContextClassLoader());
    assertEquals(0, exitStatus);
  }
}
