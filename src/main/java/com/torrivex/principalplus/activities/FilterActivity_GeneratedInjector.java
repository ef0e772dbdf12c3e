package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for FilterActivity.
 */
public interface FilterActivity_GeneratedInjector {
  void injectFilterActivity(FilterActivity filterActivity);
}
