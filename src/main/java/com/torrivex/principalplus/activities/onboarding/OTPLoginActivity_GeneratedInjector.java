package com.torrivex.principalplus.activities.onboarding;

/**
 * Hilt member-injection entry point for OTPLoginActivity.
 */
public interface OTPLoginActivity_GeneratedInjector {
  void injectOTPLoginActivity(OTPLoginActivity oTPLoginActivity);
}
