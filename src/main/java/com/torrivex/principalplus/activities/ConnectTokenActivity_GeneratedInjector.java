package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for ConnectTokenActivity.
 */
public interface ConnectTokenActivity_GeneratedInjector {
  void injectConnectTokenActivity(ConnectTokenActivity connectTokenActivity);
}
