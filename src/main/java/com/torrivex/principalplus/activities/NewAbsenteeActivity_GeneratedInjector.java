package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject NewAbsenteeActivity.
 */
public interface NewAbsenteeActivity_GeneratedInjector {
  void injectNewAbsenteeActivity(NewAbsenteeActivity newAbsenteeActivity);
}
