package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject EvberiaPayActivity.
 */
public interface EvberiaPayActivity_GeneratedInjector {
  void injectEvberiaPayActivity(EvberiaPayActivity evberiaPayActivity);
}
