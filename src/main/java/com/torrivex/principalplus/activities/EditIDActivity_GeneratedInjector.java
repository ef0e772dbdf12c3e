package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject EditIDActivity.
 */
public interface EditIDActivity_GeneratedInjector {
  void injectEditIDActivity(EditIDActivity editIDActivity);
}
