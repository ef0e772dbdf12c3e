package com.torrivex.principalplus.fragments;

/**
 * Hilt member-injection entry point for FinanceLearnerFragment.
 */
public interface FinanceLearnerFragment_GeneratedInjector {
  void injectFinanceLearnerFragment(FinanceLearnerFragment financeLearnerFragment);
}
