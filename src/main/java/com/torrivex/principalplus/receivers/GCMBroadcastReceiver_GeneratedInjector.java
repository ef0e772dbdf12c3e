package com.torrivex.principalplus.receivers;

/**
 * Hilt member-injection entry point for GCMBroadcastReceiver.
 */
public interface GCMBroadcastReceiver_GeneratedInjector {
  void injectGCMBroadcastReceiver(GCMBroadcastReceiver gCMBroadcastReceiver);
}
