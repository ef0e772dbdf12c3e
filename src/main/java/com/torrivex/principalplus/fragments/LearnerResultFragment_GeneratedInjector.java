package com.torrivex.principalplus.fragments;

/**
 * Member injection entry point that Hilt uses for LearnerResultFragment instances.
 */
public interface LearnerResultFragment_GeneratedInjector {
  void injectLearnerResultFragment(LearnerResultFragment learnerResultFragment);
}
