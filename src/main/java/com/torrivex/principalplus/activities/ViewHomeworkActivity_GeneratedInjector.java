package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for ViewHomeworkActivity.
 */
public interface ViewHomeworkActivity_GeneratedInjector {
  void injectViewHomeworkActivity(ViewHomeworkActivity viewHomeworkActivity);
}
