package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject ConnectLearnerActivity.
 */
public interface ConnectLearnerActivity_GeneratedInjector {
  void injectConnectLearnerActivity(ConnectLearnerActivity connectLearnerActivity);
}
