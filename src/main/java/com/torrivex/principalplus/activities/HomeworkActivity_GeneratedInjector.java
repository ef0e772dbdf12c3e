package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for HomeworkActivity.
 */
public interface HomeworkActivity_GeneratedInjector {
  void injectHomeworkActivity(HomeworkActivity homeworkActivity);
}
