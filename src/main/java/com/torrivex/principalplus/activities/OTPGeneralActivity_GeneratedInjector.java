package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for OTPGeneralActivity.
 */
public interface OTPGeneralActivity_GeneratedInjector {
  void injectOTPGeneralActivity(OTPGeneralActivity oTPGeneralActivity);
}
