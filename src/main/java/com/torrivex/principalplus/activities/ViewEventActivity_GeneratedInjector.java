package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject ViewEventActivity.
 */
public interface ViewEventActivity_GeneratedInjector {
  void injectViewEventActivity(ViewEventActivity viewEventActivity);
}
