package com.torrivex.principalplus.fragments;

/**
 * Hilt member-injection entry point for UpdateLearnerInformationFragment.
 */
public interface UpdateLearnerInformationFragment_GeneratedInjector {
  void injectUpdateLearnerInformationFragment(UpdateLearnerInformationFragment updateLearnerInformationFragment);
}
