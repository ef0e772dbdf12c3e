package com.torrivex.principalplus.fragments;

/**
 * Hilt entry point that the component uses to inject MoreMenuFragment.
 */
public interface MoreMenuFragment_GeneratedInjector {
  void injectMoreMenuFragment(MoreMenuFragment moreMenuFragment);
}
