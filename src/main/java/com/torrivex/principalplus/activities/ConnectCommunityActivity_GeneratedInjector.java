package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for ConnectCommunityActivity instances.
 */
public interface ConnectCommunityActivity_GeneratedInjector {
  void injectConnectCommunityActivity(ConnectCommunityActivity connectCommunityActivity);
}
