package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject SubscriptionRegistrationActivity.
 */
public interface SubscriptionRegistrationActivity_GeneratedInjector {
  void injectSubscriptionRegistrationActivity(SubscriptionRegistrationActivity subscriptionRegistrationActivity);
}
