package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject SponsorsActivity.
 */
public interface SponsorsActivity_GeneratedInjector {
  void injectSponsorsActivity(SponsorsActivity sponsorsActivity);
}
