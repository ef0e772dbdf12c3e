package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject RegisterTokenActivity.
 */
public interface RegisterTokenActivity_GeneratedInjector {
  void injectRegisterTokenActivity(RegisterTokenActivity registerTokenActivity);
}
