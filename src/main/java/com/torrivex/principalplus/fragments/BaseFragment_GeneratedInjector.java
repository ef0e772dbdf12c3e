package com.torrivex.principalplus.fragments;

/**
 * Hilt entry point that the component uses to inject BaseFragment.
 */
public interface BaseFragment_GeneratedInjector {
  void injectBaseFragment(BaseFragment baseFragment);
}
