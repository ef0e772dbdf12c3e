package com.torrivex.principalplus.activities.onboarding;

/**
 * Member injection entry point that Hilt uses for PasswordExistingActivity instances.
 */
public interface PasswordExistingActivity_GeneratedInjector {
  void injectPasswordExistingActivity(PasswordExistingActivity passwordExistingActivity);
}
