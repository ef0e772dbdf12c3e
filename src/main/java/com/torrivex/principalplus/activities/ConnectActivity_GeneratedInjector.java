package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for ConnectActivity.
 */
public interface ConnectActivity_GeneratedInjector {
  void injectConnectActivity(ConnectActivity connectActivity);
}
