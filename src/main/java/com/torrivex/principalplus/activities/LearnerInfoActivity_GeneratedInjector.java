package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for LearnerInfoActivity instances.
 */
public interface LearnerInfoActivity_GeneratedInjector {
  void injectLearnerInfoActivity(LearnerInfoActivity learnerInfoActivity);
}
