package com.renlavex.sapio.commons.exemplar.plugin.logging.context.config;

import java.util.UUID;

/**
 * Carries a random signature per instance, so an instance can be logged to provide some
 * diagnostic information if needed.
 */
public class CommonsLoggingConfig
{
  public CommonsLoggingConfig()
  {
    // nothing to do
  }

  /**
   * Random UUID fixed at construction, so each instance can be told apart in logs.
   */
  private final String signature = UUID.randomUUID().toString();
}
