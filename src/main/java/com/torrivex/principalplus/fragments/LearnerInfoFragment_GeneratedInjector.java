package com.torrivex.principalplus.fragments;

/**
 * Hilt member-injection entry point for LearnerInfoFragment.
 */
public interface LearnerInfoFragment_GeneratedInjector {
  void injectLearnerInfoFragment(LearnerInfoFragment learnerInfoFragment);
}
