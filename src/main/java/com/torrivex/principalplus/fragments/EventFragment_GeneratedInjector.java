package com.torrivex.principalplus.fragments;

/**
 * Hilt entry point that the component uses to inject EventFragment.
 */
public interface EventFragment_GeneratedInjector {
  void injectEventFragment(EventFragment eventFragment);
}
