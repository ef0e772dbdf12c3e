package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for ChannelActivity instances.
 */
public interface ChannelActivity_GeneratedInjector {
  void injectChannelActivity(ChannelActivity channelActivity);
}
