package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
