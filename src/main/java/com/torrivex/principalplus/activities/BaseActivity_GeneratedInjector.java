package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject BaseActivity.
 */
public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
