package com.torrivex.principalplus.activities.onboarding;

/**
 * Hilt member-injection entry point for ForgotPasswordActivity.
 */
public interface ForgotPasswordActivity_GeneratedInjector {
  void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity);
}
