package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for SubscriptionActivity instances.
 */
public interface SubscriptionActivity_GeneratedInjector {
  void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity);
}
