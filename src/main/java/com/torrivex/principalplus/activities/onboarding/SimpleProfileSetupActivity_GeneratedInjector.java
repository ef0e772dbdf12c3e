package com.torrivex.principalplus.activities.onboarding;

/**
 * Hilt member-injection entry point for SimpleProfileSetupActivity.
 */
public interface SimpleProfileSetupActivity_GeneratedInjector {
  void injectSimpleProfileSetupActivity(SimpleProfileSetupActivity simpleProfileSetupActivity);
}
