package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for ViewResourceActivity.
 */
public interface ViewResourceActivity_GeneratedInjector {
  void injectViewResourceActivity(ViewResourceActivity viewResourceActivity);
}
