package com.torrivex.principalplus.activities.onboarding;

/**
 * Hilt entry point that the component uses to inject PasswordNewActivity.
 */
public interface PasswordNewActivity_GeneratedInjector {
  void injectPasswordNewActivity(PasswordNewActivity passwordNewActivity);
}
