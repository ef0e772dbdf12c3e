package com.torrivex.principalplus.fragments.response;

/**
 * Hilt member-injection entry point for ResponseImageFragment.
 */
public interface ResponseImageFragment_GeneratedInjector {
  void injectResponseImageFragment(ResponseImageFragment responseImageFragment);
}
