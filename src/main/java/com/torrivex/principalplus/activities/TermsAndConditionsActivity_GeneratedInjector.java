package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for TermsAndConditionsActivity.
 */
public interface TermsAndConditionsActivity_GeneratedInjector {
  void injectTermsAndConditionsActivity(TermsAndConditionsActivity termsAndConditionsActivity);
}
