package com.torrivex.principalplus.activities.onboarding;

/**
 * Member injection entry point that Hilt uses for LinkedActivity instances.
 */
public interface LinkedActivity_GeneratedInjector {
  void injectLinkedActivity(LinkedActivity linkedActivity);
}
