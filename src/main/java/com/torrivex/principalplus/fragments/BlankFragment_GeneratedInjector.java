package com.torrivex.principalplus.fragments;

/**
 * Hilt member-injection entry point for BlankFragment.
 */
public interface BlankFragment_GeneratedInjector {
  void injectBlankFragment(BlankFragment blankFragment);
}
