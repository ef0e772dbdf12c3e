package com.torrivex.principalplus.activities.onboarding;

/**
 * Hilt entry point that the component uses to inject LoginActivity.
 */
public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
