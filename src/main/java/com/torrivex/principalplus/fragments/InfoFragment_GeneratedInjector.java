package com.torrivex.principalplus.fragments;

/**
 * Hilt entry point that the component uses to inject InfoFragment.
 */
public interface InfoFragment_GeneratedInjector {
  void injectInfoFragment(InfoFragment infoFragment);
}
