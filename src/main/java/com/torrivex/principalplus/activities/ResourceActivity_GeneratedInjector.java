package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for ResourceActivity.
 */
public interface ResourceActivity_GeneratedInjector {
  void injectResourceActivity(ResourceActivity resourceActivity);
}
