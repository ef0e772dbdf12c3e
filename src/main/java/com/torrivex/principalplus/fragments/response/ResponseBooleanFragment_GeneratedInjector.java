package com.torrivex.principalplus.fragments.response;

/**
 * Hilt entry point that the component uses to inject ResponseBooleanFragment.
 */
public interface ResponseBooleanFragment_GeneratedInjector {
  void injectResponseBooleanFragment(ResponseBooleanFragment responseBooleanFragment);
}
