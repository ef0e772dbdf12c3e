package com.torrivex.principalplus.fragments.response;

/**
 * Hilt entry point that the component uses to inject ResponseTextFragment.
 */
public interface ResponseTextFragment_GeneratedInjector {
  void injectResponseTextFragment(ResponseTextFragment responseTextFragment);
}
